// Stand-in of the Bukkit API, not the real one: the materials LevelNotes uses, and the empty slot.
package org.bukkit;

public enum Material {
    AIR,
    PAPER,
    NETHER_STAR
}
