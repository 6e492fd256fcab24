/*
 * Menu button that ignores clicks and renders one named, glowing item from a numeric material
 * value, its name decrypted with DES from a Base64 string at class load. The static initializer
 * builds the int table first, then the one-element label array that getButtonItem reads on each
 * render.
 */
package com.lanrarix.items.manager.buttons;

import com.lanrarix.items.utils.item.ItemBuilder;
import com.lanrarix.items.utils.menu.Button;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class ItemsGlassBlockButton extends Button {
    private static int[] numbers;
    private static String[] labels;

    static {
        initNumbers();
        // initLabels and decryptDes index the numbers table, so it must exist first.
        initLabels();
    }

    @Override
    public void clicked(final Player player, final int slot, final ClickType clickType, final int hotbarButton) {
    }

    private static String decryptDes(final String encrypted, final String keyString) {
        try {
            // The 16-byte MD5 digest is cut to numbers[4] = 8 bytes, the DES key length;
            // numbers[5] = 2 is Cipher.DECRYPT_MODE.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(keyString.getBytes(StandardCharsets.UTF_8)), ItemsGlassBlockButton.numbers[4]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ItemsGlassBlockButton.numbers[5], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // On failure the label slot holds null.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ItemStack getButtonItem(final Player player) {
        // Traced: ItemBuilder(160), amount 1, data 10, name labels[0], and glow(true) because
        // numbers[1] is 1.
        return new ItemBuilder(ItemsGlassBlockButton.numbers[0]).amount(ItemsGlassBlockButton.numbers[1]).data(ItemsGlassBlockButton.numbers[2]).name(ItemsGlassBlockButton.labels[ItemsGlassBlockButton.numbers[3]]).glow(ItemsGlassBlockButton.numbers[1] != 0).build();
    }

    private static void initLabels() {
        final String[] array = new String[ItemsGlassBlockButton.numbers[1]];
        array[ItemsGlassBlockButton.numbers[3]] = decryptDes("6qxFEAyVRcA=", "QgQYh");
        ItemsGlassBlockButton.labels = array;
    }

    private static void initNumbers() {
        (ItemsGlassBlockButton.numbers = new int[6])[0] = (4 ^ 0x1E) + (0x8E ^ 0xA6) - "  ".length() + (0x4B ^ 0x2B);
        ItemsGlassBlockButton.numbers[1] = " ".length();
        // 0x18 XOR 0x12 gives 10.
        ItemsGlassBlockButton.numbers[2] = (0xB2 ^ 0xAA ^ (0x97 ^ 0x85));
        // 1 ^ -1 is -2, and 1 & -2 is 0.
        ItemsGlassBlockButton.numbers[3] = (" ".length() & (" ".length() ^ -" ".length()));
        ItemsGlassBlockButton.numbers[4] = (0x26 ^ 0x2E);
        ItemsGlassBlockButton.numbers[5] = "  ".length();
    }
}
