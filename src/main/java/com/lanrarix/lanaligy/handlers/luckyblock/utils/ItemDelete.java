/*
 * Takes one item from a stack, using amounts set by the static block; at one item or fewer, one
 * overload zeroes the stack while the player overload clears the held item.
 */
package com.lanrarix.lanaligy.handlers.luckyblock.utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemDelete {
    // [0] amount to take, [1] amount left when the stack is used up
    private static int[] amounts;

    static {
        initAmounts();
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    public static void takepackage(ItemStack item) {
        // Amount 5 becomes 4; amount 1 is not greater than 1, so it is set to 0.
        if (isGreater(item.getAmount(), amounts[0])) {
            item.setAmount(item.getAmount() - amounts[0]);
        } else {
            item.setAmount(amounts[1]);
        }
    }

    private static void initAmounts() {
        amounts = new int[]{1, 0};
    }

    public static void takepackage(Player p, ItemStack item) {
        if (isGreater(item.getAmount(), amounts[0])) {
            item.setAmount(item.getAmount() - amounts[0]);
        } else {
            p.setItemInHand(null);
        }
    }
}
