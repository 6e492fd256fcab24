/*
 * Holds the data for one shop category, which the category button reads to draw its item and to
 * decide whether a click opens a block menu. Every field is final and set once in the constructor.
 * The description list is stored as given and returned as the same reference.
 */
package com.lanrarix.lanaligy.managers.blockshop.category;

import java.util.List;

public class BlockShopCategory {

    /**
     * An int material id, passed straight to ItemBuilder by the button.
     */
    private final int material;
    private final String category;
    private final int slot;
    /**
     * When false, clicks on this category's button do nothing.
     */
    private final boolean subMenu;
    private final String displayName;
    private final List<String> description;
    private final int data;

    public BlockShopCategory(String category, String displayName, List<String> description, int material, int data, int slot, boolean subMenu) {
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

    public boolean isSubMenu() {
        return subMenu;
    }

    public int getSlot() {
        return slot;
    }

    public int getData() {
        return data;
    }

    public List<String> getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getMaterial() {
        return material;
    }
}
