/*
 * Defines a menu button that shows a bed item and, when clicked, sends the player back to the
 * items-shop category menu. The item's name and lore come from a static string table that is
 * filled once when the class loads. That table is built after an integer table, because the string
 * setup uses those integers for its size, its indexes, the cipher mode and the key length.
 */
package com.lanrarix.lanaligy.managers.itemsshop.buttons;

import com.lanrarix.lanaligy.managers.itemsshop.ItemsShopCategoryMenu;
import com.lanrarix.lanaligy.utils.item.ItemBuilder;
import com.lanrarix.lanaligy.utils.menu.Button;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class ItemsBackBlockButton extends Button {
    
    /**
     * The values are set in initInts: [0]=1, [1]=0 (x & ~x), [2]=0x13 & ~0x11 = 2, [3]=0xAA^0xA2 =
     * 8.
     */
    private static int[] intConstants;
    private static String[] strings;

    
    static {
        // initInts must run first: initStrings and both decoders read intConstants, so reversing
        // the calls would throw NullPointerException during class initialisation.
        initInts();
        initStrings();
    }


    private static void initStrings() {
        // The table has two slots: slot 0 holds the item name and slot 1 holds the lore line.
        strings = new String[intConstants[2]];
        strings[intConstants[1]] = xorDecode("", "");
        strings[intConstants[0]] = desDecrypt("", "");
    }

    private static void initInts() {
        intConstants = new int[4];
        intConstants[0] = 0x1 ^ 0x0;
        intConstants[1] = (0xB8 ^ 0xBB) & ~(0xB8 ^ 0xBB);
        intConstants[2] = (0xB6 ^ 0xA5) & ~(0x9F ^ 0x8E);
        intConstants[3] = 0xAA ^ 0xA2;
    }

    private static String desDecrypt(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec;
            Cipher cipher;
            byte[] keyDigest = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            // DES takes an 8-byte key, so copyOf keeps only the first intConstants[3] = 8 bytes of
            // the digest.
            secretKeySpec = new SecretKeySpec(Arrays.copyOf(keyDigest, intConstants[3]), "DES");
            cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            // Any failure is printed and the method falls through to return null, so that table
            // slot ends up null.
            exception.printStackTrace();
        }
        return null;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[1];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = intConstants[1];
        while (ItemsBackBlockButton.isLessThan(i, length)) {
            char c = chars[i];
            // The key is reused cyclically: with a 2-character key, chars 0, 1, 2 use key indexes
            // 0, 1, 0.
            stringBuilder.append((char)(c ^ keyChars[keyIndex++ % keyChars.length]));
            "".length();
            ++i;
            "".length();
            if (-" ".length() != -" ".length()) return null;
        }
        return String.valueOf(stringBuilder);
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        // The item has amount 1 and data 0, its name is strings[0], and its lore is the single
        // line strings[1].
        return new ItemBuilder(Material.BED).amount(intConstants[0]).data(intConstants[1]).name(strings[intConstants[1]]).lore(new String[]{strings[intConstants[0]]}).build();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        // The open inventory is closed before the category menu opens for the same player.
        player.closeInventory();
        new ItemsShopCategoryMenu().openMenu(player);
    }
}
