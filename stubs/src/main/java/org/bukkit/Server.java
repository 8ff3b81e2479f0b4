// Stand-in for the Minecraft server's Bukkit API, which can't be had here.
// It is the host too: main() is a console that starts the plug-in the way a server does.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private static final String USAGE = "Usage: <plug-in command> | tab <line> | drop <MATERIAL> <amount> <x> <y> <z>"
            + " [display name] | tick [n] | entities | pickup <number> | stop";

    private final File pluginsFolder;
    private final World world = new World();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) { System.out.println(message); }

        @Override
        public boolean hasPermission(String name) { return true; }
    };
    private JavaPlugin plugin;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        // Replaces any earlier server, whereas Bukkit's setServer throws once a server is set;
        // each test builds its own Server.
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml from the classpath, creates its main class and enables it. */
    public JavaPlugin start() throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IOException("No plugin.yml on the classpath");
            description = new PluginDescriptionFile(in);
        }
        description.getCommands().forEach((name, values) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name.toLowerCase(), command);
            Object aliases = values == null ? null : values.get("aliases");
            if (aliases instanceof List) ((List<?>) aliases).forEach(a -> commands.put(a.toString().toLowerCase(), command));
        });
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        if (plugin != null) plugin.onDisable();
        plugin = null;
    }

    /** Runs a typed command line, with or without its leading '/'; false when no command has that name. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        // Returns the executor's own result, whereas Bukkit's command map returns true for any
        // known command even when its executor returns false.
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions of the last word of a typed command line. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.stripLeading().replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command == null ? List.of()
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }
    /**
     * A fixed string, unlike a real server, which reports the version of its own build.
     */
    public String getBukkitVersion() { return "1.20.4-R0.1-SNAPSHOT"; }
    /**
     * Always a list of this one world, whereas a real server lists every loaded world.
     */
    public List<World> getWorlds() { return List.of(world); }
    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginManager getPluginManager() { return pluginManager; }

    /**
     * Bukkit's Server has no main; this console reads lines from standard input until "stop" or
     * end of input, and prints USAGE when a line fails to parse.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server(new File("plugins"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.console(line);
            } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
                System.out.println(USAGE);
            }
        }
        server.stop();
    }

    private void console(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "":
                break;
            case "tab":
                System.out.println(tabComplete(console, line.stripLeading().substring(3).stripLeading()));
                break;
            case "drop":
                ItemStack stack = new ItemStack(Material.valueOf(words[1].toUpperCase()), Integer.parseInt(words[2]));
                if (words.length > 6) {
                    ItemMeta meta = stack.getItemMeta();
                    meta.setDisplayName(String.join(" ", Arrays.copyOfRange(words, 6, words.length)));
                    stack.setItemMeta(meta);
                }
                world.dropItem(new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                        Double.parseDouble(words[5])), stack);
                break;
            case "tick":
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) scheduler.tick();
                break;
            case "entities":
                for (Entity entity : world.getEntities()) {
                    Location l = entity.getLocation();
                    String what = entity instanceof Item
                            ? ((Item) entity).getItemStack().getType() + " " + ((Item) entity).getItemStack().getAmount()
                            : entity instanceof ArmorStand ? ((ArmorStand) entity).getCustomName() : "";
                    System.out.println(String.format(Locale.ROOT, "%d %s %.2f %.2f %.2f %s",
                            entity.getEntityId(), entity.getType(), l.getX(), l.getY(), l.getZ(), what));
                }
                break;
            case "pickup":
                int number = Integer.parseInt(words[1]);
                Item item = world.getEntitiesByClass(Item.class).stream().filter(e -> e.getEntityId() == number)
                        .findFirst().orElseThrow(() -> new IllegalArgumentException("No item " + number));
                pluginManager.callEvent(new EntityPickupItemEvent(item));
                item.remove();
                break;
            default:
                if (!dispatchCommand(console, line)) System.out.println(USAGE);
        }
    }
}
