package com.melvolia.manager;

import com.melvolia.MelvoLiaPlugin;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Messages of the language set in config.yml, read from plugins/MelvoLia/messages_<code>.yml.
 */
public class MessageManager {

    private final MelvoLiaPlugin plugin;
    private String currentLang;
    private FileConfiguration messages;

    public MessageManager(MelvoLiaPlugin plugin) {
        this.plugin = plugin;
        reload();
    }

    /**
     * Re-reads the language code from config.yml and its message file.
     */
    public void reload() {
        load(plugin.getConfig().getString("language", "en"));
    }

    /**
     * Saves the code to config.yml, so the language survives a restart, and loads its messages.
     */
    public void setLanguage(String code) {
        plugin.getConfig().set("language", code);
        plugin.saveConfig();
        load(code);
    }

    private void load(String code) {
        currentLang = code;
        messages = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "messages_" + code + ".yml"));
    }

    /**
     * A key missing from the file reads as the key itself.
     */
    public String get(String key) { return colorize(messages.getString(key, key)); }
    public String getPrefix() { return get("prefix"); }
    public String getCurrentLang() { return currentLang; }

    public String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
