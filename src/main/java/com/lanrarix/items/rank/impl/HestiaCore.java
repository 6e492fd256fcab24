/*
 * Adapts the Rank getters to the Hestia API by passing each player's UUID straight through, and
 * adds static group checks based on permissions. getColor returns the same value as getName: the
 * rank text from getRank. The static block fills indexes before strings, because the string array
 * size, slot positions and cipher mode come from indexes. strings holds two permission prefixes,
 * one for isPlayerInGroup and one for getPlayerGroup; each prefix is joined with a group name to
 * form the node asked of Bukkit.
 */
package com.lanrarix.items.rank.impl;

import com.lanrarix.items.rank.Rank;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.quartz.hestia.HestiaAPI;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class HestiaCore implements Rank {
    /**
     * Array positions and cipher mode; indexes[2] is both the length of strings and the decrypt
     * mode 2.
     */
    private static int[] indexes;
    private static String[] strings;

    static { initIndexes(); initStrings(); }

    @Override
    public String getName(OfflinePlayer player) {
        return HestiaAPI.instance.getRank(player.getUniqueId());
    }

    @Override
    public String getPrefix(OfflinePlayer player) {
        return HestiaAPI.instance.getRankPrefix(player.getUniqueId());
    }

    @Override
    public String getSuffix(OfflinePlayer player) {
        return HestiaAPI.instance.getRankSuffix(player.getUniqueId());
    }

    @Override
    public String getColor(OfflinePlayer player) {
        return HestiaAPI.instance.getRank(player.getUniqueId());
    }

    public static boolean isPlayerInGroup(Player player, String group) {
        // The node is strings[indexes[0]] followed by the group; if that decrypt failed,
        // StringBuilder appends the text "null" in place of the prefix.
        return player.hasPermission(String.valueOf(new StringBuilder().append(strings[indexes[0]]).append(group)));
    }

    private static void initIndexes() {
        indexes = new int[3];
        indexes[0] = (0xAB ^ 0xBE ^ (0xD8 ^ 0x84)) & (12 + 60 - (-42) + 110 ^ 72 + 155 - 119 + 61 ^ -" ".length());
        // indexes[1] and indexes[2] are the lengths 1 and 2 of the space strings.
        indexes[1] = " ".length();
        indexes[2] = "  ".length();
    }

    public static String getPlayerGroup(Player player, Collection<String> groups) {
        // The first group in iteration order whose node the player holds is returned; an empty
        // collection or no match gives null.
        for (String group : groups) {
            if (player.hasPermission(String.valueOf(new StringBuilder().append(strings[indexes[1]]).append(group)))) {
                return group;
            }
        }
        return null;
    }

    private static void initStrings() {
        // Two slots, enough for the two entries written below.
        strings = new String[indexes[2]];
        strings[indexes[0]] = decryptAes("", "");
        strings[indexes[1]] = decryptAes("", "");
    }

    // Decrypts a Base64 string with a key derived from the digest of the given key text
    private static String decryptAes(String encrypted, String key) {
        try {
            SecretKeySpec k = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher c = Cipher.getInstance("");
            // indexes[2] is 2, the value of Cipher.DECRYPT_MODE.
            c.init(indexes[2], k);
            return new String(c.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) { e.printStackTrace(); return null; }
    }
}
