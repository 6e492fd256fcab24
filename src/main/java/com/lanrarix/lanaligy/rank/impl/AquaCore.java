/*
 * Implements Rank on top of the AquaCore API. Each getter looks up the player's data by UUID and
 * reads the highest rank, returning a fixed table string when no data exists. Two static helpers
 * test group membership through permission nodes built from a table prefix plus the group name.
 * Static setup fills the integer table before the string table, because the decoders and the slot
 * indices depend on it.
 */
package com.lanrarix.lanaligy.rank.impl;

import com.lanrarix.lanaligy.rank.Rank;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.activated.core.api.player.PlayerData;
import me.activated.core.plugin.AquaCoreAPI;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class AquaCore
implements Rank {
    /**
     * Serves as indices into stringConstants, as the cipher mode and as the DES key length.
     */
    private static int[] intConstants;
    /**
     * Holds the fallback strings used when there is no player data, plus the two permission-node
     * prefixes; any slot whose decoding failed is null.
     */
    private static String[] stringConstants;

    static {
        // The integer table must exist before the string table is built, since the string setup
        // indexes and sizes from it.
        AquaCore.initIntConstants();
        AquaCore.initStringConstants();
    }

    @Override
    public String getPrefix(OfflinePlayer offlinePlayer) {
        PlayerData playerData = AquaCoreAPI.INSTANCE.getPlayerData(offlinePlayer.getUniqueId());
        // Player data is fetched afresh on every call. Missing data returns slot 1, otherwise the
        // highest rank's prefix.
        return this.isNull(playerData) ? stringConstants[intConstants[1]] : playerData.getHighestRank().getPrefix();
    }

    public static boolean isPlayerInGroup(Player player, String group) {
        // The node is slot 4 followed by the group name, so the group "vip" checks that prefix
        // plus "vip". This uses a different prefix slot than getPlayerGroup, which uses slot 5.
        return player.hasPermission(String.valueOf(new StringBuilder().append(stringConstants[intConstants[4]]).append(group)));
    }

    // Decrypts a Base64 string with a key made from the hash of the given key
    private static String decryptWithHashKey(String encrypted, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // Mode 2 is Cipher.DECRYPT_MODE. Any failure prints the stack trace and returns null.
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the string, then XORs it with the repeating key
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int i = intConstants[0];
        while (AquaCore.isLess(i, length)) {
            char c = encodedChars[i];
            // The key cycles over the chars: with a 3-char key, chars 0, 3 and 6 all use key char
            // 0.
            stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(stringBuilder);
    }

    @Override
    public String getColor(OfflinePlayer offlinePlayer) {
        PlayerData playerData = AquaCoreAPI.INSTANCE.getPlayerData(offlinePlayer.getUniqueId());
        // The result is the rank's color followed by its name, not the color alone; missing data
        // returns slot 3.
        return this.isNull(playerData) ? stringConstants[intConstants[3]] : String.valueOf(new StringBuilder().append(playerData.getHighestRank().getColor()).append(playerData.getHighestRank().getName()));
    }

    private static void initIntConstants() {
        // The string table size comes from intConstants[6] and the DES key length from
        // intConstants[7].
        intConstants = new int[8];
        AquaCore.intConstants[0] = (142 + 171 - 236 + 99 ^ 51 + 130 - 59 + 9) & (45 + 6 - -31 + 79 ^ 52 + 137 - 148 + 105 ^ -" ".length());
        AquaCore.intConstants[1] = " ".length();
        AquaCore.intConstants[2] = "  ".length();
        AquaCore.intConstants[3] = "   ".length();
        AquaCore.intConstants[4] = 149 ^ 145;
        AquaCore.intConstants[5] = 0x2f ^ 0x42 ^ (0xc7 ^ 0xaf);
        AquaCore.intConstants[6] = 0x36 ^ 0x30;
        AquaCore.intConstants[7] = 1 ^ 9;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    @Override
    public String getName(OfflinePlayer offlinePlayer) {
        PlayerData playerData = AquaCoreAPI.INSTANCE.getPlayerData(offlinePlayer.getUniqueId());
        // Missing data returns slot 0.
        return this.isNull(playerData) ? stringConstants[intConstants[0]] : playerData.getHighestRank().getName();
    }

    private static void initStringConstants() {
        AquaCore.stringConstants = new String[intConstants[6]];
        AquaCore.stringConstants[intConstants[0]] = AquaCore.xorDecode("", "");
        AquaCore.stringConstants[intConstants[1]] = AquaCore.decryptWithHashKey("", "");
        AquaCore.stringConstants[intConstants[2]] = AquaCore.xorDecode("", "");
        AquaCore.stringConstants[intConstants[3]] = AquaCore.decryptDes("", "");
        AquaCore.stringConstants[intConstants[4]] = AquaCore.decryptDes("", "");
        AquaCore.stringConstants[intConstants[5]] = AquaCore.decryptWithHashKey("", "");
    }

    @Override
    public String getSuffix(OfflinePlayer offlinePlayer) {
        PlayerData playerData = AquaCoreAPI.INSTANCE.getPlayerData(offlinePlayer.getUniqueId());
        // Missing data returns slot 2.
        return this.isNull(playerData) ? stringConstants[intConstants[2]] : playerData.getHighestRank().getSuffix();
    }

    // Decrypts a Base64 string with DES, keyed by the truncated hash of the given key
    private static String decryptDes(String encrypted, String key) {
        try {
            // The digest is cut or zero-padded to intConstants[7] bytes by Arrays.copyOf to form
            // the DES key.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public static String getPlayerGroup(Player player, Collection<String> groups) {
        // The groups are checked in the collection's iteration order and the first one the player
        // holds is returned, so that order decides between several matches. It returns null when
        // none match or the collection is empty.
        for (String group : groups) {
            // The 1/0 conversion fed to isNonZero only tests the hasPermission boolean.
            if (!AquaCore.isNonZero(player.hasPermission(String.valueOf(new StringBuilder().append(stringConstants[intConstants[5]]).append(group))) ? 1 : 0)) continue;
            return group;
        }
        return null;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isLess(int n, int limit) {
        return n < limit;
    }

}
