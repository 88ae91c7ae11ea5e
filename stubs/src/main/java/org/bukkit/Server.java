// Stand-in of the Bukkit API, not the real one: the server's recipes, plugins and what it tells its users.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.PluginManager;

public class Server {

    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final List<ShapelessRecipe> recipes = new ArrayList<>();

    public Server(PrintStream out) {
        this.out = out;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public boolean addRecipe(ShapelessRecipe recipe) {
        return recipes.add(recipe);
    }

    public List<ShapelessRecipe> getRecipes() {
        return recipes;
    }

    public void broadcastMessage(String message) {
        print("broadcast", message);
    }

    /** One line of output, its colour codes stripped, marked with who got it. */
    public void print(String who, String message) {
        out.println("[" + who + "] " + ChatColor.stripColor(message));
    }
}
