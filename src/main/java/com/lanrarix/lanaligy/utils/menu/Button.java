/*
 * Base for one clickable slot of a menu. A subclass supplies the item shown to a player and may
 * override the click action and whether the click is cancelled, which by default it always is.
 * Static helpers play short fail, success and neutral sounds at the player's own location.
 */
package com.lanrarix.lanaligy.utils.menu;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public abstract class Button {

    public abstract ItemStack getButtonItem(Player player);

    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
    }

    public boolean shouldCancel(Player player, int slot, ClickType clickType) {
        return true;
    }

    public static void playFail(Player player) {
        player.playSound(player.getLocation(), Sound.DIG_GRAVEL, 20F, 0.1F);
    }

    public static void playSuccess(Player player) {
        player.playSound(player.getLocation(), Sound.NOTE_PIANO, 20F, 15F);
    }

    public static void playNeutral(Player player) {
        player.playSound(player.getLocation(), Sound.CLICK, 20F, 1F);
    }
}
