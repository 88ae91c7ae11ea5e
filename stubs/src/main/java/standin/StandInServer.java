// Stand-in of a Bukkit server, not the real one: it loads plugins from their plugin.yml, knows one player,
// and reads what that player (a line starting with '/') or the console types, one line at a time.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Lines starting with '/' run as the player's command, and the first words stop, xp, craft and inv
 * are handled by the server itself; any other first word runs as a console command. A command
 * label resolves only after load has filled commandsByLabel from that plugin's plugin.yml.
 */
public class StandInServer {

    private final File workDir;
    private final Server server;
    private final Player player;
    private final CommandSender console;
    private final Map<String, Declared> commandsByLabel = new HashMap<>();

    /** A command that a plugin's plugin.yml declares, under its name or an alias. */
    private record Declared(Plugin plugin, Command command) {
    }

    public StandInServer(File workDir, PrintStream out) {
        this.workDir = workDir;
        this.server = new Server(out);
        Bukkit.setServer(server);
        this.player = new Player(server, "player", new World(server, "world"));
        this.console = message -> server.print("to console", message);
    }

    /** Usage: java -jar bukkit-standin-1.0-server.jar PLUGIN.jar... ; then type lines on standard input. */
    public static void main(String[] args) throws IOException {
        StandInServer standIn = new StandInServer(new File("."), System.out);
        for (String path : args) {
            standIn.load(new File(path));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && standIn.handle(line); line = in.readLine()) {
            // each line is handled in the loop's condition
        }
        standIn.stop();
    }

    public Player getPlayer() {
        return player;
    }

    public Server getServer() {
        return server;
    }

    /** Reads plugin.yml from a plugin jar or folder, creates its main class, declares its commands and enables it. */
    public JavaPlugin load(File path) throws IOException {
        URLClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()}, getClass().getClassLoader());
        URL descriptor = loader.findResource("plugin.yml");
        if (descriptor == null) {
            throw new IOException("no plugin.yml in " + path);
        }
        Map<String, Object> description;
        try (InputStream in = descriptor.openStream()) {
            description = new Yaml().load(in);
        }
        // A missing name key becomes the text "null" here and loading goes on, whereas Bukkit
        // rejects a plugin.yml that does not define name, main or version.
        String name = String.valueOf(description.get("name"));
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("cannot create the main class of " + name, e);
        }
        File dataFolder = new File(new File(workDir, "plugins"), name);
        plugin.init(server, name, dataFolder, loader.findResource("config.yml"));
        Object commands = description.get("commands");
        if (commands instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) commands).entrySet()) {
                Command command = new Command(String.valueOf(entry.getKey()));
                declare(command.getName(), plugin, command);
                Object aliases = entry.getValue() instanceof Map ? ((Map<?, ?>) entry.getValue()).get("aliases") : null;
                for (Object alias : aliases instanceof List ? (List<?>) aliases
                        : aliases == null ? List.of() : List.of(aliases)) {
                    declare(String.valueOf(alias), plugin, command);
                }
            }
        }
        server.getPluginManager().enablePlugin(plugin);
        String[] files = dataFolder.list();
        server.print("server", "enabled " + name + " " + description.get("version") + "; plugins/" + name + "/ holds "
                + (files == null ? "nothing" : String.join(", ", files)));
        return plugin;
    }

    private void declare(String label, Plugin plugin, Command command) {
        commandsByLabel.put(label.toLowerCase(Locale.ROOT), new Declared(plugin, command));
    }

    /** Handles one typed line; false once the server should stop. */
    public boolean handle(String line) {
        List<String> words = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
        String first = words.remove(0);
        if (first.isEmpty()) {
            return true;
        }
        if (first.startsWith("/")) {
            dispatch(player, first.substring(1), words);
            return true;
        }
        switch (first.toLowerCase(Locale.ROOT)) {
            case "stop":
                return false;
            case "xp":
                try {
                    player.setLevel(Integer.parseInt(words.get(0)));
                    server.print("server", "player is now at level " + player.getLevel());
                } catch (RuntimeException e) {
                    server.print("server", "usage: xp LEVEL");
                }
                break;
            case "craft":
                craft(words);
                break;
            case "inv":
                printInventory();
                break;
            default:
                dispatch(console, first, words);
        }
        return true;
    }

    private void dispatch(CommandSender sender, String label, List<String> args) {
        Declared declared = commandsByLabel.get(label.toLowerCase(Locale.ROOT));
        if (declared == null) {
            sender.sendMessage("Unknown command: " + label);
        } else if (!server.getPluginManager().isPluginEnabled(declared.plugin())) {
            sender.sendMessage("Cannot run " + label + ": " + declared.plugin().getName() + " is disabled");
        } else {
            try {
                // This calls the plugin's onCommand directly and ignores its result. In Bukkit the
                // command first goes through its PluginCommand, which checks the permission,
                // passes the call to the executor set on that command (the plugin unless it has
                // been changed), and sends the usage text from plugin.yml when the result is
                // false.
                declared.plugin().onCommand(sender, declared.command(), label, args.toArray(new String[0]));
            } catch (RuntimeException e) {
                sender.sendMessage("An internal error occurred while running " + label + ": " + e);
            }
        }
    }

    /** Puts the named ingredients on a crafting grid; a matching shapeless recipe's result goes to the player. */
    private void craft(List<String> names) {
        List<Material> grid = new ArrayList<>();
        for (String name : names) {
            try {
                grid.add(Material.valueOf(name.toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException e) {
                server.print("server", "no such material: " + name);
                return;
            }
        }
        Collections.sort(grid);
        for (ShapelessRecipe recipe : server.getRecipes()) {
            List<Material> ingredients = recipe.getIngredientList();
            Collections.sort(ingredients);
            if (ingredients.equals(grid)) {
                ItemStack result = recipe.getResult();
                boolean fits = player.getInventory().addItem(result).isEmpty();
                server.print("server", fits ? "crafted " + result : "no room for " + result);
                return;
            }
        }
        server.print("server", "no recipe matches " + names);
    }

    private void printInventory() {
        PlayerInventory inventory = player.getInventory();
        server.print("inv", "level " + player.getLevel());
        for (int slot = 0; slot < PlayerInventory.SIZE; slot++) {
            if (inventory.getItem(slot) != null) {
                String held = slot == inventory.getHeldItemSlot() ? " (held)" : "";
                server.print("inv", "slot " + slot + held + ": " + inventory.getItem(slot));
            }
        }
    }

    /** Disables every enabled plugin. */
    public void stop() {
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            server.getPluginManager().disablePlugin(plugin);
        }
        server.print("server", "stopped");
    }
}
