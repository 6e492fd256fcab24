/*
 * Checks each online player on every run and fires a vote event for those the API reports as voted
 * but who are not yet recorded. A config flag chooses the record. When it is set, a player is new
 * if the database has no account for their UUID, and a PlayerVoteEventMYSQL is fired. Otherwise,
 * if a second flag is false, the known-voters list is checked instead and a PlayerVoteEvent is
 * fired. Both flag keys come from a static table filled once when the class loads.
 */
package com.lanrarix.lanaligy.managers.namemc;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.utils.namemc.PlayerVoteEvent;
import com.lanrarix.lanaligy.utils.namemc.PlayerVoteEventMYSQL;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class HookListener extends BukkitRunnable {
    @Override
    public void run() {
        // The flags, the API and the records are queried once per player, not once per run.
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            if (isNonZero(Analigy.get().getConfig().getBoolean(strings[0]) ? 1 : 0)) {
                // Each isNonZero/isZero call on a 1/0 value is just the boolean or its negation.
                // Because && short-circuits, the database is queried only for players the API says
                // voted.
                if (isNonZero(Analigy.get().getApi().voted(player) ? 1 : 0) && isZero(Analigy.get().getDatabaseManager().hasAccount(Analigy.get().getMySQLInfo().getConnection(), player.getUniqueId()) ? 1 : 0)) 
                {
                    PlayerVoteEventMYSQL event = new PlayerVoteEventMYSQL(player);
                    Bukkit.getServer().getPluginManager().callEvent(event);
                }
            } else if (isZero(Analigy.get().getConfig().getBoolean(strings[1]) ? 1 : 0) && isNonZero(Analigy.get().getApi().voted(player) ? 1 : 0) && isZero(Analigy.get().getKnownVoters().contains(player.getUniqueId().toString()) ? 1 : 0)) {
                PlayerVoteEvent event = new PlayerVoteEvent(player);
                Bukkit.getServer().getPluginManager().callEvent(event);
            }
        }
    }

    private static int[] ints;
    private static String[] strings;

    static {
        initIntArray();
        initStringArray();
    }

    // Decrypts a Base64 string with Blowfish, keyed by the hash of the given key.
    private static String decryptBlowfish(String encryptedBase64, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] hash = sha.digest(key.getBytes(StandardCharsets.UTF_8));

            // Blowfish takes variable-length keys, so the full digest is used without truncation.
            SecretKeySpec secretKey = new SecretKeySpec(hash, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] decoded = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts a Base64 string with DES, using the first bytes of the key's hash.
    private static String decryptDes(String encryptedBase64, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] hash = sha.digest(key.getBytes(StandardCharsets.UTF_8));

            // ints[3] is 8 (0xec^0xe4), the DES key length in bytes.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(hash, ints[3]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] decoded = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Callers pass 1 or 0 converted from a boolean, so these reduce to the boolean and its
     * negation.
     */
    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static void initIntArray() {
        ints = new int[4];
        // ints[0] is 0, because both XOR chains give 0x45 and 0x45 & ~0x45 is 0. ints[1] and
        // ints[2] are 1 and 2.
        ints[0] = (0x58 ^ 0x28 ^ (0x93 ^ 0xa6)) & ~(0x1b ^ 0x70 ^ (0x50 ^ 0x7e));
        ints[1] = " ".length();
        ints[2] = "  ".length();
        ints[3] = 0xec ^ 0xe4;
    }

    private static void initStringArray() {
        // Two slots: strings[0] holds the first flag key from the DES routine and strings[1] the
        // second flag key from the Blowfish routine.
        strings = new String[ints[2]];
        strings[ints[0]] = decryptDes("", "");
        strings[ints[1]] = decryptBlowfish("", "UAldm");
    }
}
