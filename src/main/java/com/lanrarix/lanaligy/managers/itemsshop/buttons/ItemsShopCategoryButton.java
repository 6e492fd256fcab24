/*
 * Renders one item-shop category as a menu button, and opens that category's block menu on click
 * when the category is a sub-menu. The icon is built from the category's material, data value,
 * display name and description. It glows according to a boolean read from the items config, at a
 * path made by placing the category id between two static strings. Those strings are built once in
 * the static initializer, before any instance exists, so getButtonItem can index them directly.
 */
package com.lanrarix.lanaligy.managers.itemsshop.buttons;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.itemshop.ItemsShopCategory;
import com.lanrarix.lanaligy.managers.itemsshop.ItemsShopBlockMenu;
import com.lanrarix.lanaligy.utils.file.FileConfig;
import com.lanrarix.lanaligy.utils.item.ItemBuilder;
import com.lanrarix.lanaligy.utils.menu.Button;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class ItemsShopCategoryButton extends Button {
    private final FileConfig itemsConfig = Analigy.get().getItemsConfig();

    private final ItemsShopCategory category;

    public ItemsShopCategoryButton(ItemsShopCategory category) {
        this.category = category;
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        // The glow key is strings[0] + category id + strings[1]. For a category id "ores", the key
        // is the first string, then "ores", then the second string.
        return new ItemBuilder(this.category.getMaterial()).data(this.category.getData())
                .name(this.category.getDisplayName())
                .lore(this.category.getDescription())
                .glow(Analigy.get().getItemsConfig().getBoolean(strings[0] + category.getCategory() + strings[1])).build();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbar) {
        // Clicks on categories that are not sub-menus are ignored entirely: no sound and no menu.
        // Each click builds a fresh menu keyed by the category id string.
        if (this.category.isSubMenu()) {
            playNeutral(player);
            new ItemsShopBlockMenu(this.category.getCategory()).openMenu(player);
        }
    }

    private static int[] ints;
    private static String[] strings;

    static {
        // Order matters: initStringArray sizes its table with ints[2] and indexes it with ints[0]
        // and ints[1], so the int table must be filled first.
        initIntArray();
        initStringArray();
    }

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String decryptXor(String encryptedBase64, String key) {
        byte[] decodedBytes = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
        String encrypted = new String(decodedBytes, StandardCharsets.UTF_8);

        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // ints[0] is 0, because 0x56^0x37 and 0x7f^0x1e are both 0x61 and 0x61 & ~0x61 is 0. So
        // the key starts at its first character.
        int keyIndex = ints[0];

        for (char c : encrypted.toCharArray()) {
            // Each decoded char is XORed with the key char at keyIndex mod key length. With a
            // 3-char key, the 4th char reuses key char 0. The XOR works on decoded UTF-8 chars,
            // not raw bytes.
            decrypted.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return decrypted.toString();
    }

    // Decrypts a Base64 string with a key derived from the hash of the given key.
    private static String decryptWithKey(String encryptedBase64, String key) {
        // The whole digest of the key string becomes the cipher key. Any failure, such as an
        // algorithm lookup, bad padding or bad Base64, prints the trace and yields null, which the
        // caller stores as is.
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] hash = sha.digest(key.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKey = new SecretKeySpec(hash, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] decoded = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntArray() {
        ints = new int[3];
        ints[0] = (0x56 ^ 0x37) & ~(0x7f ^ 0x1e);
        // ints[1] and ints[2] are 1 and 2, the lengths of one- and two-space strings. ints[2]
        // sizes the two-slot strings table.
        ints[1] = " ".length();
        ints[2] = "  ".length();
    }

    private static void initStringArray() {
        strings = new String[ints[2]];
        // strings[0] comes from the XOR routine and strings[1] from the cipher routine.
        // getButtonItem uses them as the prefix and suffix of the glow key.
        strings[ints[0]] = decryptXor("", "");
        strings[ints[1]] = decryptWithKey("", "");
    }
}
