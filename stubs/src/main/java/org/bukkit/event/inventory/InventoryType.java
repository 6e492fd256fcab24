// Stand-in for the Bukkit 1.7.10 API: kinds of inventory and of slot.
package org.bukkit.event.inventory;

public enum InventoryType {
    /**
     * Only four of Bukkit's many kinds, and no default sizes or titles.
     */
    CHEST, PLAYER, CRAFTING, WORKBENCH;

    public enum SlotType {
        RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE
    }
}
