// Stand-in of the Bukkit API, not the real one: what an item hides from its tooltip.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
