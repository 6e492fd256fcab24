/*
 * Supplies the same rank text for every player: each Rank getter ignores its argument and returns
 * one entry of rankStrings, which is decoded once in the static block. initIndexes must run before
 * initStrings, because the array size, slot positions, cipher mode and the start of the XOR loop
 * all come from rankIndexes. The color slot is decoded with a Base64-plus-XOR routine, and the
 * other slots are decoded with the cipher helper.
 */
package com.lanrarix.items.rank.impl;

import com.lanrarix.items.rank.Rank;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.RegisteredServiceProvider;

public class Default implements Rank {
    /**
     * Decoded constants; slots 0 to 3 back getName, getPrefix, getSuffix and getColor in that
     * order.
     */
    private static String[] rankStrings;
    private static int[] rankIndexes;
    private static Economy econ = null;

    static { initIndexes(); initStrings(); }

    // Decrypts a Base64 string with a key derived from the digest of the given key text
    private static String decryptAes(String encrypted, String key) {
        try {
            SecretKeySpec k = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher c = Cipher.getInstance("");
            // rankIndexes[2] is 2, the value of Cipher.DECRYPT_MODE.
            c.init(rankIndexes[2], k);
            return new String(c.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) { e.printStackTrace(); return null; }
    }

    // Base64-decodes the text and XORs each char with the repeating key
    private static String xorDecode(String text, String key) {
        // The Base64 bytes are turned back into UTF-8 text before the XOR, so the XOR works on
        // chars, not raw bytes; malformed Base64 throws IllegalArgumentException, which nothing
        // here catches.
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // Key chars repeat by index modulo the key length: with a 3-char key, text char 4 uses key
        // char 4 % 3 = 1.
        for (int i = rankIndexes[0]; i < text.toCharArray().length; i++) {
            char c = text.toCharArray()[i];
            c ^= keyChars[i % keyChars.length];
            sb.append(c);
        }
        return String.valueOf(sb);
    }

    private static void initIndexes() {
        // Six slots; slot 5 later sizes rankStrings and slot 4 is the highest string slot.
        rankIndexes = new int[6];
        rankIndexes[0] = (0x6E ^ 0x75) & ~(0x33 ^ 0x28);
        // Slots 1 to 3 are the lengths 1, 2 and 3 of the space strings.
        rankIndexes[1] = " ".length();
        rankIndexes[2] = "  ".length();
        rankIndexes[3] = "   ".length();
        rankIndexes[4] = 0x7F ^ 0x4D ^ (0x35 ^ 3);
        rankIndexes[5] = 0x7F ^ 0x63 ^ (0x23 ^ 0x3A);
    }

    @Override
    public String getName(final OfflinePlayer offlinePlayer) {
        // Returns the same value for every player; the argument is never read.
        return rankStrings[rankIndexes[0]];
    }

    @Override
    public String getPrefix(final OfflinePlayer offlinePlayer) {
        return rankStrings[rankIndexes[1]];
    }

    @Override
    public String getSuffix(final OfflinePlayer offlinePlayer) {
        return rankStrings[rankIndexes[2]];
    }

    @Override
    public String getColor(final OfflinePlayer offlinePlayer) {
        // Unlike the other getters' values, this one comes from xorDecode.
        return rankStrings[rankIndexes[3]];
    }

    private boolean setupEconomy() {
        if (isNull(Bukkit.getServer().getPluginManager().getPlugin(rankStrings[rankIndexes[4]]))) {
            return rankIndexes[0] != 0;
        }
        RegisteredServiceProvider<Economy> provider = Bukkit.getServer().getServicesManager()
                .getRegistration(Economy.class);
        if (isNull(provider)) {
            return rankIndexes[0] != 0;
        }
        econ = provider.getProvider();
        return isNotNull(econ);
    }

    private static void initStrings() {
        // Sized by rankIndexes[5], which must exceed rankIndexes[4], the highest slot written
        // below.
        rankStrings = new String[rankIndexes[5]];
        rankStrings[rankIndexes[0]] = decryptAes("", "");
        rankStrings[rankIndexes[1]] = decryptAes("", "");
        rankStrings[rankIndexes[2]] = decryptAes("", "");
        // xorDecode has no catch, so bad input here makes the static initializer throw, giving
        // ExceptionInInitializerError on first use of the class.
        rankStrings[rankIndexes[3]] = xorDecode("", "");
        rankStrings[rankIndexes[4]] = decryptAes("", "");
    }

    private static boolean isNull(Object o) { return o == null; }
    private static boolean isNotNull(Object o) { return o != null; }
}
