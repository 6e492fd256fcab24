/*
 * Implements the Rank lookups on top of the AquaCore player API and adds static group checks based
 * on permissions. The static block runs initIndexes before initStrings, because the array size,
 * slot positions, cipher mode and DES key length all come from rankIndexes, and every other method
 * reads both arrays. Each getter loads the player's PlayerData by UUID and reads the player's
 * highest rank. When there is no data, the getter returns a stored fallback from rankStrings
 * instead. The group helpers join a stored prefix with a group name and ask Bukkit whether the
 * player holds that permission node.
 */
package com.lanrarix.items.rank.impl;

import com.lanrarix.items.rank.Rank;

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

public class AquaCore implements Rank {
    /**
     * Small integers used as array positions, as the cipher mode and as the DES key length, filled
     * once by initIndexes.
     */
    private static int[] rankIndexes;
    /**
     * Decoded constants: slots 0 to 3 are the getters' fallbacks and slots 4 and 5 are the
     * permission prefixes; a slot is null when its decrypt call failed.
     */
    private static String[] rankStrings;

    static { initIndexes(); initStrings(); }

    private static boolean isNull(Object o) { return o == null; }

    // Decrypts a Base64 string with a key derived from the digest of the given key text
    private static String decryptAes(String encrypted, String key) {
        try {
            // The digest of the UTF-8 key text becomes the raw key bytes, so the key length equals
            // the digest's output size.
            SecretKeySpec k = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher c = Cipher.getInstance("");
            // rankIndexes[2] is 2, the value of Cipher.DECRYPT_MODE, so the cipher is set up to
            // decrypt.
            c.init(rankIndexes[2], k);
            // The input is Base64-decoded, then decrypted, then read as UTF-8 text; any failure
            // (algorithm, key, padding or Base64) is printed and the method returns null.
            return new String(c.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) { e.printStackTrace(); return null; }
    }

    private static void initIndexes() {
        // Eight slots; every later read of rankIndexes depends on this running first in the static
        // block.
        rankIndexes = new int[8];
        rankIndexes[0] = (0x64 ^ 0x54 ^ (0x7B ^ 0x64)) & (35 + 40 - 24 + 120 ^ 14 + 118 - 103 + 103 ^ -" ".length());
        // Slots 1 to 3 are the lengths of one-, two- and three-space strings, that is 1, 2 and 3.
        rankIndexes[1] = " ".length();
        rankIndexes[2] = "  ".length();
        rankIndexes[3] = "   ".length();
        rankIndexes[4] = 0xF8 ^ 0x88 ^ (0xE5 ^ 0x91);
        rankIndexes[5] = 0x5C ^ 0x59;
        rankIndexes[6] = 0x94 ^ 0x92;
        rankIndexes[7] = 0x2F ^ 0x27;
    }

    @Override
    public String getName(OfflinePlayer player) {
        PlayerData playerData = AquaCoreAPI.INSTANCE.getPlayerData(player.getUniqueId());
        // With no AquaCore data for this UUID, the stored fallback name is returned; otherwise the
        // name of the player's highest rank is returned.
        return isNull(playerData) ? rankStrings[rankIndexes[0]] : playerData.getHighestRank().getName();
    }

    @Override
    public String getPrefix(OfflinePlayer player) {
        PlayerData playerData = AquaCoreAPI.INSTANCE.getPlayerData(player.getUniqueId());
        return isNull(playerData) ? rankStrings[rankIndexes[1]] : playerData.getHighestRank().getPrefix();
    }

    @Override
    public String getSuffix(OfflinePlayer player) {
        PlayerData playerData = AquaCoreAPI.INSTANCE.getPlayerData(player.getUniqueId());
        return isNull(playerData) ? rankStrings[rankIndexes[2]] : playerData.getHighestRank().getSuffix();
    }

    @Override
    public String getColor(OfflinePlayer player) {
        PlayerData playerData = AquaCoreAPI.INSTANCE.getPlayerData(player.getUniqueId());
        // The color text is followed directly by the rank name, so the result carries both the
        // color and the name.
        return isNull(playerData) ? rankStrings[rankIndexes[3]] :
                String.valueOf(new StringBuilder().append(playerData.getHighestRank().getColor()).append(playerData.getHighestRank().getName()));
    }

    public static boolean isPlayerInGroup(Player player, String group) {
        // The permission node is the stored prefix followed by the group, so group "vip" is tested
        // as prefix + "vip"; a null prefix is appended as the text "null".
        return player.hasPermission(String.valueOf(new StringBuilder().append(rankStrings[rankIndexes[4]]).append(group)));
    }

    private static void initStrings() {
        // The length comes from rankIndexes[6] and must exceed rankIndexes[5], the highest slot
        // written below.
        rankStrings = new String[rankIndexes[6]];
        rankStrings[rankIndexes[0]] = decryptDes("", "");
        rankStrings[rankIndexes[1]] = decryptAes("", "");
        rankStrings[rankIndexes[2]] = decryptAes("", "");
        rankStrings[rankIndexes[3]] = decryptAes("", "");
        rankStrings[rankIndexes[4]] = decryptAes("", "");
        rankStrings[rankIndexes[5]] = decryptDes("", "");
    }

    public static String getPlayerGroup(Player player, Collection<String> collection) {
        // Groups are tried in the collection's iteration order, and the first group whose node the
        // player holds is returned; an empty collection or no match gives null.
        for (String group : collection) {
            if (player.hasPermission(String.valueOf(new StringBuilder().append(rankStrings[rankIndexes[5]]).append(group)))) {
                return group;
            }
        }
        return null;
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            // The DES key is the first rankIndexes[7] bytes of the digest; Arrays.copyOf pads with
            // zeros if the digest is shorter.
            SecretKeySpec k = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), rankIndexes[7]), "DES");
            Cipher c = Cipher.getInstance("DES");
            c.init(rankIndexes[2], k);
            return new String(c.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) { e.printStackTrace(); return null; }
    }
}
