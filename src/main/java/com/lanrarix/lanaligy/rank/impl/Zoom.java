/*
 * Adapts the Rank interface to ZoomAPI by looking up the online Player for an offline player's
 * UUID and asking ZoomAPI for the rank field requested. Two static helpers test Bukkit permissions
 * made by prefixing a group name with a string built when the class loads. The static initializer
 * fills the integer table before the string table, because building the strings reads it.
 */
package com.lanrarix.lanaligy.rank.impl;

import club.frozed.core.ZoomAPI;

import com.lanrarix.lanaligy.rank.Rank;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Zoom implements Rank {
	private static int[] constants;
	private static String[] strings;

	static {
		// Must run before initStrings, whose array size, indices and decryptors all read constants
		// and would otherwise hit a null array.
		initConstants();
		initStrings();
	}

	@Override
	public String getColor(OfflinePlayer player) {
		// Bukkit.getPlayer finds only online players, so for an offline player these ZoomAPI calls
		// get null.
		Player virtualPlayer = Bukkit.getPlayer(player.getUniqueId());
		// The colour is placed in front of the rank name, so the result is the coloured name and
		// not the colour alone.
		return ZoomAPI.getRankColor(virtualPlayer) + ZoomAPI.getRankName(virtualPlayer);
	}

	private static void initConstants() {
		constants = new int[4];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
		constants[3] = 8;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	@Override
	public String getSuffix(OfflinePlayer player) {
		Player virtualPlayer = Bukkit.getPlayer(player.getUniqueId());
		return ZoomAPI.getRankSuffix(virtualPlayer);
	}

	@Override
	public String getName(OfflinePlayer player) {
		Player virtualPlayer = Bukkit.getPlayer(player.getUniqueId());
		return ZoomAPI.getRankName(virtualPlayer);
	}

	@Override
	public String getPrefix(OfflinePlayer player) {
		Player virtualPlayer = Bukkit.getPlayer(player.getUniqueId());
		return ZoomAPI.getRankPrefix(virtualPlayer);
	}

	// DES key taken from the first 8 bytes of the digested key string
	private static String decryptDesTruncated(String encoded, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[3]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			// constants[2] is 2, the value of Cipher.DECRYPT_MODE, so the cipher decrypts; any
			// exception is printed and null is returned.
			cipher.init(constants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initStrings() {
		// Slot 0 holds the prefix used by isPlayerInGroup and slot 1 the prefix used by
		// getPlayerGroup.
		strings = new String[constants[2]];
		strings[constants[0]] = decryptDesTruncated("", "");
		strings[constants[1]] = decryptWithDigestKey("", "");
	}

	public static boolean isPlayerInGroup(Player player, String group) {
		return player.hasPermission(strings[constants[0]] + group);
	}

	// Returns the first group whose permission the player holds
	public static String getPlayerGroup(Player player, Collection<String> groups) {
		// Groups are tried in the collection's own iteration order, so that order decides which
		// match wins; an empty collection or no match gives null.
		for (String group : groups) {
			if (isNonZero(player.hasPermission(strings[constants[1]] + group) ? 1 : 0)) {
				return group;
			}
		}
		return null;
	}

	private static String decryptWithDigestKey(String encoded, String key) {
		try {
			// Unlike decryptDesTruncated, the whole digest output is used as the key with no
			// truncation.
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
