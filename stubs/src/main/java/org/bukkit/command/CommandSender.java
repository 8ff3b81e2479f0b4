// Stand-in for the Minecraft server's Bukkit API, which can't be had here.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String name);
}
