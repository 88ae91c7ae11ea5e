// Stand-in of the Bukkit API, not the real one: a plugin's server, data folder and config.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private String name;
    private File dataFolder;
    private URL defaultConfig;
    private FileConfiguration config;

    /** Called by the stand-in server once it has created the plugin; defaultConfig is the jar's config.yml, or null. */
    public final void init(Server server, String name, File dataFolder, URL defaultConfig) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.defaultConfig = defaultConfig;
    }

    @Override
    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    /** plugins/NAME/config.yml, with the jar's config.yml as defaults; loaded once. */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(new File(dataFolder, "config.yml"), defaultConfig);
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save();
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
