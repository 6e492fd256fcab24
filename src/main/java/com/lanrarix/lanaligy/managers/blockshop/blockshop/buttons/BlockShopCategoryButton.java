/*
 * Stands for one shop category in a menu. The button shows the category's material, data value,
 * name and description, and on click opens a block menu for that category's identifier. Only
 * categories flagged as sub menus react to clicks; the rest ignore them and play no sound.
 */
package com.lanrarix.lanaligy.managers.blockshop.blockshop.buttons;

import com.lanrarix.lanaligy.managers.blockshop.blockshop.BlockShopBlockMenu;
import com.lanrarix.lanaligy.managers.blockshop.category.BlockShopCategory;
import com.lanrarix.lanaligy.utils.item.ItemBuilder;
import com.lanrarix.lanaligy.utils.menu.Button;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class BlockShopCategoryButton extends Button {

    private final BlockShopCategory category;

    private static boolean isZero(final int n) {
        return n == 0;
    }

    public BlockShopCategoryButton(BlockShopCategory category) {
        this.category = category;
    }

    @Override
    public void clicked(Player p, int slot, ClickType clickType, int hotbarButton) {
        // The flag is mapped to 1 or 0 and tested for zero, so when subMenu is false the method
        // returns here with no sound and no menu.
        if (isZero(category.isSubMenu() ? 1 : 0)) return;
        playNeutral(p);
        // The menu is built from the category identifier string, not from the display name.
        new BlockShopBlockMenu(category.getCategory()).openMenu(p);
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        return new ItemBuilder(category.getMaterial())
                .data(category.getData())
                .name(category.getDisplayName())
                .lore(category.getDescription())
                .build();
    }
}
