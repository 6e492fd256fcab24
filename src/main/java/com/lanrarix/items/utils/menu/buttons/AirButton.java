/*
 * Supplies a menu button whose item is built from Material.AIR through ItemBuilder and whose
 * shouldCancel answers true for every player, slot and click type.
 */
package com.lanrarix.items.utils.menu.buttons;

import com.lanrarix.items.utils.item.ItemBuilder;
import com.lanrarix.items.utils.menu.Button;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class AirButton extends Button {
    @Override
    public ItemStack getButtonItem(Player player) {
        return new ItemBuilder(Material.AIR).build();
    }

    @Override
    public boolean shouldCancel(Player player, int slot,
                                ClickType clickType) {
        return true;
    }
}
