// Stand-in for the Minecraft server's Bukkit API, which can't be had here.
package org.bukkit;

public enum Material {
    STONE, DIRT, BEDROCK, BARRIER, DIAMOND, IRON_INGOT, DIAMOND_SWORD
}
