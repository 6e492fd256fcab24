/*
 * Renders a filler item that ignores clicks, built entirely from class-load constants: an item id,
 * an amount, a data value, a decoded name and a forced glow. The static block computes
 * intConstants before decoding the single name string. It has to, because the string array size,
 * its index and decodeXor's starting key offset all come from it.
 */
package com.lanrarix.lanaligy.handlers.luckyblock.menu.buttons;

import com.lanrarix.lanaligy.utils.item.ItemBuilder;
import com.lanrarix.lanaligy.utils.menu.Button;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class LuckyBlockGlassBlockButton extends Button {
    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarSlot) {
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        // Traced values are id 160 and data 10, and glow is true since intConstants[3] is 1. Both
        // the amount and the name index use intConstants[1], which is 0.
        return new ItemBuilder(intConstants[0])
                .amount(intConstants[1])
                .data(intConstants[2])
                .name(stringConstants[intConstants[1]])
                .glow(intConstants[3] != 0)
                .build();
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String decodeXor(String targetString, String secret) {
        targetString = new String(Base64.getDecoder().decode(targetString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder hello = new StringBuilder();
        char[] source = secret.toCharArray();
        // Unlike the back button's copy, the key offset here starts at intConstants[1], which is
        // also 0.
        int s = intConstants[1];
        for (char c : targetString.toCharArray()) {
            hello.append((char) (c ^ (source[s % source.length])));
            s++;
        }
        return String.valueOf(hello);
    }

    private static int[] intConstants;
    private static String[] stringConstants;
    static {
        initIntConstants();
        initStringConstants();
    }
    private static void initStringConstants() {
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[1]] = decodeXor("", "");
    }
    private static void initIntConstants() {
        intConstants = new int[4];
        // Subtracting -72 adds it, so the sum is 39 + 46 + 72 + 3 = 160.
        intConstants[0] = 39 + 46 - -72 + 3;
        // 2 ^ 0x53 and 0x66 ^ 0x37 both give 0x51, and 0x51 & ~0x51 is 0.
        intConstants[1] = ("  ".length() ^ (0x7d ^ 0x2e)) & (0x14 ^ 0x72 ^ (0x38 ^ 0xf) ^ -" ".length());
        // 0x12 ^ 0x18 gives 10.
        intConstants[2] = 0x5e ^ 0x4c ^ (0x8b ^ 0x93);
        intConstants[3] = " ".length();
    }
}
