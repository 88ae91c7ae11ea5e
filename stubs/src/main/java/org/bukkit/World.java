// Stand-in of the Bukkit API, not the real one: a world where dropped items are only told of.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {

    private final Server server;
    private final String name;

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        server.print("drop", item + " at " + location);
    }
}
