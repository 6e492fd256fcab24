/*
 * Implements Rank by reading rank data from ZoomAPI for the online Player with the given UUID, and
 * adds static helpers that check group membership through permission nodes. The static block fills
 * the numbers table before initStrings builds two permission prefixes: one by Base64 plus XOR
 * decoding, the other by Base64 plus cipher decryption.
 */
package com.lanrarix.items.rank.impl;

import club.frozed.core.ZoomAPI;

import com.lanrarix.items.rank.Rank;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collection;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Zoom implements Rank {
	private static int[] numbers;
	private static String[] strings;

	static {
		initNumbers();
		initStrings();
	}

	private static boolean isLess(final int x, final int y) {
		return x < y;
	}

	@Override
	public String getSuffix(final OfflinePlayer player) {
		// Bukkit.getPlayer returns null for a player who is not online, and that null goes
		// straight to ZoomAPI; the same holds for the other Rank methods here.
		final Player p = Bukkit.getPlayer(player.getUniqueId());

		return ZoomAPI.getRankSuffix(p);
	}

	@Override
	public String getColor(final OfflinePlayer player) {
		final Player p = Bukkit.getPlayer(player.getUniqueId());

		// Puts the rank colour in front of the rank name, so callers receive a name that is
		// already coloured.
		return String.valueOf(new StringBuilder().append(ZoomAPI.getRankColor(p)).append(ZoomAPI.getRankName(p)));
	}

	@Override
	public String getName(final OfflinePlayer player) {
		final Player p = Bukkit.getPlayer(player.getUniqueId());

		return ZoomAPI.getRankName(p);
	}

	/**
	 * Uses the whole key digest as the key bytes and decrypts in mode numbers[2], which is 2
	 * (Cipher.DECRYPT_MODE). Prints the stack trace and returns null on any failure.
	 */
	private static String decryptDes(String encrypted, String key) {
		try {

			final SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");

			cipher.init(numbers[2], keySpec);

			return new String(
					cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	public static boolean isPlayerInGroup(Player player, String group) {
		return player.hasPermission(String.valueOf(new StringBuilder().append(Zoom.strings[numbers[0]]).append(group)));
	}

	@Override
	public String getPrefix(final OfflinePlayer player) {
		final Player p = Bukkit.getPlayer(player.getUniqueId());

		return ZoomAPI.getRankPrefix(p);
	}

	private static boolean isNonZero(final int i) {
		return i != 0;
	}

	/**
	 * Base64-decodes s, then XORs each char with the key char at k modulo the key length, so the
	 * key repeats across the text. Example: 'A' (65) XOR 'a' (97) gives 32, a space.
	 */
	private static String xorDecode(String s, final String key) {
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int k = numbers[0];
		final char[] charArray = s.toCharArray();
		int len = charArray.length;
		int j = numbers[0];
		while (isLess(j, len)) {
			final char c = charArray[j];

			sb.append((char) (c ^ keyChars[k++ % keyChars.length]));
			++j;
		}
		return String.valueOf(sb);
	}

	private static void initNumbers() {
		numbers = new int[3];
		(numbers)[0] = (0x3c ^ 0xc ^ (0x31 ^ 0x5d)) & (33 + 22 - -52 + 47 ^ 187 + 36 - 221 + 196 ^ -" ".length());
		(numbers)[1] = " ".length();
		(numbers)[2] = "  ".length();
	}

	/**
	 * Works the same as in PermissionsEx, using this class's strings[1] prefix: it returns the
	 * first group the player has a node for, or null.
	 */
	public static String getPlayerGroup(Player player, Collection<String> groups) {
		Iterator iterator = groups.iterator();
		while (isNonZero(iterator.hasNext() ? 1 : 0)) {
			String group = (String) iterator.next();
			if (isNonZero(player.hasPermission(String.valueOf(new StringBuilder().append(Zoom.strings[numbers[1]]).append(group))) ? 1 : 0)) {
				return group;
			}
		}
		return null;
	}

	private static void initStrings() {
		// strings[0], XOR-decoded, prefixes isPlayerInGroup; strings[1], decrypted, prefixes
		// getPlayerGroup.
		strings = new String[numbers[2]];

		strings[0] = xorDecode("", "");
		strings[1] = decryptDes("", "");
	}
}
