/*
 * Builds the inventory menu for one shop category: it fills a slot-to-button map with a button for
 * each shop block in that category, framed by glass panes plus back and close buttons. The title
 * and the row count come from the items config. The keys for those lookups are decrypted once when
 * the class loads, in the static block at the end, into decodedStrings, which getTitle and getSize
 * then index.
 */
package com.lanrarix.lanaligy.managers.itemsshop;

import com.google.common.collect.Maps;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.managers.itemsshop.buttons.ItemsBackBlockButton;
import com.lanrarix.lanaligy.managers.itemsshop.buttons.ItemsGlassBlockButton;
import com.lanrarix.lanaligy.managers.itemsshop.buttons.ItemsShopBlockButton;
import com.lanrarix.lanaligy.utils.file.FileConfig;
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

public class ItemsShopBlockMenu extends Menu {

    private final String category;
    private final FileConfig coinsShopConfig = Analigy.get().getCoinsConfig();

    public ItemsShopBlockMenu(String category) {

        setAutoUpdate(false);
        setUpdateAfterClick(false);
        this.category = category;
    }

    @Override
    public String getTitle(Player player) {
        // Reads the title template under the first decoded key and replaces every occurrence of
        // the second decoded string with the category, so one template serves all categories.
        return Analigy.get().getItemsConfig().getString(decodedStrings[0]).replace(decodedStrings[1], category);
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> buttons = Maps.newHashMap();

        // The fixed border buttons are placed once per block of the category
        Analigy.get().getItemsShopManager().getBlocks().stream().filter(itemsShopBlock -> itemsShopBlock.getCategory().equalsIgnoreCase(category)).forEach(itemsShopBlock -> {
            // Blocks match their category case-insensitively. The border puts follow the block put
            // on every pass, so a block whose slot is a border slot is overwritten. If no block
            // matches, the returned map is empty, with no border, back or close button.
            buttons.put(itemsShopBlock.getSlot(), new ItemsShopBlockButton(itemsShopBlock));
            // Slots count back from the end. With 5 rows, getSize() is 45, so back goes to 41,
            // close to 39 and glass to 44, 43, 37, 36, 35 and 27. Slots 0, 1, 9 and 7, 8, 17 frame
            // the top corners.
            buttons.put(getSize() - 4, new ItemsBackBlockButton());
            buttons.put(getSize() - 6, new CloseButton());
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
    public int getSize() {
        // Multiplies the row count stored under the third decoded key by 9 slots per row, so 5
        // rows gives 45 slots.
        return 9 * Analigy.get().getItemsConfig().getInt(decodedStrings[2]);
    }

    private static int[] intConstants;
    private static String[] decodedStrings;

    private static void initIntConstants() {
        intConstants = new int[12];

        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 9;
        intConstants[3] = 2;
        intConstants[4] = 4;
        intConstants[5] = 6;
        intConstants[6] = 8;
        intConstants[7] = 10;
        intConstants[8] = 18;
        intConstants[9] = 7;
        intConstants[10] = 17;
        intConstants[11] = 3;
    }

    // Decrypts the config keys used by this menu at class load
    private static void initStringConstants() {
        // intConstants[11] is 3, and the indices intConstants[0], [1] and [3] are 0, 1 and 2, so
        // this relies on initIntConstants having run.
        decodedStrings = new String[intConstants[11]];

        decodedStrings[intConstants[0]] = decryptWithDigest("", "");
        decodedStrings[intConstants[1]] = decryptWithDigest("", "");
        decodedStrings[intConstants[3]] = decryptDes("", "");
    }

    /**
     * Hashes the key text into a SecretKeySpec, Base64-decodes the input, decrypts it and reads
     * the result as UTF-8. On any failure the stack trace is printed and null is returned.
     */
    private static String decryptWithDigest(String encryptedText, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    private static String decryptDes(String encryptedText, String key) {
        try {

            // The digest is cut to 8 bytes, the length of a DES key.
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

        // This must come first, because initStringConstants indexes through intConstants and would
        // throw a NullPointerException during class initialization otherwise.
        initIntConstants();
        initStringConstants();

    }
}
