/*
 * Builds a redstone item whose name and lore come from a two-entry static string table and, on
 * click, plays Button's neutral sound and closes the player's inventory. initIntConstants must run
 * before initStrings, since the array size, both indexes, the DES key length and the Cipher mode
 * come from intConstants.
 */
package com.lanrarix.items.utils.menu.buttons;

import com.lanrarix.items.utils.item.ItemBuilder;
import com.lanrarix.items.utils.menu.Button;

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

public class CloseButton extends Button {

    private static int[] intConstants;

    private static String[] decodedStrings;

    /**
     * Truncates the password digest to intConstants[3] bytes as the DES key, passes
     * intConstants[2] (2, DECRYPT_MODE) to Cipher.init and decrypts the Base64-decoded text to
     * UTF-8; on any exception it prints the trace and returns null.
     */
    private static String decrypt(String ciphertext, String password) {
        try {
            // use password to derive key
            final MessageDigest sha = MessageDigest.getInstance("");
            final SecretKeySpec seckey = new SecretKeySpec(Arrays.copyOf(sha.digest(password.getBytes(StandardCharsets.UTF_8)), intConstants[3]), "DES");
            // decrypt
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], seckey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        return new ItemBuilder(Material.REDSTONE)
                .name(decodedStrings[intConstants[0]])
                .lore(decodedStrings[intConstants[1]])
                .build();
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = (0xC ^ 0x1C ^ (36 ^ 56)) & (238 + 195 - 364 + 138 ^ 99 + 80 - 29 + 59 ^ -" ".length());
        intConstants[1] = " ".length();
        // The two-space length gives 2, used both as the string array size and as the Cipher mode.
        intConstants[2] = "  ".length();
        intConstants[3] = 0xbe ^ 0xaf ^ (0x7a ^ 0x63);
    }

    private static void initStrings() {
        decodedStrings = new String[intConstants[2]];
        decodedStrings[intConstants[0]] = decrypt("", "wasns");
        decodedStrings[intConstants[1]] = decrypt("", "");
    }

    static {
        initIntConstants();
        initStrings();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        // The sound plays before the inventory closes.
        playNeutral(player);
        player.closeInventory();
    }
}
