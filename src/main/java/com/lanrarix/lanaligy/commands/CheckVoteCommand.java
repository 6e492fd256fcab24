/*
 * Registers as the executor of a command that tells the sender whether a named player has voted,
 * filling that player's name into a Messages template. It queries HookAPI.playerVoted first and,
 * only on a miss, HookAPI.playerVotedMYSQL. The command is gated by a config flag and then a
 * permission, and it accepts exactly one argument. Its command name, config key, permission, usage
 * text and placeholders come from a strings table that the static initializer decodes using
 * indices from the numbers table.
 */
package com.lanrarix.lanaligy.commands;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.utils.namemc.HookAPI;
import com.lanrarix.lanaligy.utils.namemc.Messages;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CheckVoteCommand
implements CommandExecutor {
    /**
     * Seven entries (numbers[7] = 193 ^ 198 = 7): 0 command name, 1 config key, 2 permission, 3
     * usage text, and 4 to 6 the placeholders replaced by the player name.
     */
    private static String[] strings;
    /**
     * Constants from initNumbers, used as table indices, comparison values, the Cipher mode (2)
     * and the DES key length (8).
     */
    private static int[] numbers;

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean notEqual(int left, int right) {
        return left != right;
    }

    /**
     * Binds command strings[0] to this executor, which depends on the static initializer having
     * already run.
     */
    public CheckVoteCommand(Analigy analigy) {
        analigy.getCommand(strings[numbers[0]]).setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // With the config flag off, returns false, which makes Bukkit show the command's usage.
        if (isZero(Analigy.get().getConfig().getBoolean(strings[numbers[1]]) ? 1 : 0)) {
            return numbers[0] != 0;
        }
        // Permission is tested before the argument count, so a sender without it never sees the
        // usage line.
        if (isZero(commandSender.hasPermission(strings[numbers[2]]) ? 1 : 0)) {
            commandSender.sendMessage(Messages.NO_PERMISSION);
            return numbers[1] != 0;
        }
        // Anything but exactly one argument gets the red usage text strings[3].
        if (notEqual(args.length, numbers[1])) {
            commandSender.sendMessage(ChatColor.RED + strings[numbers[3]]);
            return numbers[1] != 0;
        }
        // The player is resolved by name, and the UUID from that object feeds both vote lookups.
        OfflinePlayer offlinePlayer = Analigy.get().getServer().getOfflinePlayer(args[numbers[0]]);
        // A hit here sends PLAYER_VOTED and skips the MySQL lookup.
        if (isNonZero(HookAPI.playerVoted(offlinePlayer.getUniqueId()) ? 1 : 0)) {
            commandSender.sendMessage(Messages.PLAYER_VOTED.replace(strings[numbers[4]], offlinePlayer.getName()));
            return numbers[1] != 0;
        }
        if (isNonZero(HookAPI.playerVotedMYSQL(offlinePlayer.getUniqueId()) ? 1 : 0)) {
            commandSender.sendMessage(Messages.PLAYER_VOTED.replace(strings[numbers[5]], offlinePlayer.getName()));
            return numbers[1] != 0;
        }
        // Reached only when neither lookup reported a vote.
        commandSender.sendMessage(Messages.PLAYER_DIDNT_VOTE.replace(strings[numbers[6]], offlinePlayer.getName()));
        return numbers[1] != 0;
    }

    // Fills the constant and string tables used throughout the class.
    static {
        initNumbers();
        initStrings();
    }

    private static void initNumbers() {
        numbers = new int[9];
        // 0x6b ^ 0x5e and 3 ^ 0x36 are both 0x35, so the value is 0x35 & ~0x35 = 0.
        numbers[0] = (0x6b ^ 0x5e) & ~(3 ^ 0x36);
        numbers[1] = " ".length();
        numbers[2] = " ".length() << " ".length();
        numbers[3] = " ".length() << " ".length() | " ".length();
        numbers[4] = 135 + 63 - 74 + 13 ^ 122 + 80 - 145 + 84;
        numbers[5] = 101 + 3 - 25 + 79 ^ 123 + 59 - 147 + 120;
        numbers[6] = 0x7c ^ 0x7a;
        numbers[7] = 98 + 95 - 6 + 6 ^ 171 + 21 - 163 + 169;
        // 0x35 ^ 0x55 = 0x60 and 0x79 ^ 0x11 = 0x68, and 0x60 ^ 0x68 = 8, which is the DES key
        // length used by decryptDes.
        numbers[8] = 0x35 ^ 0x55 ^ (0x79 ^ 0x11);
    }

    private static void initStrings() {
        strings = new String[numbers[7]];
        CheckVoteCommand.strings[numbers[0]] = CheckVoteCommand.decryptDes("", "");
        CheckVoteCommand.strings[numbers[1]] = CheckVoteCommand.decryptDes("", "");
        CheckVoteCommand.strings[numbers[2]] = CheckVoteCommand.decryptWithDigestKey("", "");
        CheckVoteCommand.strings[numbers[3]] = CheckVoteCommand.decryptDes("", "");
        CheckVoteCommand.strings[numbers[4]] = CheckVoteCommand.xorDecode("", "");
        CheckVoteCommand.strings[numbers[5]] = CheckVoteCommand.decryptDes("", "");
        CheckVoteCommand.strings[numbers[6]] = CheckVoteCommand.decryptDes("", "");
    }

    /**
     * Uses the full digest of the key as the secret key and decrypts the Base64-decoded input. Any
     * exception is printed and null is returned.
     */
    private static String decryptWithDigestKey(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Hashes the key, keeps the first numbers[8] = 8 bytes as a DES key, and decrypts the
     * Base64-decoded input. Failures are printed and yield null.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean lessThan(int left, int right) {
        return left < right;
    }

    /**
     * Base64-decodes the input, then XORs each char with key[i % key length], cycling the key over
     * inputs longer than it.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = numbers[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = numbers[0];
        while (CheckVoteCommand.lessThan(index, length)) {
            char c = chars[index];
            stringBuilder.append((char)(c ^ keyChars[keyIndex++ % keyChars.length]));
            ++index;
        }
        return String.valueOf(stringBuilder);
    }
}
