/*
 * Listens for block placements and looks up entries in the lucky block config on each one. The
 * three config keys are produced once, in the static initializer, by three decoding helpers:
 * Blowfish, DES and a repeating-key XOR over Base64 text. The keys live in a static array shared
 * by every instance, so the event handler relies on class loading having finished first.
 */
package com.lanrarix.lanaligy.handlers.luckyblock.listener;

import com.lanrarix.lanaligy.Analigy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class PlaceLucky implements Listener {
    private Analigy main;
    /**
     * Index 0 is read as a string-list path and indices 1 and 2 as string paths; an entry filled
     * by the Blowfish or DES helper is null when that helper fails.
     */
    private static String[] strings;

    static {
        strings = new String[3];
        strings[0] = decryptBlowfish("", "ANgab");
        strings[1] = decryptDes("", "");
        strings[2] = decryptXor("", "");
    }

    public PlaceLucky(Analigy main) {
        this.main = main;
    }

    /**
     * Bukkit calls this for every BlockPlaceEvent once the listener is registered.
     */
    @EventHandler
    public void OnPlacePackage(BlockPlaceEvent event) {
        Analigy.get().getLuckyblockConfig().getStringList(strings[0]);
        Analigy.get().getLuckyblockConfig().getString(strings[1]);
        Analigy.get().getLuckyblockConfig().getString(strings[2]);
    }

    // Decrypts Base64 Blowfish text with a key derived from the digest of the password
    private static String decryptBlowfish(String encoded, String password) {
        try {
            // The digest output is used whole as the key, so the digest algorithm decides the
            // Blowfish key length.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // Base64 is decoded before decryption and the plaintext bytes are read back as UTF-8;
            // bad Base64, a wrong key or bad padding all throw into the catch below.
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Callers store this null as-is.
            return null;
        }
    }

    // Decrypts Base64 DES text with the first 8 bytes of the password digest as key
    private static String decryptDes(String encoded, String password) {
        try {
            // DES needs an 8-byte key, so only the first 8 digest bytes are kept.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decryptXor(String encoded, String key) {
        // The bytes become chars before the XOR, so the key is applied per UTF-16 char, not per
        // byte.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            // The key wraps by modulo: with a 3-char key, chars 0 to 4 use key positions 0, 1, 2,
            // 0, 1.
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return builder.toString();
    }
}
