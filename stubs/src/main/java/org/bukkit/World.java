// Stand-in for the Minecraft server's Bukkit API, which can't be had here.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

public class World {

    private final List<Entity> entities = new ArrayList<>();

    /** The living entities, oldest first. */
    public List<Entity> getEntities() {
        entities.removeIf(Entity::isDead);
        return new ArrayList<>(entities);
    }

    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        return getEntities().stream().filter(cls::isInstance).map(cls::cast).collect(Collectors.toList());
    }

    /** The entities inside the box of the given half-sizes around the location. */
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return getEntities().stream().filter(e -> {
            Location l = e.getLocation();
            return Math.abs(l.getX() - location.getX()) <= x
                    && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z;
        }).collect(Collectors.toList());
    }

    /** As on a server, the item is not yet in the world, and so not valid, while ItemSpawnEvent runs. */
    public Item dropItem(Location location, ItemStack item) {
        Item entity = new Item(location, item);
        Bukkit.getServer().getPluginManager().callEvent(new ItemSpawnEvent(entity));
        entities.add(entity);
        return entity;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        if (type != EntityType.ARMOR_STAND) throw new IllegalArgumentException("Cannot spawn " + type);
        Entity entity = new ArmorStand(location);
        entities.add(entity);
        return entity;
    }
}
