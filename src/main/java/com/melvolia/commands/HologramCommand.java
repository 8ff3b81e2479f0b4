/*
 * Handles the melvolia command and its tab completion. The first argument selects reload, toggle,
 * lang or info, and each runs only after a permission check. No argument, "help" or any unknown
 * word prints the help text. All replies come from the message manager, most with its prefix in
 * front. Every branch returns true, so Bukkit never falls back to the usage line from plugin.yml.
 */
package com.melvolia.commands;

import com.melvolia.MelvoLiaPlugin;
import com.melvolia.manager.MessageManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class HologramCommand implements CommandExecutor, TabCompleter {

    private final MelvoLiaPlugin plugin;

    public HologramCommand(MelvoLiaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        MessageManager msg = plugin.getMessageManager();
        // The prefix is read once, before dispatch, in the language active at that moment.
        String prefix      = msg.getPrefix();

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lower-casing lets "RELOAD" or "Toggle" match the same cases.
        switch (args[0].toLowerCase()) {

            // ── /ih reload ────────────────────────────────────────────────────────
            case "reload":
                // Reload has its own permission. Toggle, lang and info share melvolia.admin.
                if (!sender.hasPermission("melvolia.reload")) {
                    sender.sendMessage(prefix + msg.get("no-permission"));
                    return true;
                }
                plugin.reloadPlugin();
                sender.sendMessage(prefix + msg.get("reloaded"));
                return true;

            // ── /ih toggle ────────────────────────────────────────────────────────
            case "toggle":
                if (!sender.hasPermission("melvolia.admin")) {
                    sender.sendMessage(prefix + msg.get("no-permission"));
                    return true;
                }
                // Toggling flips the hologram manager's state. setEnabled also saves the value to
                // config.yml and stops or restarts the update task.
                boolean current = plugin.getHologramManager().isEnabled();
                plugin.getHologramManager().setEnabled(!current);
                // The message follows the new state: if current was false, holograms are now on
                // and "enabled" is sent.
                sender.sendMessage(prefix + msg.get(!current ? "enabled" : "disabled"));
                return true;

            // ── /ih lang <en|id> ──────────────────────────────────────────────────
            case "lang":
                if (!sender.hasPermission("melvolia.admin")) {
                    sender.sendMessage(prefix + msg.get("no-permission"));
                    return true;
                }
                if (args.length < 2) {
                    // This usage text is a literal and not a message key, so it appears in English
                    // whatever the language.
                    sender.sendMessage(prefix + msg.colorize("&eUsage: &f/ih lang <en|id>"));
                    return true;
                }
                String newLang = args[1].toLowerCase();
                // Only the two codes whose message files are written on enable are accepted. Case
                // is already folded, so "EN" passes as "en".
                if (!newLang.equals("en") && !newLang.equals("id")) {
                    sender.sendMessage(prefix + msg.get("lang-invalid"));
                    return true;
                }
                plugin.getMessageManager().setLanguage(newLang);
                // Re-fetch prefix after language change
                sender.sendMessage(plugin.getMessageManager().getPrefix() + plugin.getMessageManager().get("lang-changed"));
                return true;

            // ── /ih info ──────────────────────────────────────────────────────────
            case "info":
                if (!sender.hasPermission("melvolia.admin")) {
                    sender.sendMessage(prefix + msg.get("no-permission"));
                    return true;
                }
                sendInfo(sender);
                return true;

            default:
                sendHelp(sender);
                return true;
        }
    }

    // ── Help ──────────────────────────────────────────────────────────────────────

    private void sendHelp(CommandSender sender) {
        MessageManager msg = plugin.getMessageManager();
        sender.sendMessage(msg.get("help-header"));
        sender.sendMessage(msg.get("help-reload"));
        sender.sendMessage(msg.get("help-toggle"));
        sender.sendMessage(msg.get("help-lang"));
        sender.sendMessage(msg.get("help-info"));
        sender.sendMessage(msg.get("info-footer"));
    }

    // ── Info ──────────────────────────────────────────────────────────────────────

    private void sendInfo(CommandSender sender) {
        MessageManager msg    = plugin.getMessageManager();
        boolean holEnabled    = plugin.getHologramManager().isEnabled();
        boolean stackEnabled  = plugin.getStackManager().isEnabled();
        int count             = plugin.getHologramManager().getHologramCount();
        int maxStack          = plugin.getStackManager().getMaxStackSize();
        String pluginVer      = plugin.getDescription().getVersion();
        // Built from the detected minor number. For example, minor 20 gives "1.20.x".
        String mcVer          = "1." + plugin.getHologramManager().getMinorVersion() + ".x";

        sender.sendMessage(msg.get("info-header"));
        sender.sendMessage(msg.get("info-version") + msg.colorize("&f" + pluginVer));
        sender.sendMessage(msg.get("info-mc-version") + msg.colorize("&f" + mcVer));
        // On/off wording comes from message keys, so it follows the selected language.
        sender.sendMessage(msg.get("info-status") + msg.get(holEnabled ? "info-status-on" : "info-status-off"));
        sender.sendMessage(msg.get("info-holograms") + msg.colorize("&f" + count));
        sender.sendMessage(msg.get("info-stacking") + msg.get(stackEnabled ? "info-stacking-on" : "info-stacking-off"));
        sender.sendMessage(msg.get("info-max-stack") + msg.colorize("&f" + maxStack));
        sender.sendMessage(msg.get("info-author"));
        sender.sendMessage(msg.get("info-lang"));
        sender.sendMessage(msg.get("info-footer"));
    }

    // ── Tab Complete ──────────────────────────────────────────────────────────────

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The first argument is matched case-insensitively by prefix. For example, "RE" gives only
        // "reload", and an empty argument gives all five words.
        if (args.length == 1) {
            return Arrays.asList("reload", "toggle", "lang", "info", "help")
                    .stream()
                    .filter(s -> s.startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        }
        // Language codes are offered only when the second argument follows "lang".
        if (args.length == 2 && args[0].equalsIgnoreCase("lang")) {
            return Arrays.asList("en", "id")
                    .stream()
                    .filter(s -> s.startsWith(args[1].toLowerCase()))
                    .collect(Collectors.toList());
        }
        // An empty list, rather than null, keeps Bukkit from suggesting player names.
        return Collections.emptyList();
    }
}
