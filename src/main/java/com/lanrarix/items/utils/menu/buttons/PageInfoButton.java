/*
 * Builds a nether star whose name is a static string and whose lore joins two more static strings
 * with the menu's current page and its page count for the viewing player; shouldCancel answers
 * true for every click. The static block fills intConstants first, since the three-entry string
 * array, its indexes, the XOR start index and the Cipher mode all read it. The name entry goes
 * through xorDecode and both lore pieces through decrypt.
 */
package com.lanrarix.items.utils.menu.buttons;

import com.lanrarix.items.utils.item.ItemBuilder;
import com.lanrarix.items.utils.menu.Button;
import com.lanrarix.items.utils.menu.pagination.PaginatedMenu;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class PageInfoButton extends Button {

    /**
     * Uses the whole password digest as key, passes intConstants[2] (2, DECRYPT_MODE) to
     * Cipher.init, and decrypts the Base64-decoded text to UTF-8; on any exception it prints the
     * trace and returns null.
     */
    private static String decrypt(String ciphertext, String password) {
        try {
            // use password to derive key
            final MessageDigest sha = MessageDigest.getInstance("");
            final SecretKeySpec seckey = new SecretKeySpec(sha.digest(password.getBytes(StandardCharsets.UTF_8)), "");
            // decrypt
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], seckey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String[] decodedStrings;

    private final PaginatedMenu paginatedMenu;

    private static int[] intConstants;

    public PageInfoButton(PaginatedMenu paginatedMenu) {
        this.paginatedMenu = paginatedMenu;
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        // Lore is string [1], the page, string [2], then getPages(player); with pieces a and b,
        // page 3 of 5 reads a3b5.
        return new ItemBuilder(Material.NETHER_STAR)
                .name(decodedStrings[intConstants[0]])
                .lore(decodedStrings[intConstants[1]] + paginatedMenu.getPage() + decodedStrings[intConstants[2]] + paginatedMenu.getPages(player))
                .build();
    }

    @Override
    public boolean shouldCancel(Player player, int slot, ClickType clickType) {
        return true;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static void initStrings() {
        decodedStrings = new String[intConstants[3]];
        decodedStrings[intConstants[0]] = xorDecode("", "");
        decodedStrings[intConstants[1]] = decrypt("", "");
        decodedStrings[intConstants[2]] = decrypt("", "");
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = (0x52 ^ 0x42 ^ (0x16 ^ 0x34)) & (43 + 54 - 44 + 119 ^ 48 + 134 - 103 + 79 ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
    }

    // Base64-decodes msg, then XORs each char with the repeating key
    private static String xorDecode(String msg, String key) {
        msg = new String(Base64.getDecoder().decode(msg.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        // keyIndex and i start equal and rise together, and the modulo wraps the key: from 0, a
        // 3-char key XORs a 5-char message with key chars 0, 1, 2, 0, 1. A non-empty key is needed
        // for any non-empty message.
        int keyIndex = intConstants[0];
        final char[] msgChars = msg.toCharArray();
        int length = msgChars.length;
        int i = intConstants[0];
        while (isLessThan(i, length)) {
            sb.append((char) (msgChars[i] ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (" ".length() < -" ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    static {
        initIntConstants();
        initStrings();
    }
}
