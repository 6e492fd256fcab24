/*
 * Immutable record of one shop category as shown in a menu: its key, display name, description
 * lines, material and data values, slot and whether it opens a sub-menu. The constructor fixes
 * every value, and the getters only return them unchanged.
 */
package com.lanrarix.items.handler;

import java.util.List;

public class ItemsShopCategory
{
    private final String category;
    private final int slot;
    private final int data;
    private final int material;
    private final String displayName;
    private final List<String> description;
    private final boolean subMenu;
    
    public List<String> getDescription() {
        return this.description;
    }
    
    public int getSlot() {
        return this.slot;
    }

    public String getDisplayName() {
        return this.displayName;
    }
    
    public int getData() {
        return this.data;
    }

    public boolean isSubMenu() {
        return this.subMenu;
    }

    public ItemsShopCategory(final String category, final String displayName, final List<String> description, final int material, final int data, final int slot, final boolean subMenu) {
        this.category = category;
        this.displayName = displayName;
        // The list is stored by reference and getDescription returns that same list, so a change
        // made through either reference is visible through the other.
        this.description = description;
        this.material = material;
        this.data = data;
        this.slot = slot;
        this.subMenu = subMenu;
    }

    public int getMaterial() {
        return this.material;
    }

    public String getCategory() {
        return this.category;
    }
}
