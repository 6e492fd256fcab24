/*
 * Builds the top-level shop menu: each shop category gets a button at its configured slot, framed
 * by glass panes and a close button. The title and the row count come from the items config. The
 * two config keys are recovered when the class loads, with the static block filling intConstants
 * before decodedStrings, which getTitle and getSize then index.
 */
package com.lanrarix.lanaligy.managers.itemsshop;

import com.google.common.collect.Maps;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.managers.itemsshop.buttons.ItemsGlassBlockButton;
import com.lanrarix.lanaligy.managers.itemsshop.buttons.ItemsShopCategoryButton;
import com.lanrarix.lanaligy.utils.menu.Button;
import com.lanrarix.lanaligy.utils.menu.Menu;
import com.lanrarix.lanaligy.utils.menu.buttons.CloseButton;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ItemsShopCategoryMenu extends Menu {

    public ItemsShopCategoryMenu() {

        setAutoUpdate(false);
        setUpdateAfterClick(false);
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> buttons = Maps.newHashMap();

        // The fixed border buttons are placed once per category
        Analigy.get().getItemsShopManager().getCategories().forEach(itemsShopCategory -> {
            // Every category is placed, with no filter. The border puts follow on each pass, so a
            // category on a border slot is overwritten. With no categories the menu gets no
            // buttons at all.
            buttons.put(itemsShopCategory.getSlot(), new ItemsShopCategoryButton(itemsShopCategory));
            // With 5 rows (45 slots), close lands at 40, the middle of the bottom row, and glass
            // at 44, 43, 37, 36, 35 and 27.
            buttons.put(getSize() - 5, new CloseButton());
            buttons.put(getSize() - 1, new ItemsGlassBlockButton());
            buttons.put(getSize() - 2, new ItemsGlassBlockButton());
            buttons.put(getSize() - 8, new ItemsGlassBlockButton());
            buttons.put(getSize() - 9, new ItemsGlassBlockButton());
            buttons.put(getSize() - 10, new ItemsGlassBlockButton());
            buttons.put(getSize() - 18, new ItemsGlassBlockButton());
            buttons.put(0, new ItemsGlassBlockButton());
            buttons.put(1, new ItemsGlassBlockButton());
            buttons.put(7, new ItemsGlassBlockButton());
            buttons.put(8, new ItemsGlassBlockButton());
            buttons.put(9, new ItemsGlassBlockButton());
            buttons.put(17, new ItemsGlassBlockButton());
        });

        return buttons;
    }

    @Override
    public String getTitle(Player player) {
        return Analigy.get().getItemsConfig().getString(decodedStrings[0]);
    }

    @Override
    public int getSize() {
        // Multiplies 9 slots per row by the row count stored under the second decoded key.
        return 9 * Analigy.get().getItemsConfig().getInt(decodedStrings[1]);
    }

    private static int[] intConstants;
    private static String[] decodedStrings;

    private static void initIntConstants() {
        intConstants = new int[10];

        intConstants[0] = 0;
        intConstants[1] = 9;
        intConstants[2] = 1;
        intConstants[3] = 5;
        intConstants[4] = 2;
        intConstants[5] = 8;
        intConstants[6] = 10;
        intConstants[7] = 18;
        intConstants[8] = 7;
        intConstants[9] = 17;
    }

    // Decrypts the config keys used by this menu at class load
    private static void initStringConstants() {
        // intConstants[4] is 2, and the indices intConstants[0] and [2] are 0 and 1, so the two
        // keys fill the array exactly.
        decodedStrings = new String[intConstants[4]];

        decodedStrings[intConstants[0]] = decryptDes("", "");
        decodedStrings[intConstants[2]] = xorDecode("", "");
    }

    private static String xorDecode(String encoded, String key) {

        // Base64-decodes the input to UTF-8 text first. Each char is then XORed with the key chars
        // in turn, wrapping around, so with a 3-char key the fifth char (j = 4) uses keyChars[1].
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();

        int j = 0;
        for (char c : encoded.toCharArray()) {
            sb.append((char) (c ^ keyChars[j++ % keyChars.length]));
        }
        return String.valueOf(sb);
    }

    private static String decryptDes(String encryptedText, String key) {
        try {

            // Keeps only the first 8 bytes of the digest, the size of a DES key. On any failure
            // the stack trace is printed and null is returned.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    static {

        // This must precede initStringConstants, which indexes through intConstants.
        initIntConstants();
        initStringConstants();

    }
}
