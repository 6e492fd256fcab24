/*
 * Holds one coins-shop category entry in final fields set by the constructor: the category key,
 * display name, description lines, material and data values, inventory slot, and whether it opens
 * a sub-menu. The getters return the stored values exactly as given, including the description
 * list itself, with no placeholder substitution.
 */
package com.lanrarix.lanaligy.handlers.coinsshop;

import java.util.List;

public class CoinsShopCategory {
    private final List<String> description;
    private final int slot;
    private final int data;
    private final String category;
    /**
     * Whether selecting this category leads to a further menu rather than a direct listing.
     */
    private final boolean subMenu;
    private final int material;
    private final String displayName;

    public int getSlot() {
        return slot;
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

    public int getMaterial() {
        return material;
    }

    public boolean isSubMenu() {
        return subMenu;
    }

    public CoinsShopCategory(final String category, final String displayName, final List<String> description, final int material, final int data, final int slot, final boolean subMenu) {
        this.category = category;
        this.displayName = displayName;
        this.description = description;
        this.material = material;
        this.data = data;
        this.slot = slot;
        this.subMenu = subMenu;
    }

    public String getCategory() {
        return category;
    }

}
