/*
 * Answers rank queries through the chat hook returned by RankManager.getInstance().getChat(),
 * passing the player together with the name of one world taken by index from the server's world
 * list. Color and name both come from getPrimaryGroup, so they match. Static helpers test group
 * membership by appending a group name to a prefix from the strings table and calling
 * Player.hasPermission. The static initializer fills intConstants before strings, because
 * initStrings sizes and indexes its array through intConstants. Entries come from Base64 input run
 * through a cipher and are null if that fails.
 */
package com.lanrarix.lanaligy.rank.impl;

import com.lanrarix.lanaligy.rank.Rank;
import com.lanrarix.lanaligy.rank.RankManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Rank provider for LuckPerms, read through the chat hook of the rank manager.
 */
public class LuckPerms implements Rank {
    private static int[] intConstants;
    private static String[] strings;

    @Override
    public String getPrefix(OfflinePlayer player) {
        // The world list is read on every call; List.get throws IndexOutOfBoundsException if the
        // server has fewer worlds than the index requires.
        return RankManager.getInstance().getChat().getPlayerPrefix(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(intConstants[0]).getName()), player);
    }

    @Override
    public String getName(OfflinePlayer player) {
        return RankManager.getInstance().getChat().getPrimaryGroup(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(intConstants[0]).getName()), player);
    }

    @Override
    public String getSuffix(OfflinePlayer player) {
        return RankManager.getInstance().getChat().getPlayerSuffix(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(intConstants[0]).getName()), player);
    }

    @Override
    public String getColor(OfflinePlayer player) {
        return RankManager.getInstance().getChat().getPrimaryGroup(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(intConstants[0]).getName()), player);
    }
    
    /**
     * Checks groups in iteration order and returns the first whose node the player has, or null
     * when none match or the collection is empty.
     */
    public static String getPlayerGroup(final Player player, final Collection<String> collection) {
        final Iterator<String> iterator = collection.iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            final String s = iterator.next();
            if (isNonZero(player.hasPermission(String.valueOf(new StringBuilder().append(strings[intConstants[1]]).append(s))) ? 1 : 0)) {
                return s;
            }
            "".length();
        }
        return null;
    }
    
    public static boolean isPlayerInGroup(final Player player, final String s) {
        // Uses the slot intConstants[0] prefix, a different table entry from the one
        // getPlayerGroup uses.
        return player.hasPermission(String.valueOf(new StringBuilder().append(strings[intConstants[0]]).append(s)));
    }
    
    /**
     * Receives booleans already mapped to 1 or 0 and turns them back into booleans.
     */
    private static boolean isNonZero (final int n) {
        return n != 0;
    }
    
    static {
        initIntConstants();
        initStrings();
    }
    
    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = (113 + 34 - 131 + 152 ^ 114 + 54 - 96 + 117) & (0x14 ^ 0x2b ^ (0x78 ^ 0x52) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        // Key length that decryptDes passes to Arrays.copyOf.
        intConstants[3] = 128 + 7 - 68 + 75 ^ 103 + 75 - 135 + 91;
    }
    
    private static void initStrings() {
        // "  ".length() is 2, one slot per permission prefix.
        strings = new String[intConstants[2]];
        strings[intConstants[0]] = decryptDefault("", "");
        strings[intConstants[1]] = decryptDes("", "");
    }
    
    private static String decryptDes(final String text, final String text2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(text2.getBytes(StandardCharsets.UTF_8)), intConstants[3]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // Slot 2 holds 2, which equals Cipher.DECRYPT_MODE.
            instance.init(intConstants[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Prints the error and returns null instead of throwing, so the table slot is null and
            // class initialization still succeeds.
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
