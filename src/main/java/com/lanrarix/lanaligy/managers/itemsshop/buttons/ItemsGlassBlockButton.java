/*
 * Builds a display-only glowing item for the items shop, named from a one-entry string table that
 * is filled at class load. Clicking it does nothing.
 */
package com.lanrarix.lanaligy.managers.itemsshop.buttons;

import com.lanrarix.lanaligy.utils.item.ItemBuilder;
import com.lanrarix.lanaligy.utils.menu.Button;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class ItemsGlassBlockButton extends Button {

    /**
     * The values are set in initInts: [0]=0xA0 = 160, [1]=1, [2]=0x55^0x5F = 10, [3]=0x33 & ~0x33
     * = 0.
     */
    private static int[] intConstants;
    private static String[] strings;


    static {
        // Ints first: initStrings sizes the table with intConstants[1] and indexes it with
        // intConstants[3].
        initInts();
        initStrings();
    }



    private static void initStrings() {
        // The table has a single slot, index 0, which holds the item name.
        strings = new String[intConstants[1]];
        strings[intConstants[3]] = xorDecode("", "");
    }


    private static void initInts() {
        intConstants = new int[4];
        intConstants[0] = 0xA0;
        intConstants[1] = 0x1 ^ 0x0;
        intConstants[2] = 0xFB ^ 0xAE ^ (0x9E ^ 0xC1);
        intConstants[3] = (0xA3 ^ 0x90) & ~(0xB3 ^ 0x80);
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[3];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = intConstants[3];
        while (ItemsGlassBlockButton.isLessThan(i, length)) {
            char c = chars[i];
            // Each character is XORed with the key character at keyIndex modulo the key length, so
            // the key repeats over longer input.
            stringBuilder.append((char)(c ^ keyChars[keyIndex++ % keyChars.length]));
            "".length();
            ++i;
            "".length();
            if ((0x91 ^ 0x95) <= -" ".length()) return null;
        }
        return String.valueOf(stringBuilder);
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        // 160 goes to the builder along with amount 1 and data 10, and glow is true because
        // intConstants[1] is 1.
        return new ItemBuilder(intConstants[0]).amount(intConstants[1]).data(intConstants[2]).name(strings[intConstants[3]]).glow(intConstants[1] != 0 ? true : false).build();
    }

    /**
     * The body is empty, so clicks are ignored and the menu stays as it is.
     */
    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {

    }
}
