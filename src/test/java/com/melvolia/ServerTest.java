/*
 * Shared base for the plug-in tests: each test gets a new Server over a JUnit temp folder, the
 * enabled plug-in and the server's single world, plus helpers to drop items, advance ticks, change
 * config and inspect stands, items and output. Messages and permissions live in plain collections
 * behind an anonymous CommandSender, so tests grant permissions by name and read back everything
 * sent. Tests call tick to run scheduled work, such as the delayed handling of each drop.
 */
package com.melvolia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in from plugin.yml on the Server stand-in, in a temporary plugins folder. */
abstract class ServerTest {

    /**
     * JUnit gives each test a fresh folder, so the plug-in writes its config and message files
     * anew every time.
     */
    @TempDir
    File dir;
    Server server;
    MelvoLiaPlugin plugin;
    World world;
    final List<String> messages = new ArrayList<>();
    /**
     * hasPermission only matches exact names held here, so a test must add each node it needs.
     */
    final Set<String> permissions = new HashSet<>();
    final CommandSender sender = new CommandSender() {
        @Override
        public void sendMessage(String message) { messages.add(message); }

        @Override
        public boolean hasPermission(String name) { return permissions.contains(name); }
    };

    @BeforeEach
    void start() throws Exception {
        // Creating the Server sets Bukkit's static server, so the plug-in's Bukkit.getScheduler
        // calls reach this test's scheduler.
        server = new Server(dir);
        plugin = (MelvoLiaPlugin) server.start();
        world = server.getWorlds().get(0);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Reading the file afresh shows what the plug-in saved, not only what it holds in memory.
     */
    FileConfiguration savedConfig() {
        return YamlConfiguration.loadConfiguration(new File(dir, "MelvoLia/config.yml"));
    }

    /** Sets a value in config.yml and reloads the plug-in, as an admin would. */
    void configure(String path, Object value) {
        plugin.getConfig().set(path, value);
        plugin.saveConfig();
        plugin.reloadPlugin();
    }

    /**
     * Every drop lands at y 64 and z 0; tests keep drops apart or together through x alone.
     */
    Item drop(ItemStack stack, double x) {
        return world.dropItem(new Location(world, x, 64, 0), stack);
    }

    Item drop(Material type, int amount, double x) {
        return drop(new ItemStack(type, amount), x);
    }

    static ItemStack named(Material type, int amount, String name) {
        ItemStack stack = new ItemStack(type, amount);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(name);
        stack.setItemMeta(meta);
        return stack;
    }

    /**
     * Each pass ticks the scheduler once; drops need one pass before stacking and holograms show,
     * because ItemDropListener defers that work with runTask.
     */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.getScheduler().tick();
    }

    List<ArmorStand> stands() {
        // Entities come back oldest first, so stands appear in spawn order, top line first.
        return new ArrayList<>(world.getEntitiesByClass(ArmorStand.class));
    }

    List<String> names() {
        return stands().stream().map(ArmorStand::getCustomName).collect(Collectors.toList());
    }

    List<Integer> amounts() {
        // Sorting makes the result independent of which stack survived a merge.
        return world.getEntitiesByClass(Item.class).stream()
                .map(item -> item.getItemStack().getAmount()).sorted().collect(Collectors.toList());
    }

    /** Every message sent to the test's sender, without colour codes. */
    String output() {
        // The pattern removes the colour character together with the code that follows it.
        return String.join("\n", messages).replaceAll("\u00A7.", "");
    }
}
