/*
 * Answers rank queries through the chat hook returned by RankManager.getInstance().getChat(),
 * scoped to the name of one world taken by index from the server's world list. Before each query
 * the player is looked up again by UUID through Bukkit.getOfflinePlayer, and that object, not the
 * argument, is passed on. Color and name both come from getPrimaryGroup. Static helpers check
 * group membership by appending a group name to a prefix from the strings table and calling
 * Player.hasPermission. The static initializer fills intConstants before strings, since
 * initStrings indexes its array through intConstants.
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

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Rank provider for PermissionsEx, read through the chat hook of the rank manager.
 */
public class PermissionsEx implements Rank {
    private static String[] strings;
    private static int[] intConstants;

    @Override
    public String getPrefix(OfflinePlayer player) {
        // Re-resolving by UUID hands the chat hook Bukkit's own OfflinePlayer for that UUID.
        final OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(player.getUniqueId());
        // The world list is read on every call; List.get throws IndexOutOfBoundsException if the
        // index exceeds the world count.
        return RankManager.getInstance().getChat().getPlayerPrefix(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(intConstants[0]).getName()), offlinePlayer);
    }

    @Override
    public String getName(OfflinePlayer player) {
        final OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(player.getUniqueId());
        return RankManager.getInstance().getChat().getPrimaryGroup(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(intConstants[0]).getName()), offlinePlayer);
    }

    @Override
    public String getSuffix(OfflinePlayer player) {
        final OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(player.getUniqueId());
        return RankManager.getInstance().getChat().getPlayerSuffix(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(intConstants[0]).getName()), offlinePlayer);
    }

    @Override
    public String getColor(OfflinePlayer player) {
        final OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(player.getUniqueId());
        return RankManager.getInstance().getChat().getPrimaryGroup(String.valueOf(RankManager.getInstance().getPlugin().getServer().getWorlds().get(intConstants[0]).getName()), offlinePlayer);
    }
    
    /**
     * Returns the first group, in iteration order, whose node the player holds; null if none does
     * or the collection is empty.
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
        // Takes the prefix from slot intConstants[0], not slot 1 as in getPlayerGroup; prefix and
        // name are joined with no separator.
        return player.hasPermission(String.valueOf(new StringBuilder().append(strings[intConstants[0]]).append(s)));
    }
    
    private static boolean isNonZero (final int n) {
        return n != 0;
    }
    
    private static void initIntConstants() {
        intConstants = new int[4];
        // Index shared by the world lookup and the strings table.
        intConstants[0] = (0x5f ^ 0x1f ^ (0x9b ^ 0x82)) & (0x34 ^ 0x49 ^ (0x61 ^ 0x45) ^ -" ".length()) & ((6 ^ 0x52 ^ (0xaf ^ 0xbc)) & (0xe4 ^ 0xab ^ (0x5a ^ 0x52) ^ -" ".length()) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        // DES key length passed to Arrays.copyOf in decryptDes.
        intConstants[3] = 0x3f ^ 0x37;
    }
    
    static {
        // Must run first, because initStrings reads intConstants for the array size and every
        // index.
        initIntConstants();
        initStrings();
    }
    
    private static void initStrings() {
        strings = new String[intConstants[2]];
        strings[intConstants[0]] = decryptDefault("", "");
        strings[intConstants[1]] = decryptDes("", "");
    }
    
    private static String decryptDes(final String text, final String text2) {
        try {
            // The digest is truncated or zero-padded to intConstants[3] bytes to form the DES key.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(text2.getBytes(StandardCharsets.UTF_8)), intConstants[3]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // Mode 2, equal to Cipher.DECRYPT_MODE.
            instance.init(intConstants[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static String decryptDefault(final String text, final String text2) {
        try {
            // The full digest of the second argument becomes the key.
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
