// Stand-in of the Bukkit API, not the real one: an item's name, lore, flags and enchantments.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/**
 * getLore gives an empty list when no lore is set, where Bukkit gives null. setDisplayName(null)
 * stores an empty name.
 */
public class ItemMeta implements Cloneable {

    private String displayName = "";
    private List<String> lore = new ArrayList<>();
    private Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name == null ? "" : name;
    }

    public List<String> getLore() {
        return new ArrayList<>(lore);
    }

    public void setLore(List<String> lines) {
        lore = lines == null ? new ArrayList<>() : new ArrayList<>(lines);
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    public boolean hasEnchant(Enchantment enchantment) {
        return enchants.containsKey(enchantment);
    }

    public int getEnchantLevel(Enchantment enchantment) {
        return enchants.getOrDefault(enchantment, 0);
    }

    public void addEnchant(Enchantment enchantment, int level) {
        enchants.put(enchantment, level);
    }

    public void removeEnchant(Enchantment enchantment) {
        enchants.remove(enchantment);
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = new ArrayList<>(lore);
            copy.enchants = new EnumMap<>(Enchantment.class);
            copy.enchants.putAll(enchants);
            copy.flags = EnumSet.copyOf(flags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemMeta)) {
            return false;
        }
        ItemMeta meta = (ItemMeta) other;
        return displayName.equals(meta.displayName) && lore.equals(meta.lore)
                && enchants.equals(meta.enchants) && flags.equals(meta.flags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, flags);
    }

    @Override
    public String toString() {
        return displayName + " " + lore + (enchants.isEmpty() ? "" : " " + enchants);
    }
}
