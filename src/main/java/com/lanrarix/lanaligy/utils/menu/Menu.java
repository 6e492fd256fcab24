/*
 * Abstract chest menu. openMenu asks the subclass for its title and slot-to-button map, sizes an
 * inventory to fit, fills each slot with its button's item, opens it and records the menu in the
 * static map that ButtonListener reads on every click. The buttons field keeps the map from the
 * latest openMenu, so clicks resolve against what was last shown.
 */
package com.lanrarix.lanaligy.utils.menu;

import com.lanrarix.lanaligy.utils.CC;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public abstract class Menu {

    public static final Map<UUID, Menu> currentlyOpenedMenus = new HashMap<>();

    private Map<Integer, Button> buttons = new HashMap<>();
    private boolean autoUpdate;
    private boolean updateAfterClick;

    public abstract String getTitle(Player player);

    public abstract Map<Integer, Button> getButtons(Player player);

    public int getSize() {
        // Rounds the highest used slot up to whole rows of nine: highest slot 10 gives (10 / 9 +
        // 1) * 9 = 18, and no buttons at all gives 9.
        int highest = this.buttons.keySet().stream().mapToInt(Integer::intValue).max().orElse(0);
        return (highest / 9 + 1) * 9;
    }

    public Map<Integer, Button> getButtons() {
        return this.buttons;
    }

    public void openMenu(Player player) {
        // Must run before getSize, which reads this field.
        this.buttons = this.getButtons(player);
        Inventory inventory = Bukkit.createInventory(null, this.getSize(), CC.translate(this.getTitle(player)));
        this.buttons.forEach((slot, button) -> inventory.setItem(slot, button.getButtonItem(player)));
        player.openInventory(inventory);
        // Recorded after openInventory, so any close event raised while the view switches removes
        // the old entry before this one is set.
        currentlyOpenedMenus.put(player.getUniqueId(), this);
    }

    public boolean isAutoUpdate() {
        return this.autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public boolean isUpdateAfterClick() {
        return this.updateAfterClick;
    }

    public void setUpdateAfterClick(boolean updateAfterClick) {
        this.updateAfterClick = updateAfterClick;
    }
}
