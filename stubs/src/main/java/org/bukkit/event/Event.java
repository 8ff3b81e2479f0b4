// Stand-in for the Minecraft server's Bukkit API, which can't be had here.
package org.bukkit.event;

public abstract class Event {
}
