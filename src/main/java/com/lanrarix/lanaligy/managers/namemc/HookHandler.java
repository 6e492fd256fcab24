/*
 * Reacts to a player vote: it messages the voter, then broadcasts an announcement with the
 * player's name substituted in. It then schedules a one-off task that runs the configured vote
 * actions for that player. The broadcast placeholder comes from a static string table built once
 * when the class loads. The task decodes its own two strings when it is created. Each action line
 * from the namemc config gets the player name substituted, then is passed to
 * CraftAction.executeActions.
 */
package com.lanrarix.lanaligy.managers.namemc;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.items.utils.CraftAction;
import com.lanrarix.lanaligy.utils.namemc.Messages;
import com.lanrarix.lanaligy.utils.namemc.PlayerVoteEvent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

public class HookHandler implements Listener {

    @EventHandler
    public void onVote(PlayerVoteEvent event) {
        Player player = event.getPlayer();
        player.sendMessage(Messages.YOU_VOTED);

        // strings[0] is the placeholder in the broadcast template, and replace swaps every
        // occurrence of it for the name.
        Bukkit.broadcastMessage(Messages.VOTE_BROADCAST.replace(strings[0], player.getName()));

        // runTask defers the actions to a later server tick on the main thread, so they run after
        // both messages above have been sent and after this handler returns.
        new BukkitRunnable() {
            // Config path of the vote actions and the player name placeholder used in them.
            private final String[] runStrings = {
                    decryptWithKey("", ""),
                    decryptDesWithKey("", "")
            };

            public void run() {
                // Actions run in list order, one executeActions call per line, all for the same
                // player captured from the event.
                List<String> actions = Analigy.get().getNamemcConfig().getStringList(runStrings[0]);
                actions.forEach(action -> {
                    // Reassigning the lambda parameter changes only the local copy, so the
                    // config's list entries keep their placeholder for the next vote.
                    action = action.replace(runStrings[1], player.getName());
                    CraftAction.executeActions(player, action);
                });
            }

            // Decrypts a Base64 string with a key derived from the hash of the given key.
            private String decryptWithKey(String encryptedBase64, String key) {
                // On any exception the trace is printed and null is returned, and that null is
                // stored in runStrings as is.
                try {
                    MessageDigest sha = MessageDigest.getInstance("");
                    byte[] hash = sha.digest(key.getBytes(StandardCharsets.UTF_8));

                    SecretKeySpec secretKey = new SecretKeySpec(hash, "");
                    Cipher cipher = Cipher.getInstance("");
                    cipher.init(Cipher.DECRYPT_MODE, secretKey);

                    byte[] decoded = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
                    return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // Decrypts a Base64 string with DES, using the first 8 bytes of the key's hash.
            private String decryptDesWithKey(String encryptedBase64, String key) {
                try {
                    MessageDigest sha = MessageDigest.getInstance("");
                    byte[] hash = sha.digest(key.getBytes(StandardCharsets.UTF_8));

                    // DES keys are 8 bytes, so only the first 8 bytes of the digest are kept.
                    SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(hash, 8), "DES");
                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(Cipher.DECRYPT_MODE, secretKey);

                    byte[] decoded = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
                    return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }.runTask(Analigy.get());
    }

    private static int[] ints;
    private static String[] strings;

    static {
        // initStringArray reads ints[0], ints[1] and ints[2], so the int table must be filled
        // first.
        initIntArray();
        initStringArray();
    }

    // Decrypts a Base64 string with DES, using the first bytes of the key's hash.
    private static String decryptDes(String encryptedBase64, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] hash = sha.digest(key.getBytes(StandardCharsets.UTF_8));

            // ints[2] evaluates to 8: 0x9f^0xb3 is 0x2c, 0xe6^0x2c is 0xca, and 0xca^0xc2 is 0x08.
            // That matches the 8-byte DES key size.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(hash, ints[2]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] decoded = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringArray() {
        // ints[1] is 1 and ints[0] is 0, since 0x9d^0xc6 and 0xa7^0xfc are both 0x5b. The table
        // therefore holds one string, the broadcast placeholder.
        strings = new String[ints[1]];
        strings[ints[0]] = decryptDes("", "");
    }

    private static void initIntArray() {
        ints = new int[4];
        ints[0] = (0x9d ^ 0xc6) & ~(0xa7 ^ 0xfc);
        ints[1] = " ".length();
        ints[2] = 0xe6 ^ (0x9f ^ 0xb3) ^ 0xc2;
        ints[3] = "  ".length();
    }
}
