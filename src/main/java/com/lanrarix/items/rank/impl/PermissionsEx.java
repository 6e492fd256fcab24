/*
 * Adapts a chat provider reached through RankManager to the Rank interface, and adds static
 * helpers that test group membership through permission nodes. The static block fills the numbers
 * table first and then builds the strings array, which holds two permission prefixes made by
 * Base64-decoding and DES-decrypting literals. Each of the four Rank methods asks the provider
 * about the world at index numbers[0] of the server's world list.
 */
package com.lanrarix.items.rank.impl;

import com.lanrarix.items.rank.Rank;
import com.lanrarix.items.rank.RankManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class PermissionsEx implements Rank{
    private static int[] numbers;
    private static String[] strings;

	static {
		// Order matters: initStrings reads numbers[2] for the array size and the cipher mode, so
		// initNumbers must run first.
		initNumbers();
		initStrings();
	}
    /**
     * Hashes the key text and keeps only the first numbers[3] bytes of the digest as the DES key.
     * It then Base64-decodes the input and decrypts it in mode numbers[2], which is 2, the value
     * Cipher uses for DECRYPT_MODE. Any failure prints the stack trace and returns null.
     */
    private static String decryptDesTruncated(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[3]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStrings() {
        // strings[0] is the prefix for isPlayerInGroup and strings[1] the prefix for
        // getPlayerGroup; if decryption returned null, StringBuilder appends the text null.
        strings = new String[numbers[2]];
        strings[numbers[0]] = decryptDes("", "");
        strings[numbers[1]] = decryptDesTruncated("", "");
    }

    /**
     * Returns the primary group name, exactly as getName does, rather than a colour code.
     */
    @Override
    public String getColor(OfflinePlayer player) {
        final OfflinePlayer op = Bukkit.getOfflinePlayer(player.getUniqueId());
        return RankManager.getInstance().getChat().getPrimaryGroup(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(numbers[0]).getName()), op);
    }

    @Override
    public String getPrefix(OfflinePlayer player) {
        final OfflinePlayer op = Bukkit.getOfflinePlayer(player.getUniqueId());
        return RankManager.getInstance().getChat().getPlayerPrefix(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(numbers[0]).getName()), op);
    }

	/**
	 * numbers[1] and numbers[2] are 1 and 2, the lengths of one- and two-space strings; the whole
	 * table must be filled before any other static member runs.
	 */
	private static void initNumbers() {
        numbers = new int[4];
        numbers[0] = ((0x39 ^ 0x71) & (0xFFFFFFFF ^ 0x72 ^ 0x3A));
        numbers[1] = " ".length();
        numbers[2] = "  ".length();
        numbers[3] = 54 + 46 - 80 + 168 ^ 178 + 88 - 244 + 158;
    }

    /**
     * Unlike decryptDesTruncated, this uses the full digest as the key bytes; it also decrypts in
     * mode 2 and returns null on failure.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getName(OfflinePlayer player) {
        final OfflinePlayer op = Bukkit.getOfflinePlayer(player.getUniqueId());
        return RankManager.getInstance().getChat().getPrimaryGroup(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(numbers[0]).getName()), op);
    }

    @Override
    public String getSuffix(OfflinePlayer player) {
        final OfflinePlayer op = Bukkit.getOfflinePlayer(player.getUniqueId());
        return RankManager.getInstance().getChat().getPlayerSuffix(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(numbers[0]).getName()), op);
    }

    /**
     * Returns the first group, in the collection's iteration order, for which the player holds
     * strings[1] followed by the group name. An empty collection or no match gives null. Example:
     * with groups [admin, mod] and a player holding only the mod node, the result is mod.
     */
    public static String getPlayerGroup(Player player, Collection<String> groups)
    {
        Iterator iterator = groups.iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0))
        {
            String group = (String)iterator.next();
            if (isNonZero(player.hasPermission(String.valueOf(new StringBuilder().append(strings[numbers[1]]).append(group))) ? 1 : 0)) {
                return group;
            }
        }
        return null;
    }

    public static boolean isPlayerInGroup(Player player, String group) {
        return player.hasPermission(String.valueOf(new StringBuilder().append(PermissionsEx.strings[numbers[0]]).append(group)));
    }

	/**
	 * Turns the 0/1 flags that callers build from booleans back into a boolean.
	 */
	private static boolean isNonZero(int n) {
		return n != 0;
	}
}
