// Stand-in for the Minecraft server's Bukkit API, which can't be had here.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private static int lastEntityId;

    private final int entityId = ++lastEntityId;
    private final UUID uniqueId = UUID.randomUUID();
    private final EntityType type;
    private Location location;
    private boolean dead;

    protected Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public int getEntityId() { return entityId; }
    public UUID getUniqueId() { return uniqueId; }
    public EntityType getType() { return type; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public boolean isDead() { return dead; }

    /** Valid while it is in its world and not removed. */
    public boolean isValid() { return !dead && getWorld().getEntities().contains(this); }

    public void remove() { dead = true; }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }
}
