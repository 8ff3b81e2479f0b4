// Stand-in for the Minecraft server's Bukkit API, which can't be had here.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.event.Event;

public class EntityPickupItemEvent extends Event {

    private final Item item;

    public EntityPickupItemEvent(Item item) { this.item = item; }

    public Item getItem() { return item; }
}
