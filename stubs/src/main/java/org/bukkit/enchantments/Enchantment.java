// Stand-in of the Bukkit API, not the real one: the enchantment LevelNotes keeps its levels in.
package org.bukkit.enchantments;

public enum Enchantment {
    DURABILITY
}
