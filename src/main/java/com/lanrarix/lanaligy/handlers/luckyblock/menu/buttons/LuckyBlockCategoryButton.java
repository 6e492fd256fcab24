/*
 * Shows a lucky-block category as an item; for categories flagged as sub-menus, a click opens a
 * LuckyBlockBlockMenu for that category. The item copies material, data, name and description from
 * the wrapped LuckyBlockCategory. Its glow is a boolean read from the lucky menu config at a path
 * made of a decoded prefix, the category name and a decoded suffix. The two path pieces are
 * decrypted once at class load, one by decryptWithFullDigestKey and one by decryptDes. This runs
 * after initIntConstants has set the array size, indices, DES key length and cipher mode they
 * depend on.
 */
package com.lanrarix.lanaligy.handlers.luckyblock.menu.buttons;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.luckyblock.menu.LuckyBlockBlockMenu;
import com.lanrarix.lanaligy.handlers.luckyblock.menu.managers.LuckyBlockCategory;
import com.lanrarix.lanaligy.utils.file.FileConfig;
import com.lanrarix.lanaligy.utils.item.ItemBuilder;
import com.lanrarix.lanaligy.utils.menu.Button;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class LuckyBlockCategoryButton extends Button {
    private final FileConfig luckymenuConfig = Analigy.get().getLuckymenuConfig();

    private final LuckyBlockCategory category;

    public LuckyBlockCategoryButton(LuckyBlockCategory category) {
        this.category = category;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarSlot) {
        // The flag is mapped to 1 or 0 and tested with isZero. A category that is not a sub-menu
        // returns here, so it neither calls playNeutral nor opens a menu.
        if (isZero(category.isSubMenu() ? 1 : 0)) {
            return;
        }

        playNeutral(player);

        // The block menu receives the category's name string, not the LuckyBlockCategory object.
        new LuckyBlockBlockMenu(category.getCategory()).openMenu(player);
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        // The glow path is piece 0, then the category name, then piece 1; a piece left null by a
        // failed decryption appears in it as the text "null".
        return new ItemBuilder(category.getMaterial())
                .data(category.getData())
                .name(category.getDisplayName())
                .lore(category.getDescription())
                .glow(Analigy.get().getLuckymenuConfig().getBoolean(stringConstants[intConstants[0]] + category.getCategory() + stringConstants[intConstants[1]]))
                .build();
    }

    private static boolean isZero(int a) {
        return a == 0;
    }

    // Decrypts Base64 input with DES, keyed by the first bytes of the key's digest.
    private static String decryptDes(String input, String key) {
        try {
            // Arrays.copyOf cuts the digest to intConstants[3] (8) bytes to form the DES key.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[3]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE, and both decrypt helpers use
            // it.
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Decrypts Base64 input, keyed by the whole digest of the key.
    private static String decryptWithFullDigestKey(String input, String key) {
        try {
            // Unlike decryptDes, this uses the digest at its full length as the key, so the digest
            // size must be one the chosen cipher accepts.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static int[] intConstants;
    private static String[] stringConstants;
    static {
        initIntConstants();
        initStringConstants();
    }
    private static void initStringConstants() {
        // There are two slots, sized by intConstants[2] (2); the same value also serves as the
        // cipher mode in both helpers.
        stringConstants = new String[intConstants[2]];
        stringConstants[intConstants[0]] = decryptWithFullDigestKey("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
    }
    private static void initIntConstants() {
        intConstants = new int[4];
        // The left half is 0x0B ^ 0x05 = 14 and the right half is ~0xCE. Every bit of 14 lies
        // inside 0xCE, so the mask yields 0.
        intConstants[0] = (0x8C ^ 0x87 ^ (0x6E ^ 0x6B)) & (0x68 ^ 0x4B ^ (0x64 ^ 0x89) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        // 0x73 ^ 0x7B gives 8, the DES key length in bytes.
        intConstants[3] = 0x73 ^ 0x7B;
    }
}
