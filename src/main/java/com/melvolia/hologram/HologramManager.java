/*
 * Keeps floating text labels above dropped item entities in the server's worlds. Each label is a
 * column of small, invisible armor stands with one line of text each. A repeating task walks every
 * world's item entities: it creates labels for new items, moves and retexts known ones, and
 * deletes labels whose item was not found in that pass. The holograms map, from item UUID to its
 * stands, is the state that creation, update, removal and the task all share. Settings are read
 * from config in loadConfig, and the enabled flag is written back to config by setEnabled.
 */
package com.melvolia.hologram;

import com.melvolia.MelvoLiaPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitTask;

public class HologramManager {

    private final MelvoLiaPlugin plugin;
    /**
     * Stands are stored in line order, so index 0 holds the first template line, which sits
     * highest.
     */
    private final Map<UUID, List<ArmorStand>> holograms = new ConcurrentHashMap<>();
    private BukkitTask updateTask;
    private final int minorVersion;

    private List<String> hologramLines;
    private double heightOffset;
    private boolean showSingle;
    private String singleLine;
    private boolean customNameOnly;
    private int viewDistance;
    private List<String> blacklist;
    private int updateInterval;
    private boolean enabled;

    public HologramManager(MelvoLiaPlugin plugin) {
        this.plugin = plugin;
        this.minorVersion = detectMinorVersion();
        plugin.getLogger().info("Detected Minecraft 1." + minorVersion + ".x");
        loadConfig();
    }

    /**
     * For "1.19.4-R0.1-SNAPSHOT", splitting on dots gives "19" as the second part. For
     * "1.20-R0.1-SNAPSHOT", the second part is "20-R0", and splitting on "-" keeps the 20. Input
     * that is too short or unparsable yields 19.
     */
    private int detectMinorVersion() {
        try {
            String version = Bukkit.getBukkitVersion(); // e.g. "1.19.4-R0.1-SNAPSHOT"
            String[] parts = version.split("\\.");
            if (parts.length < 2) return 19;
            return Integer.parseInt(parts[1].split("-")[0]);
        } catch (Exception e) {
            return 19; // safe fallback
        }
    }

    /**
     * Missing keys fall back to the defaults shown. A missing hologram.lines gives an empty list,
     * and then a stack of more than one item gets no label. update-interval is in server ticks.
     */
    public void loadConfig() {
        FileConfiguration cfg = plugin.getConfig();
        hologramLines   = cfg.getStringList("hologram.lines");
        heightOffset    = cfg.getDouble("hologram.height-offset", 0.75);
        showSingle      = cfg.getBoolean("hologram.show-single", true);
        singleLine      = cfg.getString("hologram.single-line", "");
        customNameOnly  = cfg.getBoolean("hologram.custom-name-only", false);
        viewDistance    = cfg.getInt("hologram.view-distance", 32);
        // Entries are compared with the Material enum name exactly and case-sensitively, so
        // "DIAMOND" matches but "diamond" does not.
        blacklist       = cfg.getStringList("blacklist");
        updateInterval  = cfg.getInt("update-interval", 4);
        enabled         = cfg.getBoolean("enabled", true);
    }

    public void reloadConfig() { loadConfig(); }

    // ─── Create ──────────────────────────────────────────────────────────────────

    public void createHologram(Item itemEntity) {
        // Filters come first (disabled, invalid entity, blacklisted material, name-only mode). Any
        // stands already tracked for this item are removed before new ones are spawned, so a
        // repeated call never leaves orphans.
        if (!enabled) return;
        if (itemEntity == null || !itemEntity.isValid()) return;

        ItemStack stack = itemEntity.getItemStack();
        if (stack == null) return;

        // Blacklist check
        if (blacklist.contains(stack.getType().name())) return;

        // Custom name only filter
        if (customNameOnly) {
            ItemMeta m = stack.getItemMeta();
            if (m == null || !m.hasDisplayName()) return;
        }

        // Remove existing before creating new
        removeHologram(itemEntity.getUniqueId());

        // Lines are empty when a single item is hidden by show-single or the template list is
        // empty. No map entry is stored then, so the task retries createHologram on every pass.
        List<String> lines = buildLines(stack);
        if (lines.isEmpty()) return;

        Location base = itemEntity.getLocation().clone().add(0, heightOffset, 0);
        List<ArmorStand> stands = new ArrayList<>();

        for (int i = 0; i < lines.size(); i++) {
            // Lines are stacked upward from the base, which is the item position plus heightOffset
            // (0.75 by default), 0.25 blocks apart. With three lines, i=0 is raised 0.5, i=1 is
            // raised 0.25 and i=2 sits at the base.
            Location loc = base.clone().add(0, (lines.size() - 1 - i) * 0.25, 0);
            stands.add(spawnStand(loc, lines.get(i)));
        }

        holograms.put(itemEntity.getUniqueId(), stands);
    }

