// Stand-in of the Bukkit API, not the real one: which plugins are enabled, and which listeners they registered.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.Listener;

public class PluginManager {

    private final Set<Plugin> enabled = new LinkedHashSet<>();
    private final List<Listener> listeners = new ArrayList<>();

    /** This stand-in fires no events: the listeners are only kept. */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public List<Listener> getListeners() {
        return listeners;
    }

    public void enablePlugin(Plugin plugin) {
        if (enabled.add(plugin)) {
            plugin.onEnable();
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (enabled.remove(plugin)) {
            plugin.onDisable();
        }
    }

    public boolean isPluginEnabled(Plugin plugin) {
        return enabled.contains(plugin);
    }

    public List<Plugin> getPlugins() {
        return new ArrayList<>(enabled);
    }
}
