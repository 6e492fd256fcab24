/*
 * Holds one category entry of the lucky-block menu: its key, display name, description lines,
 * material, data, slot and a sub-menu flag. Every value is set once in the constructor, and each
 * getter returns it unchanged.
 */
package com.lanrarix.lanaligy.handlers.luckyblock.menu.managers;

import java.util.List;

public class LuckyBlockCategory {

    private final String category;
    private final String displayName;

    private final List<String> description;

    private final int material, data, slot;

    /**
     * Returns the stored list itself, so any change a caller makes to it also shows up here.
     */
    public List<String> getDescription() {
        return description;
    }

    /**
     * Only exposed through isSubMenu; this class does not act on it.
     */
    private final boolean subMenu;

    public LuckyBlockCategory(String category, String displayName, List<String> description, int material, int data, int slot, boolean subMenu){
        this.category = category;
        this.displayName = displayName;
        this.description = description;
        this.material = material;
        this.data = data;
        this.slot = slot;
        this.subMenu = subMenu;
    }


    public int getSlot() {
        return slot;
    }

    public int getData() {
        return data;
    }

    public int getMaterial() {
        return material;
    }

    public String getCategory() {
        return category;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSubMenu() {
        return subMenu;
    }
}