    private ArmorStand spawnStand(Location loc, String text) {
        ArmorStand stand = (ArmorStand) loc.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);
        stand.setCustomName(colorize(text));
        stand.setCustomNameVisible(true);
        stand.setVisible(false);
        stand.setGravity(false);
        stand.setSmall(true);
        stand.setInvulnerable(true);
        stand.setCollidable(false);
        // Non-persistent stands are not saved with the chunk, so a label is not written to disk
        // with its chunk.
        stand.setPersistent(false);
        // Make the stand a marker if the method is available
        try {
            // Looked up by reflection. If the method is absent or the call fails, the exception is
            // swallowed and the stand stays an ordinary small stand.
            stand.getClass().getMethod("setMarker", boolean.class).invoke(stand, true);
        } catch (Exception ignored) {}
        return stand;
    }

    // ─── Build Lines ─────────────────────────────────────────────────────────────

    private List<String> buildLines(ItemStack stack) {
        int amount  = stack.getAmount();

        // A lone item produces no label when show-single is false. Larger stacks always go on to
        // the templates.
        if (amount == 1 && !showSingle) return Collections.emptyList();

        String itemName  = getItemName(stack);
        // For example, DIAMOND_SWORD becomes "Diamond Sword".
        String material  = toTitleCase(stack.getType().name().replace("_", " "));
        String rarity    = getRarityColor(stack);

        List<String> result = new ArrayList<>();

        // For one item, a non-empty single-line replaces the whole template list with that one
        // line. Otherwise every hologram.lines entry becomes one line.
        if (amount == 1 && singleLine != null && !singleLine.isEmpty()) {
            result.add(applyPlaceholders(singleLine, itemName, amount, material, rarity));
            return result;
        }

        for (String template : hologramLines) {
            result.add(applyPlaceholders(template, itemName, amount, material, rarity));
        }
        return result;
    }

    private String applyPlaceholders(String template, String name, int amount, String material, String rarity) {
        return template
                .replace("%item_name%", name)
                .replace("%amount%",    String.valueOf(amount))
                .replace("%material%",  material)
                .replace("%rarity%",    rarity);
    }

    /**
     * A custom display name is used as it is, colour codes included. Otherwise the title-cased
     * material name is used.
     */
    private String getItemName(ItemStack stack) {
        ItemMeta meta = stack.getItemMeta();
        if (meta != null && meta.hasDisplayName()) return meta.getDisplayName();
        return toTitleCase(stack.getType().name().replace("_", " "));
    }

    /**
     * Lowercases the input and capitalizes the first letter of each word. Empty pieces from
     * doubled spaces are skipped, and the trailing space is trimmed.
     */
    private String toTitleCase(String input) {
        StringBuilder sb = new StringBuilder();
        for (String word : input.toLowerCase().split(" ")) {
            if (!word.isEmpty()) {
                sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1)).append(" ");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Enchantments take precedence over a custom name, so a renamed, enchanted sword gets the RARE
     * colour. The colours are read from the live config on every call, not from loadConfig's
     * cached fields.
     */
    private String getRarityColor(ItemStack stack) {
        FileConfiguration cfg = plugin.getConfig();
        ItemMeta meta = stack.getItemMeta();

        if (meta != null && meta.hasEnchants()) {
            return colorize(cfg.getString("rarity-colors.RARE", "&9"));
        }
        if (meta != null && meta.hasDisplayName()) {
            return colorize(cfg.getString("rarity-colors.UNCOMMON", "&a"));
        }
        return colorize(cfg.getString("rarity-colors.COMMON", "&f"));
    }

    // ─── Update ──────────────────────────────────────────────────────────────────

    public void updateHologram(Item itemEntity) {
        if (!enabled) return;
        List<ArmorStand> stands = holograms.get(itemEntity.getUniqueId());

        if (stands == null || stands.isEmpty()) return;

        // If any stand was killed or removed outside this class, the whole label is rebuilt.
        if (stands.stream().anyMatch(s -> s == null || s.isDead())) {
            // Stands gone, recreate
            removeHologram(itemEntity.getUniqueId());
            createHologram(itemEntity);
            return;
        }

        // newLines can be empty, for example when a stack drops to one item while show-single is
        // false. The size check below then removes the label, and createHologram adds nothing.
        List<String> newLines = buildLines(itemEntity.getItemStack());

        // For example, with a single-line set and three template lines, a stack growing from 1 to
        // 5 goes from one stand to three and forces a rebuild.
        if (newLines.size() != stands.size()) {
            // Line count mismatch, rebuild
            removeHologram(itemEntity.getUniqueId());
            createHologram(itemEntity);
            return;
        }

        Location base = itemEntity.getLocation().clone().add(0, heightOffset, 0);
        for (int i = 0; i < stands.size(); i++) {
            // Stands reuse the offsets from createHologram, so the column follows a moving item.
            stands.get(i).teleport(base.clone().add(0, (stands.size() - 1 - i) * 0.25, 0));
            stands.get(i).setCustomName(colorize(newLines.get(i)));
        }
    }

    // ─── Remove ──────────────────────────────────────────────────────────────────

    public void removeHologram(UUID uuid) {
        // The map entry is removed before despawning. An unknown UUID does nothing.
        List<ArmorStand> stands = holograms.remove(uuid);
        if (stands != null) {
            stands.forEach(s -> { if (s != null && !s.isDead()) s.remove(); });
        }
    }

    /**
     * Cancels the update task as well, so callers that want labels back must call startUpdateTask
     * again, as reloadPlugin and setEnabled do.
     */
    public void removeAllHolograms() {
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
        // Take snapshot to avoid ConcurrentModification
        new HashSet<>(holograms.keySet()).forEach(this::removeHologram);
        holograms.clear();
    }

    // ─── Update Task ─────────────────────────────────────────────────────────────

    public void startUpdateTask() {
        // Cancelling the previous timer keeps two passes from running side by side.
        if (updateTask != null) updateTask.cancel();

        // Runs on the main server thread, starting at once and repeating every updateInterval
        // ticks. The default of 4 is five passes per second at 20 ticks per second.
        updateTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            if (!enabled) return;

            // Records every item UUID seen in this pass. Labels for any other UUID, such as items
            // picked up, despawned or merged away, are deleted below.
            Set<UUID> activeItems = new HashSet<>();

            for (World world : Bukkit.getWorlds()) {
                for (Item item : world.getEntitiesByClass(Item.class)) {
                    UUID uid = item.getUniqueId();
                    activeItems.add(uid);
                    if (holograms.containsKey(uid)) {
                        updateHologram(item);
                    } else {
                        createHologram(item);
                    }
                }
            }

            // Clean up holograms for items that no longer exist
            Set<UUID> toRemove = new HashSet<>();
            // Removals are collected first and applied after the loop, not while iterating the key
            // set.
            for (UUID uid : holograms.keySet()) {
                if (!activeItems.contains(uid)) toRemove.add(uid);
            }
            toRemove.forEach(this::removeHologram);

        }, 0L, updateInterval);
    }

    /**
     * Depends on the message manager already existing on the plugin.
     */
    private String colorize(String text) {
        return plugin.getMessageManager().colorize(text);
    }

    // ─── Getters ─────────────────────────────────────────────────────────────────

    public boolean isEnabled()         { return enabled; }
    /**
     * Counts tracked items, not individual stands.
     */
    public int getHologramCount()      { return holograms.size(); }
    public int getMinorVersion()       { return minorVersion; }

    /**
     * Saves the flag to config.yml on every call. Turning off removes every stand and stops the
     * task. Turning on restarts the task, which labels existing items on its first pass.
     */
    public void setEnabled(boolean val) {
        this.enabled = val;
        plugin.getConfig().set("enabled", val);
        plugin.saveConfig();
        if (!val) removeAllHolograms();
        else startUpdateTask();
    }
}
