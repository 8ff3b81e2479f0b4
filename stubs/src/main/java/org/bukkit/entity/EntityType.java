// Stand-in for the Minecraft server's Bukkit API, which can't be had here.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM, ARMOR_STAND
}
