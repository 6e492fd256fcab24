/*
 * Shows the coin shop blocks of one category as a menu, turning each block whose category matches
 * (ignoring case) into a button at that block's own slot. Menu size and title are read from the
 * coins config under keys that the static block decodes into stringTable. The title substitutes
 * the category name for a placeholder. intTable must be filled before stringTable, because the
 * decode helpers and the array length read it.
 */
package com.lanrarix.lanaligy.managers.coinsshop;

import com.google.common.collect.Maps;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.managers.coinsshop.buttons.CoinShopBlockButton;
import com.lanrarix.lanaligy.utils.file.FileConfig;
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

public class CoinsShopBlockMenu extends Menu {

    /**
     * Hashes the key with MessageDigest and uses the digest as the cipher key, then decrypts the
     * Base64-decoded data and returns it as UTF-8. Any failure prints its stack trace and returns
     * null.
     */
    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private final String category ;
    private static String[] stringTable;
    private final FileConfig coinsShopConfig = Analigy.get().getCoinsConfig();

    private static String decryptDes(String data ,String key) {

        try {
            // Arrays.copyOf cuts or zero-pads the digest to intTable[5] bytes before it becomes
            // the DES key.
            SecretKeySpec secretKeySpec = new SecretKeySpec((Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[5])), "DES");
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
     * XORs each Base64-decoded character with the key, cycling through the key by index modulo its
     * length, with both counters starting at intTable[0].
     */
    private static String decryptXor(String locale_data, String key) {
        locale_data = new String(Base64.getDecoder().decode(locale_data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedString = new StringBuilder();
        int z = intTable[0];
        final char[] keyCharArray = key.toCharArray();
        final char[] locale_dataCharArray = locale_data.toCharArray();
        int lengh = locale_dataCharArray.length;
        for (int i = intTable[0]; i < lengh; i++, z++) {
            decodedString.append((char) (locale_dataCharArray[i] ^ keyCharArray[z % keyCharArray.length]));
        }
        return String.valueOf(decodedString);
    }

    private static int[] intTable;

    private static void initStringTable() {
        // Slot intTable[0] holds the title key, intTable[1] the title placeholder and intTable[3]
        // the size key, as getTitle and getSize read them.
        stringTable = new String[intTable[4]];
        stringTable[intTable[0]] = decrypt("", "");
        stringTable[intTable[1]] = decryptDes("", "");
        stringTable[intTable[3]] = decryptXor("", "");
    }

    public CoinsShopBlockMenu(String category) {
        super();
        // Both update flags take the same boolean, derived from intTable[0].
        this.setAutoUpdate(intTable[0] != 0);
        this.setUpdateAfterClick(intTable[0] != 0);
        this.category = category;
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> buttons = Maps.newHashMap();

        // Buttons are keyed by slot in a HashMap, so a later block with the same slot replaces an
        // earlier one. No matching blocks gives an empty map.
        Analigy.get().getCoinsShopManager().getBlocks().stream().filter(b -> b.getCategory().equalsIgnoreCase(category)).forEach(block -> {

            buttons.put(block.getSlot(), new CoinShopBlockButton(block));

        });

        return buttons;

    }

    @Override
    public int getSize() {
        // Multiplies the fixed factor intTable[2] by the integer stored in the coins config under
        // the size key.
        return intTable[2] * Analigy.get().getCoinsConfig().getInt(stringTable[intTable[3]]);
    }

    @Override
    public String getTitle(Player player) {
        // String.replace swaps every literal occurrence of the placeholder for the category name.
        return Analigy.get().getCoinsConfig().getString(stringTable[intTable[0]]).replace(stringTable[intTable[1]], category);
    }

    private static void initIntTable() {
        intTable = new int[6];
        intTable[0] = (0x9e ^ 0xac) & ~(0x57 ^ 0x65);
        intTable[1] = " ".length();
        intTable[2] = 58 + 86 - 18 + 35 ^ 102 + 111 - 54 + 9;
        intTable[3] = "  ".length();
        intTable[4] = "   ".length();
        intTable[5] = 5 ^ 0xd;
    }

    static {
        initIntTable();
        initStringTable();
    }

}
