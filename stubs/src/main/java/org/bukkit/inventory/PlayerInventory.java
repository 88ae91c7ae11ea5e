// Stand-in of the Bukkit API, not the real one: a player's 36 slots; the hand is the selected hotbar slot.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {

    public static final int SIZE = 36;
    private static final int MAX_STACK = 64;

    private final ItemStack[] slots = new ItemStack[SIZE];
    private final int heldSlot = 0;

    /** Stacks alike items up to 64, then takes empty slots; what does not fit comes back, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int remaining = items[i].getAmount();
            for (int slot = 0; slot < SIZE && remaining > 0; slot++) {
                if (items[i].isSimilar(slots[slot]) && slots[slot].getAmount() < MAX_STACK) {
                    int moved = Math.min(remaining, MAX_STACK - slots[slot].getAmount());
                    slots[slot].setAmount(slots[slot].getAmount() + moved);
                    remaining -= moved;
                }
            }
            for (int slot = firstEmpty(); slot >= 0 && remaining > 0; slot = firstEmpty()) {
                slots[slot] = items[i].clone();
                slots[slot].setAmount(Math.min(remaining, MAX_STACK));
                remaining -= slots[slot].getAmount();
            }
            if (remaining > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(remaining);
                left.put(i, rest);
            }
        }
        return left;
    }

    /** -1 when every slot is taken. */
    public int firstEmpty() {
        for (int slot = 0; slot < SIZE; slot++) {
            if (slots[slot] == null) {
                return slot;
            }
        }
        return -1;
    }

    /** The held stack itself, or an empty-slot stack. */
    public ItemStack getItemInHand() {
        return slots[heldSlot] == null ? new ItemStack(Material.AIR) : slots[heldSlot];
    }

    public void setItemInHand(ItemStack item) {
        slots[heldSlot] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }
}
