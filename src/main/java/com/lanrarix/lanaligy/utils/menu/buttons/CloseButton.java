/*
 * Menu button shown as plain redstone that plays the neutral click sound and closes the player's
 * inventory. The click stays cancelled through Button's default, and the resulting close drops the
 * menu from the open-menu map, so no re-open follows.
 */
package com.lanrarix.lanaligy.utils.menu.buttons;

import com.lanrarix.lanaligy.utils.item.ItemBuilder;
import com.lanrarix.lanaligy.utils.menu.Button;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class CloseButton extends Button {

    @Override
    public ItemStack getButtonItem(Player player) {
        return new ItemBuilder(Material.REDSTONE).build();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        playNeutral(player);
        player.closeInventory();
    }
}
