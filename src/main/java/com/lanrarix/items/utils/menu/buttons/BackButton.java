/*
 * Builds a bed item named from a static string table and, on click, plays Button's neutral sound
 * and then opens the menu given to the constructor. The static block runs initIntConstants before
 * initStrings, because the string array size, its index, the DES key length and the Cipher mode
 * are all read from intConstants.
 */
package com.lanrarix.items.utils.menu.buttons;

import com.lanrarix.items.utils.item.ItemBuilder;
import com.lanrarix.items.utils.menu.Button;
import com.lanrarix.items.utils.menu.Menu;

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

public class BackButton extends Button {

    private static String[] decodedStrings;

    /**
     * Hashes the password, truncates the digest to intConstants[2] bytes as the DES key,
     * Base64-decodes the ciphertext and decrypts it to UTF-8 text; any exception is printed and
     * null is returned, so the table slot may hold null.
     */
    private static String decrypt(String ciphertext, String password) {
        try {
            // use password to derive key
            final MessageDigest sha = MessageDigest.getInstance("");
            final SecretKeySpec seckey = new SecretKeySpec(Arrays.copyOf(sha.digest(password.getBytes(StandardCharsets.UTF_8)), intConstants[2]), "DES");
            // decrypt
            final Cipher cipher = Cipher.getInstance("DES");
            // intConstants[3] is 2, the length of a two-space string, which Cipher.init reads as
            // DECRYPT_MODE.
            cipher.init(intConstants[3], seckey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private final Menu back;

    private static int[] intConstants;

    public BackButton(Menu back) {
        this.back = back;
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        return new ItemBuilder(Material.BED).name(decodedStrings[intConstants[0]]).build();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        playNeutral(player);
        back.openMenu(player);
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = (0x2d ^ 0x7d) & ~(0xdf ^ 0x8f);
        intConstants[1] = " ".length();
        intConstants[2] = 0x25 ^ 0x2d;
        intConstants[3] = "  ".length();
    }

    private static void initStrings() {
        decodedStrings = new String[intConstants[1]];
        decodedStrings[intConstants[0]] = decrypt("", "");
    }

    static {
        initIntConstants();
        initStrings();
    }
}
