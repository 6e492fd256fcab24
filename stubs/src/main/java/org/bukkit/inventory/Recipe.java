// Stand-in for the Bukkit 1.7.10 API: a crafting recipe.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
