/*
 * Provides one side of a yes or no choice as a wool button: the confirm flag picks the wool data
 * value, the name from a two-entry static string table and the click sound. A click plays a piano
 * note for confirm or a gravel sound otherwise, closes the inventory when closeAfterResponse is
 * set, and then hands confirm to the callback.
 */
package com.lanrarix.items.utils.menu.buttons;

import com.lanrarix.items.utils.item.ItemBuilder;
import com.lanrarix.items.utils.menu.Button;
import com.lanrarix.items.utils.menu.callback.TypeCallback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class ConfirmationButton extends Button {

    private static String[] decodedStrings;

    /**
     * Uses the whole password digest as the Blowfish key, passes intConstants[4] (2, DECRYPT_MODE)
     * to Cipher.init and decrypts the Base64-decoded text to UTF-8; any exception is printed and
     * gives null.
     */
    private static String decrypt(String ciphertext, String password) {
        try {
            // use password to derive key
            final MessageDigest sha = MessageDigest.getInstance("");
            final SecretKeySpec seckey = new SecretKeySpec(sha.digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            // decrypt
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[4], seckey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private final boolean confirm;
    private final boolean closeAfterResponse;
    private final TypeCallback<Boolean> callback;

    private static int[] intConstants;

    @Override
    public ItemStack getButtonItem(Player player) {
        // intConstants[0] and [1] are the data values for the confirm and deny wool, and [2] and
        // [3] index their names.
        return new ItemBuilder(Material.WOOL)
                .data(confirm ? intConstants[0] : intConstants[1])
                .name(confirm ? decodedStrings[intConstants[2]] : decodedStrings[intConstants[3]])
                .build();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        if (confirm) {
            player.playSound(player.getLocation(), Sound.NOTE_PIANO, 20F, 0.1F);
        } else {
            player.playSound(player.getLocation(), Sound.DIG_GRAVEL, 20F, 0.1F);
        }

        // The inventory is closed before the callback runs, so a callback that opens another menu
        // does so after this close.
        if (closeAfterResponse) {
            player.closeInventory();
        }

        callback.callback(confirm);
    }

    public ConfirmationButton(boolean confirm, TypeCallback<Boolean> callback, boolean closeAfterResponse) {
        this.confirm = confirm;
        this.callback = callback;
        this.closeAfterResponse = closeAfterResponse;
    }

    private static void initIntConstants() {
        intConstants = new int[5];
        intConstants[0] = 1 ^ 0x2b ^ (0xa3 ^ 0x8c);
        intConstants[1] = 0x9e ^ 0x90;
        intConstants[2] = (0xc6 ^ 0x85) & ~(0x2d ^ 0x6e);
        intConstants[3] = " ".length();
        intConstants[4] = "  ".length();
    }

    private static void initStrings() {
        decodedStrings = new String[intConstants[4]];
        decodedStrings[intConstants[2]] = decrypt("", "");
        decodedStrings[intConstants[3]] = decrypt("", "");
    }

    static {
        // Integers first: initStrings reads intConstants for the array size and indexes.
        initIntConstants();
        initStrings();
    }
}
