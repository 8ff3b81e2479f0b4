// Stand-in for the Minecraft server's Bukkit API, which can't be had here.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends Entity {

    private String customName;

    public ArmorStand(Location location) {
        super(EntityType.ARMOR_STAND, location);
    }

    public String getCustomName() { return customName; }
    public void setCustomName(String customName) { this.customName = customName; }

    // Nothing here renders or moves a stand, so what these set is not kept.
    public void setCustomNameVisible(boolean flag) {}
    public void setVisible(boolean visible) {}
    public void setGravity(boolean gravity) {}
    public void setSmall(boolean small) {}
    public void setInvulnerable(boolean flag) {}
    public void setCollidable(boolean collidable) {}
    public void setPersistent(boolean persistent) {}
    public void setMarker(boolean marker) {}
}
