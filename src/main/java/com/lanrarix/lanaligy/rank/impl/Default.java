/*
 * Serves rank prefix, name, suffix and color from a static string table and never reads the player
 * argument. The static initializer fills intConstants first and then strings, because initStrings
 * sizes and indexes its array through intConstants. Each table entry comes from one of three
 * helpers that Base64-decode their first argument. Two of them then run the bytes through a cipher
 * keyed by a digest of the second argument, and the third XORs the text with the second argument
 * as a repeating key. The cipher helpers yield null on any failure, and a getter then returns that
 * null unchanged.
 */
package com.lanrarix.lanaligy.rank.impl;

import com.lanrarix.lanaligy.rank.Rank;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.OfflinePlayer;

/**
 * Rank provider that returns the same fixed values for every player.
 */
public class Default implements Rank {
    /**
     * Slots 1 to 4 hold 1 to 4; slot 4 sizes strings, slot 2 is passed as the cipher mode and slot
     * 5 as the DES key length.
     */
    private static int[] intConstants;
    private static String[] strings;
    
    static {
        // Must precede initStrings, which reads intConstants; in the reverse order that read would
        // throw NullPointerException.
        initIntConstants();
        initStrings();
    }

    @Override
    public String getPrefix(OfflinePlayer player) {
        return strings[intConstants[1]];
    }

    @Override
    public String getName(OfflinePlayer player) {
        return strings[intConstants[0]];
    }

    @Override
    public String getSuffix(OfflinePlayer player) {
        return strings[intConstants[2]];
    }

    @Override
    public String getColor(OfflinePlayer player) {
        return strings[intConstants[3]];
    }
    
    private static void initIntConstants () {
        intConstants = new int[6];
        intConstants[0] = (217 + 68 - 155 + 123 ^ 158 + 59 - 95 + 61) & (0x55 ^ 0x1a ^ (0x8e ^ 0x8b) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 0x5a ^ 0x7a ^ (0x12 ^ 0x3a);
    }
    
    private static void initStrings() {
        strings = new String[intConstants[4]];
        strings[intConstants[0]] = decryptDefault("", "");
        strings[intConstants[1]] = decryptDes("", "");
        strings[intConstants[2]] = xorDecode("", "");
        strings[intConstants[3]] = decryptDefault("", "");
    }
    
    private static boolean isLessThan (final int n, final int n2) {
        return n < n2;
    }
    
    private static String decryptDefault(final String text, final String text2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(text2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            // Slot 2 holds 2, the value of Cipher.DECRYPT_MODE.
            instance.init(intConstants[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static String decryptDes(final String text, final String text2) {
        try {
            // Arrays.copyOf cuts the digest, or zero-pads it, to intConstants[5] bytes before it
            // becomes the DES key.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(text2.getBytes(StandardCharsets.UTF_8)), intConstants[5]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(intConstants[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static String xorDecode(String value, final String s) {
        value = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s.toCharArray();
        int n = intConstants[0];
        for (final char c : value.toCharArray()) {
            // The key index runs modulo the key length, so the key repeats: a three-char key is
            // used at positions n%3, (n+1)%3 and (n+2)%3, and then wraps around.
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
        }
        return String.valueOf(sb);
    }
}
