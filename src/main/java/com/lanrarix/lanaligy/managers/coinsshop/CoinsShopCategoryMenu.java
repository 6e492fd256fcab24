/*
 * Shows every coin shop category, unfiltered, as a button at the category's slot. Size and title
 * come from the coins config under keys decoded into stringTable at class load, after intTable is
 * filled, since both decode helpers and the array length depend on it.
 */
package com.lanrarix.lanaligy.managers.coinsshop;

import com.google.common.collect.Maps;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.managers.coinsshop.buttons.CoinsShopCategoryButton;
import com.lanrarix.lanaligy.utils.menu.Button;
import com.lanrarix.lanaligy.utils.menu.Menu;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class CoinsShopCategoryMenu extends Menu {

    private static int[] intTable;

    private static String[] stringTable;

    private static void initIntTable() {
        intTable = new int[5];
        intTable[0] = (158 + 139 - 204 + 126 ^ 133 + 127 - 239 + 119) & (0xf4 ^ 0xc6 ^ (4 ^ 0x61) ^ -" ".length());
        intTable[1] = 159 + 54 - 59 + 20 ^ 25 + 20 - -16 + 106;
        intTable[2] = " ".length();
        intTable[3] = "  ".length();
        intTable[4] = 0xef ^ 0x8c ^ (0x19 ^ 0x72);
    }

    /**
     * The key's digest is cut or zero-padded by Arrays.copyOf to intTable[4] bytes for DES, and
     * the Base64-decoded data is decrypted to UTF-8. Any exception is printed and yields null.
     */
    private static String decryptDes(String data,String key) {

        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec((Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[4])), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Same steps as decryptDes, but the full digest becomes the Blowfish key, so its length
     * follows the digest algorithm.
     */
    private static String decryptBlowfish(String data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private static void initStringTable() {
        // Two entries: index intTable[0] holds the title key and index intTable[2] the size key,
        // matching getTitle and getSize.
        stringTable = new String[intTable[3]];
        stringTable[intTable[0]] = decryptBlowfish("", "");
        stringTable[intTable[2]] = decryptDes("", "RMPHI");
    }

    public CoinsShopCategoryMenu() {
        super();
        // Both flags share one boolean taken from intTable[0].
        this.setAutoUpdate(intTable[0] != 0);
        this.setUpdateAfterClick(intTable[0] != 0);
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> buttons = Maps.newHashMap();

        // Each category goes into a HashMap at its slot, so categories sharing a slot leave only
        // the last one iterated.
        Analigy.get().getCoinsShopManager().getCategories().forEach( category -> {

            buttons.put(category.getSlot(), new CoinsShopCategoryButton(category));

        });

        return buttons;

    }

    @Override
    public int getSize() {
        // Size is intTable[1] times the config integer under stringTable[intTable[2]].
        return intTable[1] * Analigy.get().getCoinsConfig().getInt(stringTable[intTable[2]]);
    }

    @Override
    public String getTitle(Player player) {
        // Unlike the block menu, the stored title is used as is, with no placeholder substitution.
        return Analigy.get().getCoinsConfig().getString(stringTable[intTable[0]]);
    }
    static {
        initIntTable();
        initStringTable();
    }


}
