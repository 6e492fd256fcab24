/*
 * Wraps a replaceable item stack and cancel flag as a button, with getButtonItem returning the
 * stored stack and shouldCancel returning the flag.
 */
package com.lanrarix.items.utils.menu.buttons;

import com.lanrarix.items.utils.menu.Button;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class DisplayButton extends Button {

    private ItemStack itemStack;
    private boolean cancel;

    public DisplayButton(ItemStack itemStack, boolean cancel) {
        this.itemStack = itemStack;
        this.cancel = cancel;
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        // A null stack yields a new AIR stack on each call while the field stays null.
        if (itemStack == null) {
            return new ItemStack(Material.AIR);
        } else {
            return itemStack;
        }
    }

    @Override
    public boolean shouldCancel(Player player, int slot,
                                ClickType clickType) {
        // Reads the field at call time, so setCancel takes effect on the next check.
        return cancel;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }
}
