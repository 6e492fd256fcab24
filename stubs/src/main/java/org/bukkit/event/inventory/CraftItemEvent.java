// Stand-in for the Bukkit 1.7.10 API: a player takes the result out of a crafting grid; it goes to the handlers of
// InventoryClickEvent, as in Bukkit.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent extends InventoryClickEvent {
    private final Recipe recipe;

    public CraftItemEvent(Recipe recipe, InventoryView view, int rawSlot, ClickType click) {
        super(view, rawSlot, click, -1);
        this.recipe = recipe;
    }

    public Recipe getRecipe() {
        return recipe;
    }
}
