// Stand-in of the Bukkit API, not the real one: a recipe whose ingredients may lie in any order.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class ShapelessRecipe {

    private final ItemStack result;
    private final List<Material> ingredients = new ArrayList<>();

    public ShapelessRecipe(ItemStack result) {
        this.result = result.clone();
    }

    public ShapelessRecipe addIngredient(int count, Material ingredient) {
        for (int i = 0; i < count; i++) {
            ingredients.add(ingredient);
        }
        return this;
    }

    public ItemStack getResult() {
        return result.clone();
    }

    public List<Material> getIngredientList() {
        return new ArrayList<>(ingredients);
    }
}
