/*
 * Plugin entry point that wires everything together when the server enables it. It writes the
 * default config and both message files, then builds the message, stack and hologram managers,
 * registers the drop and pickup listeners and the melvolia command, and starts the repeating
 * hologram task. The message manager is built first because the hologram manager colorizes stand
 * names through it. Reload and disable both go through the hologram manager, which tears down
 * every stand and stops its task before anything restarts.
 */
package com.melvolia;

import com.melvolia.commands.HologramCommand;
import com.melvolia.hologram.HologramManager;
import com.melvolia.listeners.ItemDropListener;
import com.melvolia.listeners.ItemPickupListener;
import com.melvolia.manager.MessageManager;
import com.melvolia.manager.StackManager;

import org.bukkit.plugin.java.JavaPlugin;

public class MelvoLiaPlugin extends JavaPlugin {

    private static MelvoLiaPlugin instance;
    private HologramManager hologramManager;
    private StackManager stackManager;
    private MessageManager messageManager;

    @Override
    public void onEnable() {
        // Set before any manager is built, so getInstance already returns this plugin while they
        // are being constructed.
        instance = this;

        // Save default config files
        saveDefaultConfig();
        // With replace set to false, an existing file on disk is kept, so edited translations
        // survive restarts.
        saveResource("messages_en.yml", false);
        saveResource("messages_id.yml", false);

        // Init managers
        messageManager  = new MessageManager(this);
        stackManager    = new StackManager(this);
        hologramManager = new HologramManager(this);

        // Register listeners
        getServer().getPluginManager().registerEvents(new ItemDropListener(this), this);
        getServer().getPluginManager().registerEvents(new ItemPickupListener(this), this);

        // Register command
        HologramCommand cmd = new HologramCommand(this);
        // getCommand returns null if "melvolia" is not declared in plugin.yml, and this line
        // would then throw.
        getCommand("melvolia").setExecutor(cmd);
        getCommand("melvolia").setTabCompleter(cmd);

        // Start holograms for existing dropped items
        hologramManager.startUpdateTask();

        getLogger().info("===========================================");
        getLogger().info("  MelvoLia v" + getDescription().getVersion() + " enabled!");
        getLogger().info("  Max stack size : " + stackManager.getMaxStackSize());
        getLogger().info("  Language       : " + messageManager.getCurrentLang().toUpperCase());
        getLogger().info("===========================================");
    }

    @Override
    public void onDisable() {
        // Guards the case where enabling failed before the hologram manager was assigned.
        if (hologramManager != null) {
            hologramManager.removeAllHolograms();
        }
        getLogger().info("MelvoLia disabled. All holograms removed.");
    }

    /**
     * The config is reloaded first so each manager reads the fresh file. Holograms are then
     * removed, which also cancels the update task, and the task is restarted so a changed
     * update-interval takes effect.
     */
    public void reloadPlugin() {
        reloadConfig();
        messageManager.reload();
        stackManager.loadConfig();
        if (hologramManager != null) {
            hologramManager.removeAllHolograms();
            hologramManager.reloadConfig();
            hologramManager.startUpdateTask();
        }
    }

    public static MelvoLiaPlugin getInstance() { return instance; }
    public HologramManager getHologramManager() { return hologramManager; }
    public StackManager getStackManager() { return stackManager; }
    public MessageManager getMessageManager() { return messageManager; }
}
