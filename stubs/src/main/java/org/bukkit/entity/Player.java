// Stand-in of the Bukkit API, not the real one: the one player of the stand-in server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * getLocation always gives 0, 64, 0 in the player's world, unlike Bukkit, which gives where the
 * player stands.
 */
public class Player implements CommandSender {

    private final Server server;
    private final String name;
    private final World world;
    private final PlayerInventory inventory = new PlayerInventory();
    private int level;
    private float exp;

    public Player(Server server, String name, World world) {
        this.server = server;
        this.name = name;
        this.world = world;
    }

    @Override
    public void sendMessage(String message) {
        server.print("to " + name, message);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public void giveExpLevels(int levels) {
        level += levels;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, 0, 64, 0);
    }
}
