/*
 * Builds the menu button for one coin-shop category and opens that category's block menu when it
 * is clicked. A click does nothing unless the category is a submenu; otherwise it plays the
 * neutral sound and opens a CoinsShopBlockMenu for the category name. The icon takes its material,
 * data, name and description from the category, and its glow flag from a config key built around
 * the category name. The static block fills numbers before strings, because both decoders read
 * numbers.
 */
package com.lanrarix.lanaligy.managers.coinsshop.buttons;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.coinsshop.CoinsShopCategory;
import com.lanrarix.lanaligy.managers.coinsshop.CoinsShopBlockMenu;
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

public class CoinsShopCategoryButton extends Button {

    private final CoinsShopCategory category;
    private final FileConfig coinsShopConfig = Analigy.get().getCoinsConfig();
    
    private static int[] numbers;
    private static String[] strings;

    static {
        // strings holds the two parts of the glow key. numbers holds their indices, the cipher
        // mode in numbers[2] and the DES key length in numbers[3].
        strings = new String[2];
        numbers = new int[4];
        numbers[0] = (137 + 70 - 152 + 110 ^ 103 + 12 - -52 + 16 ) & (  21 + 125 - 109 + 106 ^ 129 + 23 - 23 + 28 ^ -" ".length() );
        numbers[1] = " ".length();
        numbers[2] = "  ".length();
        numbers[3] = 99 ^ 107;
        strings[0] = decryptWithKey("", "");
        strings[1] = decryptDes("", "");
    }

    public CoinsShopCategoryButton(CoinsShopCategory category) {
        this.category = category;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        // A category that is not a submenu returns here, before any sound or menu.
        if ( isZero( category.isSubMenu() ? 1 : 0) ) return;
        playNeutral(player);
        // A new menu is built on every click from the category name.
        new CoinsShopBlockMenu(category.getCategory()).openMenu(player);
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        return new ItemBuilder(category.getMaterial())
                        .data(category.getData())
                        .name(category.getDisplayName())
                        .lore(category.getDescription())
                        .glow(Analigy.get().getCoinsConfig().getBoolean(strings[numbers[0]] + category.getCategory() + strings[numbers[1]]))
                        .build();
    }
    
    /**
     * The key's digest, trimmed or zero-padded by Arrays.copyOf to numbers[3] bytes, becomes the
     * DES key. On any exception the trace is printed and null is returned.
     */
    private static String decryptDes(String translationCode, String key) {
        try {
            final SecretKeySpec sKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[3]), "DES");
            final Cipher desCipher = Cipher.getInstance("DES");
            desCipher.init(numbers[2], sKey);
            return new String(desCipher.doFinal(Base64.getDecoder().decode(translationCode.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    private static boolean isZero( int tz ) {
		return tz == 0;
	}
    
    /**
     * Uses the full digest of the key as the secret key. On failure it prints the error and
     * returns null, which leaves strings[0] null.
     */
    private static String decryptWithKey(String message, String key) {
        try {
        
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
