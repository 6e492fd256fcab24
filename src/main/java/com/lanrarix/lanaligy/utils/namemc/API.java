/*
 * Asks a remote web service whether a player has voted, by building a URL from three decrypted
 * string parts, a NameMC config value and the player's UUID. A static initializer fills an integer
 * table and then the URL parts, which voted indexes into. Each response line is parsed as a
 * boolean, so the last line read decides the answer.
 */
package com.lanrarix.lanaligy.utils.namemc;

import com.lanrarix.lanaligy.Analigy;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class API
{
	/**
	 * Index and size table holding 0, 1, 2, 3 and 8; the 8 is the DES key length in bytes.
	 */
	private static int[] smallInts;
	private static String[] urlParts;
	static
	{
		// Order matters: initUrlParts sizes and indexes its array through smallInts, so the table
		// must be filled first.
		initSmallInts();
		initUrlParts();
	}
	
	private static boolean isNotNull(final Object object)
	{
		return object != null;
	}
	
	private static void initSmallInts()
	{
		(API.smallInts = new int[5])[0] = (0xb ^ 0x69) & ~(0x28 ^ 0x4a);
		API.smallInts[1] = " ".length();
		API.smallInts[2] = "  ".length();
		API.smallInts[3] = "   ".length();
		API.smallInts[4] = 0x74 ^ 0x7c;
	}
	
	public boolean voted(Player player)
	{
		// Starts at 0, so a failure before any line is read reports false.
		int result = API.smallInts[0];
		try
		{
			URL url = new URL(String.valueOf(new StringBuilder().append(API.urlParts[API.smallInts[0]]).append(Analigy.get().getNamemcConfig().getString(API.urlParts[API.smallInts[1]])).append(API.urlParts[API.smallInts[2]]).append(player.getUniqueId().toString())));
			URLConnection urlConnection = url.openConnection();
			InputStream inputStream = urlConnection.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String line = null;
			// Each line overwrites result: a body of "true" then "false" yields false, and any
			// line other than "true" (ignoring case) counts as false.
			while ((isNotNull(line = bufferedReader.readLine())))
			{
				result = Boolean.parseBoolean(line) ? 1 : 0;
				"".length();
				if ("  ".length() == 0)
				{
					return ((0x52 ^ 0x1a) & ~(0x5e ^ 0x16) & 1) != 0;
				}
			}
			bufferedReader.close();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			// Returns whatever was parsed before the failure instead of propagating the exception.
			return (result & 1) != 0;
		}
		"".length();
		if (-(0x5e ^ 0x5b) >= 0)
		{
			return ((0x83 ^ 0x99) & ~(0x75 ^ 0x6f) & 1) != 0;
		}
		return (result & 1) != 0;
	}
	
	private static void initUrlParts()
	{
		(API.urlParts = new String[API.smallInts[3]])[API.smallInts[0]] = decrypt("", "");
		API.urlParts[API.smallInts[1]] = decrypt("", "");
		API.urlParts[API.smallInts[2]] = decrypt("", "");
	}
	
	// Decodes Base64 text and decrypts it with DES, keyed by a digest of the given key
	private static String decrypt(final String text, final String key)
	{
		try
		{
			// Arrays.copyOf trims the digest to 8 bytes, the key size DES needs, padding with
			// zeros if it is shorter.
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), API.smallInts[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			// Mode 2 is Cipher.DECRYPT_MODE.
			cipher.init(API.smallInts[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			return null;
		}
	}
}
