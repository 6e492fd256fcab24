/*
 * Answers Rank queries through the chat service held by RankManager's singleton, always naming the
 * world at position indexes[0] of the server's world list. getName and getColor both return the
 * player's primary group, while prefix and suffix come from the matching chat calls. Static group
 * helpers append a group name to one of two stored permission prefixes and ask Bukkit whether the
 * player has that node. The static block runs initIndexes before initStrings because the DES key
 * length, cipher mode, array size and slot positions all come from indexes.
 */
package com.lanrarix.items.rank.impl;

import com.lanrarix.items.rank.Rank;
import com.lanrarix.items.rank.RankManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class LuckPerms implements Rank {
    /**
     * Two permission prefixes: slot indexes[0] (decoded with DES) serves isPlayerInGroup, and slot
     * indexes[1] serves getPlayerGroup.
     */
    private static String[] strings;
    private static int[] indexes;

    static { initIndexes(); initStrings(); }

    private static String decryptDes(String encrypted, String key) {
        try {
            // The DES key is the first indexes[3] bytes of the digest; Arrays.copyOf pads with
            // zeros if the digest is shorter.
            SecretKeySpec k = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), indexes[3]), "DES");
            Cipher c = Cipher.getInstance("DES");
            // indexes[2] is 2, the value of Cipher.DECRYPT_MODE.
            c.init(indexes[2], k);
            return new String(c.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) { e.printStackTrace(); return null; }
    }

    @Override
    public String getName(OfflinePlayer player) {
        // The world list is read on every call; get throws IndexOutOfBoundsException when the
        // server lists fewer than indexes[0] + 1 worlds.
        return RankManager.getInstance().getChat().getPrimaryGroup(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(indexes[0]).getName()), player);
    }

    @Override
    public String getPrefix(OfflinePlayer player) {
        return RankManager.getInstance().getChat().getPlayerPrefix(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(indexes[0]).getName()), player);
    }

    @Override
    public String getSuffix(OfflinePlayer player) {
        return RankManager.getInstance().getChat().getPlayerSuffix(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(indexes[0]).getName()), player);
    }

    @Override
    public String getColor(OfflinePlayer player) {
        // Returns the primary group, the same value as getName.
        return RankManager.getInstance().getChat().getPrimaryGroup(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(indexes[0]).getName()), player);
    }

    public static boolean isPlayerInGroup(Player player, String group) {
        // The node is strings[indexes[0]] followed by the group; a null prefix is appended as the
        // text "null".
        return player.hasPermission(String.valueOf(new StringBuilder().append(strings[indexes[0]]).append(group)));
    }

    private static void initIndexes() {
        indexes = new int[4];
        indexes[0] = (0xFD ^ 0x89 ^ (0xA6 ^ 0x88)) & (13 + 82 - 18 + 162 ^ 83 + 137 - 145 + 106 ^ -" ".length());
        indexes[1] = " ".length();
        indexes[2] = "  ".length();
        indexes[3] = 128 + 96 - 141 + 47 ^ 114 + 66 - 100 + 58;
    }

    public static String getPlayerGroup(Player player, Collection<String> groups) {
        // Groups are checked in iteration order, and the first one held wins; no match or an empty
        // collection returns null.
        for (String group : groups) {
            if (player.hasPermission(String.valueOf(new StringBuilder().append(strings[indexes[1]]).append(group)))) {
                return group;
            }
        }
        return null;
    }

    private static void initStrings() {
        // Sized by indexes[2], which is 2, covering the two slots written below.
        strings = new String[indexes[2]];
        strings[indexes[0]] = decryptDes("", "");
        strings[indexes[1]] = decryptAes("", "");
    }

    // Decrypts a Base64 string with a key derived from the digest of the given key text
    private static String decryptAes(String encrypted, String key) {
        try {
            SecretKeySpec k = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher c = Cipher.getInstance("");
            // indexes[2] is 2, so the cipher decrypts; any exception is printed and the method
            // returns null.
            c.init(indexes[2], k);
            return new String(c.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) { e.printStackTrace(); return null; }
    }
}
