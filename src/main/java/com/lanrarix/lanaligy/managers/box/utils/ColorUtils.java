/*
 * Translates alternate color codes into Bukkit chat colors, using a code character kept in
 * intTable, and builds PREFIX once at class load from a string decoded by decryptXor. The static
 * block fills intTable first because Color, decryptXor and initStringTable all index into it.
 */
package com.lanrarix.lanaligy.managers.box.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bukkit.ChatColor;

public class ColorUtils {

    /**
     * Base64-decodes the input as UTF-8, then XORs each character with the key character at the
     * matching position, wrapping around the key by modulo.
     */
    private static String decryptXor(String locale_data, String key) {
        locale_data = new String(Base64.getDecoder().decode(locale_data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedString = new StringBuilder();
        int z = intTable[1];
        final char[] keyCharArray = key.toCharArray();
        final char[] locale_dataCharArray = locale_data.toCharArray();
        int lengh = locale_dataCharArray.length;
        for (int i = intTable[1]; i < lengh; i++, z++) {
            decodedString.append((char) (locale_dataCharArray[i] ^ keyCharArray[z % keyCharArray.length]));
        }
        return String.valueOf(decodedString);
    }

    private static String[] stringTable;
    private static int[] intTable;


    public static String PREFIX;

    private static void initStringTable() {
        stringTable = new String[intTable[2]];
        stringTable[intTable[1]] = decryptXor("", "");
    }

    public static String Color(String text) {

        return ChatColor.translateAlternateColorCodes((char) intTable[0], text);

    }

    private static void initIntTable() {
        intTable = new int[3];
        intTable[0] = 0xc5 ^ 0xab ^ (0x21 ^ 0x69);
        intTable[1] = (0xc9 ^ 0x81 ^ (0xc5 ^ 0xb1)) & (92 + 104 - 124 + 58 ^ 94 + 166 - 165 + 95 ^ -" ".length());
        intTable[2] = " ".length();
    }
    static {
        initIntTable();
        initStringTable();
        // PREFIX is colored only after both tables exist.
        PREFIX = Color(stringTable[intTable[1]]);
    }

}
