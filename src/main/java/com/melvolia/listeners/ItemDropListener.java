package com.melvolia.listeners;

import com.melvolia.MelvoLiaPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemSpawnEvent;

/**
 * Caps and merges each newly dropped stack, then gives it its hologram.
 */
public class ItemDropListener implements Listener {

    private final MelvoLiaPlugin plugin;

    public ItemDropListener(MelvoLiaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onItemSpawn(ItemSpawnEvent event) {
        Item item = event.getEntity();
        // The item joins the world only after this event, so the work waits one tick.
        Bukkit.getScheduler().runTask(plugin, () -> {
            plugin.getStackManager().enforceMaxStack(item);
            plugin.getStackManager().tryMerge(item);
            // Does nothing when the item was merged away.
            plugin.getHologramManager().createHologram(item);
        });
    }
}
