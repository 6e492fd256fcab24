/*
 * Shows a bed item and, when clicked, closes the player's inventory and opens a new category menu.
 * The item's name and its single lore line come from a static string table. The static initializer
 * fills that table once, when the class loads, after the integer table it uses for indexes, so
 * getButtonItem depends on both tables being ready.
 */
package com.lanrarix.lanaligy.managers.blockshop.blockshop.buttons;

import com.lanrarix.lanaligy.managers.blockshop.blockshop.BlockShopCategoryMenu;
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

public class BlockShopBackBlockButton extends Button {

    /**
     * Filled by initStrings: slot numbers[0] holds the item name and slot numbers[1] holds the
     * lore line.
     */
    private static String[] strings;
    /**
     * Sizes and indexes read by every other static method, so this table must be filled before any
     * of them run.
     */
    private static int[] numbers;

    @Override
    public void clicked(Player p, int slot, ClickType clickType, int hotbarButton) {
        p.closeInventory();
        new BlockShopCategoryMenu().openMenu(p);
    }

    static {
        // The order matters, because initStrings sizes its array and picks its slots from numbers,
        // so initConstants has to run first.
        initConstants();
        initStrings();
    }

    // Decrypts a Base64 DES-encrypted string whose key is derived from a digest of the given key
    private static String decryptDes(String encrypted, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            // The key is the digest of the key text cut to numbers[3] bytes by Arrays.copyOf,
            // which pads with zero bytes if the digest is shorter.
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), numbers[3]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // numbers[2] is 2, which is the value of Cipher.DECRYPT_MODE, so this call sets the
            // cipher to decrypt.
            cipher.init(numbers[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // On any failure the stack trace is printed and null is returned, so a slot in strings
            // can end up null.
            e.printStackTrace();
        }
        return null;
    }

    private static void initConstants() {
        numbers = new int[4];
        numbers[0] = (0x34 ^ 0x59 ^ (0x6F ^ 0x13)) & (0x45 ^ 0x28 ^ (0xE7 ^ 0x9B) ^ -" ".length());
        numbers[1] = " ".length();
        numbers[2] = "  ".length();
        numbers[3] = 0x82 ^ 0x8A;
    }

    // Decodes a Base64 string and XORs it with the repeated key characters
    private static String xorDecode(final String encoded, final String key) {
        String str = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder keyBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = numbers[0];
        char[] chars;
        int length = (chars = str.toCharArray()).length;
        int index = numbers[0];
        while (isLessThan(index, length)) {
            final char c = chars[index];
            // The key index wraps with modulo, so a three-character key is applied at key
            // positions 0, 1, 2, 0, 1, 2 as the text advances.
            keyBuilder.append((char) (c ^ keyChars[i % keyChars.length]));
            "".length();
            ++i;
            ++index;
            "".length();
            if (-(0x46 ^ 0x76 ^ (0xF7 ^ 0xC3)) >= 0) {
                return null;
            }
        }
        return String.valueOf(keyBuilder);
    }

    private static boolean isLessThan(final int index, final int length) {
        return index < length;
    }

    private static void initStrings() {
        // numbers[2] is 2, so the array has one slot for the name and one for the lore.
        strings = new String[numbers[2]];
        strings[numbers[0]] = BlockShopBackBlockButton.decryptDes("", "");
        strings[numbers[1]] = xorDecode("", "");
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        ItemBuilder builder = new ItemBuilder(Material.BED)
                .amount(numbers[1])
                .data(numbers[0])
                .name(strings[numbers[0]]);
        // numbers[1] is 1, so the lore has exactly one line, taken from the second string slot.
        String[] lore = new String[numbers[1]];
        lore[numbers[0]] = strings[numbers[1]];
        return builder.lore(lore).build();
    }
}
