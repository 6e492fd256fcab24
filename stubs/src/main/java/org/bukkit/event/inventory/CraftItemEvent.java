// Stand-in for the Bukkit 1.7.10 API: a player takes the result out of a crafting grid; it goes to the handlers of
// InventoryClickEvent, as in Bukkit.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

/**
 * Keeps no recipe, unlike Bukkit's getRecipe.
 */
public class CraftItemEvent extends InventoryClickEvent {
    public CraftItemEvent(InventoryView view, int rawSlot, ClickType click) {
        super(view, rawSlot, click, -1);
    }
}
