/*
 * Broadcasts application announcements. Each run checks five ApplyHandler flags in a fixed order,
 * but only when a player is online. For each flag that is set, it plays a sound to every online
 * player and broadcasts the matching message list from the message config. Several flags can fire
 * in one run, so players may hear the sound more than once. The keys and the config path prefix
 * are six strings built at class load. The integer table is filled first because those builds
 * index with it.
 */
package com.lanrarix.lanaligy.task;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.ApplyHandler;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.lanaligy.utils.file.FileConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Sound;

public class ApplyTask implements Runnable {
    /**
     * This is read once when the task is constructed, so Analigy.get() must already return its
     * instance by then.
     */
    private final FileConfig langConfig = Analigy.get().getMessageConfig();

    private static String[] strings;
    private static int[] constants;

    static {
        initIntConstants();
        initStringConstants();
    }

    private static boolean isLessThan(int index, int length) {
        return index < length;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static String decryptWithDigestKey(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        constants = new int[8];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 3;
        constants[4] = 4;
        constants[5] = 5;
        constants[6] = 6;
        constants[7] = 8;
    }

    private static void initStringConstants() {
        // Indices 0 to 4 are the global, hoster, staff, website and developer keys, and index 5 is
        // the path prefix that sendApply prepends.
        strings = new String[constants[6]];
        strings[constants[0]] = decryptWithDigestKey("", "");
        strings[constants[1]] = decryptDesTruncated("", "");
        strings[constants[2]] = decodeXorString("", "");
        strings[constants[3]] = decryptWithDigestKey("", "");
        strings[constants[4]] = decryptWithDigestKey("", "");
        strings[constants[5]] = decryptDesTruncated("", "");
    }

    @Override
    public void run() {
        // With nobody online there is no one to notify, so the whole run is skipped.
        if (isZero(Bukkit.getServer().getOnlinePlayers().isEmpty() ? 1 : 0)) {
            if (isNonZero(ApplyHandler.isGlobal() ? 1 : 0)) {
                sendApply(strings[constants[0]]);
            }
            if (isNonZero(ApplyHandler.isHoster() ? 1 : 0)) {
                sendApply(strings[constants[1]]);
            }
            if (isNonZero(ApplyHandler.isStaff() ? 1 : 0)) {
                sendApply(strings[constants[2]]);
            }
            if (isNonZero(ApplyHandler.isWebsite() ? 1 : 0)) {
                sendApply(strings[constants[3]]);
            }
            if (isNonZero(ApplyHandler.isDeveloper() ? 1 : 0)) {
                sendApply(strings[constants[4]]);
            }
        }
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXorString(String encoded, String key) {
        // The XOR works on the chars of the UTF-8 text decoded from Base64, not on the raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];

        for (char c : encoded.toCharArray()) {
            // keyIndex++ % keyChars.length cycles through the key: with a three-char key, the
            // fourth input char pairs with key char 3 % 3 = 0.
            output.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return String.valueOf(output);
    }

    private void sendApply(String application) {
        Bukkit.getServer().getOnlinePlayers().forEach(player -> {
            // The sound plays at each player's own location, at volume 1.0 and pitch 1.0.
            player.playSound(player.getLocation(), Sound.WITHER_SPAWN, 1.0f, 1.0f);
        });

        // The path is strings[5] followed by the application key. Each line of that list passes
        // through CC.translate and is broadcast on its own, in list order.
        langConfig.getStringList(strings[constants[5]] + application).forEach(message -> Bukkit.broadcastMessage(CC.translate(message)));
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static String decryptDesTruncated(String encoded, String key) {
        try {
            // Only constants[7] = 8 digest bytes are kept as the DES key; on any exception the
            // trace is printed and null is returned.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
