/*
 * Stores one shop category's settings (key, display name, description lines, material, data, slot
 * and a sub-menu flag) in final fields and returns each one unchanged through a getter.
 */
package com.lanrarix.lanaligy.handlers.itemshop;

import java.util.List;

public class ItemsShopCategory {

    private final String category;
    private final String displayName;
    private final List<String> description;
    private final int material;
    private final int data;
    private final int slot;
    private final boolean subMenu;

    public ItemsShopCategory(String category, String displayName, List<String> description, int material, int data, int slot, boolean subMenu) {
        this.category = category;
        this.displayName = displayName;
        // The list is kept by reference, so later changes the caller makes to it show through
        // getDescription.
        this.description = description;
        this.material = material;
        this.data = data;
        this.slot = slot;
        this.subMenu = subMenu;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getDescription() {
        return description;
    }

    public int getData() {
        return data;
    }

    public String getCategory() {
        return category;
    }

    public int getMaterial() {
        return material;
    }

    public int getSlot() {
        return slot;
    }

    /**
     * Returns the flag exactly as it was passed to the constructor.
     */
    public boolean isSubMenu() {
        return subMenu;
    }
}
