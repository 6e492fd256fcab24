/*
 * Handles a player command that opens the items shop category menu, or otherwise sends a chat
 * message from the encoded strings. The static block builds the numbers table first and then
 * decodes the strings table from it, and both tables are then read-only state that the constructor
 * and onCommand index into. The command does anything only when a config flag is on, the argument
 * count is not 1 and the sender is a player. The menu opens only for players under SOTW protection
 * or standing in a safezone claim.
 */
package com.lanrarix.lanaligy.commands;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.managers.itemsshop.ItemsShopCategoryMenu;
import com.lanrarix.lanaligy.utils.CC;

import dev.lrusian.pepsi.Pepsi;
import dev.lrusian.pepsi.factions.claim.ClaimManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ItemsCommand implements CommandExecutor {

    // Encoded command name, config key and messages, decoded once at class load
    private static String[] strings;
    /**
     * Integer constants used as array indices, the strings array length, the cipher mode and the
     * key length; entries 1, 2 and 3 are 1, 2 and 3.
     */
    private static int[] numbers;

    static {
        // Must run before initStrings, which sizes and indexes the strings array from numbers and
        // whose decrypt helpers also read numbers.
        ItemsCommand.initNumbers();
        ItemsCommand.initStrings();
    }

    public ItemsCommand(Analigy plugin) {
        // Registers this object as executor of the command named by strings[numbers[0]]; Bukkit's
        // getCommand returns null for a command not declared in plugin.yml, so this line then
        // throws.
        plugin.getCommand(strings[numbers[0]]).setExecutor(this);
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static void initNumbers() {
        numbers = new int[7];
        ItemsCommand.numbers[0] = (0x4D ^ 0x70) & ~(0x23 ^ 0x1E);
        ItemsCommand.numbers[1] = " ".length();
        ItemsCommand.numbers[2] = "  ".length();
        ItemsCommand.numbers[3] = "   ".length();
        ItemsCommand.numbers[4] = 0x61 ^ 0x65;
        ItemsCommand.numbers[5] = 4 ^ 0x48 ^ (0x16 ^ 0x5F);
        ItemsCommand.numbers[6] = 0x5A ^ 0x77 ^ (0xF ^ 0x2A);
    }

    private static void initStrings() {
        strings = new String[numbers[5]];
        ItemsCommand.strings[numbers[0]] = ItemsCommand.decryptDes("", "");
        ItemsCommand.strings[numbers[1]] = ItemsCommand.decryptCipher("", "");
        ItemsCommand.strings[numbers[2]] = ItemsCommand.decryptDes("", "");
        ItemsCommand.strings[numbers[3]] = ItemsCommand.decryptXor("", "");
        ItemsCommand.strings[numbers[4]] = ItemsCommand.decryptCipher("", "");
    }

    private static boolean notEqual(int n, int n2) {
        return n != n2;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Any failed condition skips to the final return, which gives back numbers[0] != 0 to
        // Bukkit; a false return makes Bukkit show the command's usage text.
        if (ItemsCommand.isNotZero(Analigy.get().getConfig().getBoolean(strings[numbers[1]]) ? 1 : 0) && ItemsCommand.notEqual(args.length, numbers[1]) && commandSender instanceof Player) {
            Player player = (Player) commandSender;
            if (ItemsCommand.isNotZero(Pepsi.getInstance().getSotwHandler().isUnderSotwProtection(player) ? 1 : 0)) {
                new ItemsShopCategoryMenu().openMenu(player);
                // numbers[1] is 1, so this and every other return inside the player block report
                // the command as handled.
                return numbers[1] != 0;
            }
            if (ItemsCommand.isNotZero(ClaimManager.getInstance().getFactionAt(player).isSafezone() ? 1 : 0)) {
                new ItemsShopCategoryMenu().openMenu(player);
                return numbers[1] != 0;
            }
            // Reached only when the player is neither under SOTW protection nor in a safezone, so
            // it sends the strings[2] message.
            if (ItemsCommand.isZero(ClaimManager.getInstance().getFactionAt(player).isSafezone() ? 1 : 0)) {
                player.sendMessage(CC.translate(strings[numbers[2]]));
                return numbers[1] != 0;
            }
            if (ItemsCommand.isZero(Pepsi.getInstance().getSotwHandler().isUnderSotwProtection(player) ? 1 : 0)) {
                player.sendMessage(CC.translate(strings[numbers[3]]));
                return numbers[1] != 0;
            }
            if (ItemsCommand.isZero(Pepsi.getInstance().getSotwHandler().isUnderSotwProtection(player) ? 1 : 0) && ItemsCommand.isZero(ClaimManager.getInstance().getFactionAt(player).isSafezone() ? 1 : 0)) {
                player.sendMessage(CC.translate(strings[numbers[4]]));
                return numbers[1] != 0;
            }
            return numbers[1] != 0;
        }
        return numbers[0] != 0;
    }

    private static String decryptDes(String string, String string2) {
        try {
            // Hashes the key string and truncates the digest to numbers[6] bytes to form the DES
            // key.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), numbers[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(numbers[2], secretKeySpec);
            byte[] byArray2 = Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(byArray2), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            // Any failure leaves a null entry in strings instead of stopping class loading.
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isNotZero(int n) {
        return n != 0;
    }

    private static String decryptXor(String string, String string2) {
        // Base64-decodes the input, then XORs each character with the key character at the same
        // position modulo the key length, so the key repeats; with a 3-character key, character
        // index 4 uses key index 1.
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] cArray = string2.toCharArray();
        int n = numbers[0];
        char[] cArray2 = string.toCharArray();
        int n2 = cArray2.length;
        int n3 = numbers[0];
        while (ItemsCommand.isLess(n3, n2)) {
            char c = cArray2[n3];
            stringBuilder.append((char)(c ^ cArray[n % cArray.length]));
            n += " ".length();
            n3 += " ".length();
            "".length();
            if (" ".length() > 0) continue;
            return null;
        }
        return String.valueOf(stringBuilder);
    }

    private static String decryptCipher(String string, String string2) {
        try {
            // Unlike decryptDes, the full digest is used as key bytes and the algorithm comes from
            // the given names.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[2], secretKeySpec);
            byte[] byArray = Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(byArray), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
