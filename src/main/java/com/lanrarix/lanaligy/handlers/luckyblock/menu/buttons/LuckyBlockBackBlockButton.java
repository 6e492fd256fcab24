/*
 * Renders a bed item that, when clicked, closes the player's current inventory and opens a new
 * LuckyBlockCategoryMenu. Its name and lore are fixed strings that decodeXor builds once, at class
 * load, into stringConstants, whose size and slots are indexed through intConstants. The static
 * block fills intConstants first because the string array size, its indices and the decoder's
 * starting key offset all read from it.
 */
package com.lanrarix.lanaligy.handlers.luckyblock.menu.buttons;

import com.lanrarix.lanaligy.handlers.luckyblock.menu.LuckyBlockCategoryMenu;
import com.lanrarix.lanaligy.utils.item.ItemBuilder;
import com.lanrarix.lanaligy.utils.menu.Button;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class LuckyBlockBackBlockButton extends Button {
    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarSlot) {
        player.closeInventory();
        new LuckyBlockCategoryMenu().openMenu(player);
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        // Traced through the indices, the item has amount 1 and data value 0, its name comes from
        // stringConstants[0], and its lore is a one-line array holding stringConstants[1].
        return new ItemBuilder(Material.BED)
                .amount(intConstants[1])
                .data(intConstants[0])
                .name(stringConstants[intConstants[0]])
                .lore(new String[]{stringConstants[intConstants[1]]})
                .build();
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String decodeXor(String targetString, String secret) {
        targetString = new String(Base64.getDecoder().decode(targetString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder hello = new StringBuilder();
        char[] source = secret.toCharArray();
        // The key position starts at intConstants[0] (0) and wraps with the modulo, so each key
        // character is reused every secret-length characters; a non-empty input with an empty key
        // would throw ArithmeticException at the modulo.
        int s = intConstants[0];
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
        // The length is intConstants[2], which is 2, matching the two slots filled below.
        stringConstants = new String[intConstants[2]];
        stringConstants[intConstants[0]] = decodeXor("", "");
        stringConstants[intConstants[1]] = decodeXor("", "");
    }
    private static void initIntConstants() {
        intConstants = new int[3];
        // This evaluates to 0, because 0x5f ^ 0x17 and 0x64 ^ 0x2c are both 0x48, and 0x48 & ~0x48
        // clears every bit.
        intConstants[0] = (0x5f ^ 0x17) & ~(0x64 ^ 0x2c);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
    }
}
