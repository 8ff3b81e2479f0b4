package com.melvolia.listeners;

import com.melvolia.MelvoLiaPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;

/**
 * Removes a picked-up item's hologram at once, without waiting for the next timer run.
 */
public class ItemPickupListener implements Listener {

    private final MelvoLiaPlugin plugin;

    public ItemPickupListener(MelvoLiaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPickup(EntityPickupItemEvent event) {
        plugin.getHologramManager().removeHologram(event.getItem().getUniqueId());
    }
}
