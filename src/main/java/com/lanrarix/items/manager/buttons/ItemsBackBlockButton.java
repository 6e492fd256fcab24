/*
 * Menu button showing one bed whose name and single lore line come from two Base64 strings
 * decrypted with Blowfish at class load; clicking closes the player's inventory and opens a new
 * shop category menu. The static initializer fills an int table that sizes, indexes and decrypts
 * the label array read on every render.
 */
package com.lanrarix.items.manager.buttons;

import com.lanrarix.items.manager.ItemsShopCategoryMenu;
import com.lanrarix.items.utils.item.ItemBuilder;
import com.lanrarix.items.utils.menu.Button;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class ItemsBackBlockButton extends Button {
    private static String[] labels;
    private static int[] numbers;

    static {
        // This must run before initLabels, because the label array size and the cipher mode both
        // come from the numbers table, which is null until then.
        initNumbers();
        initLabels();
    }

    private static void initLabels() {
        final String[] array = new String[ItemsBackBlockButton.numbers[2]];
        array[ItemsBackBlockButton.numbers[1]] = decryptBlowfish("VIh0JaD+PSqpqX7cujR7HQ==", "Tltkf");
        array[ItemsBackBlockButton.numbers[0]] = decryptBlowfish("pu4UmVDFMbtuQVt8t9k5wA==", "xOcLC");
        ItemsBackBlockButton.labels = array;
    }

    @Override
    public void clicked(final Player player, final int slot, final ClickType clickType, final int hotbarButton) {
        player.closeInventory();
        new ItemsShopCategoryMenu().openMenu(player);
    }

    private static void initNumbers() {
        (ItemsBackBlockButton.numbers = new int[3])[0] = " ".length();
        // Both XORs give 0x3C, so masking one by the other's complement leaves 0, making the table
        // {1, 0, 2}.
        ItemsBackBlockButton.numbers[1] = ((0xB5 ^ 0x89) & ~(0xAD ^ 0x91));
        ItemsBackBlockButton.numbers[2] = "  ".length();
    }

    private static String decryptBlowfish(final String encrypted, final String keyString) {
        try {
            // The key is the 16-byte MD5 digest of the key text's UTF-8 bytes; numbers[2] = 2 is
            // Cipher.DECRYPT_MODE.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(keyString.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(ItemsBackBlockButton.numbers[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public ItemStack getButtonItem(final Player player) {
        // With {1, 0, 2}: one bed, data 0, named labels[0], with one lore line, labels[1].
        final ItemBuilder builder = new ItemBuilder(Material.BED).amount(ItemsBackBlockButton.numbers[0]).data(ItemsBackBlockButton.numbers[1]).name(ItemsBackBlockButton.labels[ItemsBackBlockButton.numbers[1]]);
        final String[] lore = new String[ItemsBackBlockButton.numbers[0]];
        lore[ItemsBackBlockButton.numbers[1]] = ItemsBackBlockButton.labels[ItemsBackBlockButton.numbers[0]];
        return builder.lore(lore).build();
    }
}
