/*
 * Answers rank queries by forwarding each player's UUID to HestiaAPI.instance, and offers static
 * helpers that test group membership through permission nodes. Both helpers build a node by
 * appending a group name to a prefix from the strings table and then ask Player.hasPermission. The
 * static initializer fills intConstants before strings, since initStrings sizes and indexes its
 * array through intConstants. Table entries come from Base64 input run through a cipher keyed by a
 * digest, and an entry is null if that fails.
 */
package com.lanrarix.lanaligy.rank.impl;

import com.lanrarix.lanaligy.rank.Rank;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.quartz.hestia.HestiaAPI;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Rank provider backed by the HestiaCore API.
 */
public class HestiaCore implements Rank {
    private static int[] intConstants;
    private static String[] strings;

    @Override
    public String getPrefix(OfflinePlayer player) {
        return HestiaAPI.instance.getRankPrefix(player.getUniqueId());
    }

    @Override
    public String getName(OfflinePlayer player) {
        return HestiaAPI.instance.getRank(player.getUniqueId());
    }

    @Override
    public String getSuffix(OfflinePlayer player) {
        return HestiaAPI.instance.getRankSuffix(player.getUniqueId());
    }

    @Override
    public String getColor(OfflinePlayer player) {
        // Uses the same getRank call as getName, so the color is the rank name itself.
        return HestiaAPI.instance.getRank(player.getUniqueId());
    }
    
    /**
     * Returns the first group, in the collection's iteration order, whose node the player has; an
     * empty collection or no match gives null.
     */
    public static String getPlayerGroup(final Player player, final Collection<String> collection) {
        final Iterator<String> iterator = collection.iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            final String s = iterator.next();
            // Prefix and group name are joined directly, with no separator added.
            if (isNonZero(player.hasPermission(String.valueOf(new StringBuilder().append(strings[intConstants[1]]).append(s))) ? 1 : 0)) {
                return s;
            }
            "".length();
        }
        return null;
    }
    
    public static boolean isPlayerInGroup(final Player player, final String s) {
        // Reads the prefix from slot intConstants[0], not slot 1 as getPlayerGroup does.
        return player.hasPermission(String.valueOf(new StringBuilder().append(strings[intConstants[0]]).append(s)));
    }
    
    private static boolean isNonZero (final int n) {
        return n != 0;
    }
    
    static {
        initIntConstants();
        initStrings();
    }
    
    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = (0x49 ^ 0x16) & ~(0x3f ^ 0x60);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        // Length that decryptDes cuts its digest key to.
        intConstants[3] = 0x16 ^ 0x51 ^ (0 ^ 0x4f);
    }
    
    private static void initStrings() {
        strings = new String[intConstants[2]];
        strings[intConstants[0]] = decryptDes("", "");
        strings[intConstants[1]] = decryptDefault("", "");
    }
    
    private static String decryptDes(final String text, final String text2) {
        try {
            // Arrays.copyOf truncates or zero-pads the digest to intConstants[3] bytes for the DES
            // key.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(text2.getBytes(StandardCharsets.UTF_8)), intConstants[3]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // "  ".length() is 2, matching Cipher.DECRYPT_MODE.
            instance.init(intConstants[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // The failure is printed and null stored, so class initialization still completes.
            ex.printStackTrace();
            return null;
        }
    }
    
    private static String decryptDefault(final String text, final String text2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(text2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(intConstants[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
