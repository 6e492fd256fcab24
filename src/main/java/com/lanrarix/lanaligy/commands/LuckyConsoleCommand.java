/*
 * Gives an online player a lucky block item built from the luckyblock config, when run with a
 * keyword, a player name and an amount. onCommand checks the argument count, matches the keyword
 * or else prints help lines, resolves the player, parses the amount, builds the stack with
 * ItemMaker and adds it to the inventory. It then sends configured message lists to the receiver
 * and to the sender, with placeholders replaced. The numbers table and the strings table of names,
 * config keys and texts are built once in the static block, numbers first, and shared read-only by
 * all methods.
 */
package com.lanrarix.lanaligy.commands;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.luckyblock.utils.ChatUtil;
import com.lanrarix.lanaligy.handlers.luckyblock.utils.ItemMaker;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class LuckyConsoleCommand
implements CommandExecutor {
    /**
     * Integer constants used as array indices, the strings array length, the cipher mode and the
     * key length; entries 1, 2 and 3 are 3, 1 and 2.
     */
    private static int[] numbers;
    // Encoded command name, config keys, messages and placeholders, decoded once at class load
    private static String[] strings;

    static {
        // initNumbers must come first, because initStrings and the decrypt helpers index and size
        // everything through numbers.
        LuckyConsoleCommand.initNumbers();
        LuckyConsoleCommand.initStrings();
    }

    private static void initNumbers() {
        numbers = new int[22];
        LuckyConsoleCommand.numbers[0] = (0x75 ^ 0x29) & ~(0x4C ^ 0x10);
        LuckyConsoleCommand.numbers[1] = "   ".length();
        LuckyConsoleCommand.numbers[2] = " ".length();
        LuckyConsoleCommand.numbers[3] = "  ".length();
        LuckyConsoleCommand.numbers[4] = 0x7D ^ 0x79;
        LuckyConsoleCommand.numbers[5] = 47 + 134 - 77 + 43 ^ 75 + 35 - 37 + 77;
        LuckyConsoleCommand.numbers[6] = 0xB9 ^ 0xBF;
        LuckyConsoleCommand.numbers[7] = 0x84 ^ 0x83;
        LuckyConsoleCommand.numbers[8] = 0xC8 ^ 0xC0;
        LuckyConsoleCommand.numbers[9] = 0x5 ^ 0xC;
        LuckyConsoleCommand.numbers[10] = 0x56 ^ 0x5C;
        LuckyConsoleCommand.numbers[11] = 0x68 ^ 0x1E ^ (0x21 ^ 0x5C);
        LuckyConsoleCommand.numbers[12] = 72 + 102 - 115 + 79 ^ 39 + 58 - 79 + 116;
        LuckyConsoleCommand.numbers[13] = 0xB4 ^ 0xB9;
        LuckyConsoleCommand.numbers[14] = 0x3E ^ 0x38 ^ (0x4D ^ 0x45);
        LuckyConsoleCommand.numbers[15] = 0x29 ^ 0x19 ^ (0x28 ^ 0x17);
        LuckyConsoleCommand.numbers[16] = 10 + 71 - 73 + 162 ^ 162 + 80 - 182 + 126;
        LuckyConsoleCommand.numbers[17] = 0x79 ^ 0x68;
        LuckyConsoleCommand.numbers[18] = 0x1B ^ 0x9;
        LuckyConsoleCommand.numbers[19] = 0x26 ^ 0x35;
        LuckyConsoleCommand.numbers[20] = 0x76 ^ 0x68 ^ (0x50 ^ 0x5A);
        LuckyConsoleCommand.numbers[21] = 132 + 60 - 156 + 116 ^ 52 + 110 - 86 + 65;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        try {
            // Exactly three arguments are required, since numbers[1] is 3; any other count returns
            // numbers[0] != 0 without any message.
            if (LuckyConsoleCommand.notEqual(args.length, numbers[1])) {
                return numbers[0] != 0;
            }
            // A keyword mismatch, compared case-insensitively, prints six help lines in a fixed
            // order and gives nothing.
            if (LuckyConsoleCommand.isZero(args[numbers[0]].equalsIgnoreCase(strings[numbers[2]]) ? 1 : 0)) {
                commandSender.sendMessage(ChatUtil.chat(strings[numbers[3]]));
                commandSender.sendMessage(ChatUtil.chat(strings[numbers[1]]));
                commandSender.sendMessage(ChatUtil.chat(strings[numbers[4]]));
                commandSender.sendMessage(ChatUtil.chat(strings[numbers[5]]));
                commandSender.sendMessage(ChatUtil.chat(strings[numbers[6]]));
                commandSender.sendMessage(ChatUtil.chat(strings[numbers[7]]));
                return numbers[0] != 0;
            }
            // The second argument names the receiver; Bukkit.getPlayer returns null when no online
            // player matches, and then strings[numbers[8]] is sent.
            Player player = Bukkit.getPlayer(args[numbers[2]]);
            if (LuckyConsoleCommand.isNull(player)) {
                commandSender.sendMessage(ChatUtil.chat(strings[numbers[8]]));
                return numbers[0] != 0;
            }
            // Lore, display name and material name are read on every call, so config edits apply
            // without rebuilding this executor.
            List<String> lore = Analigy.get().getLuckyblockConfig().getStringList(strings[numbers[9]]);
            String name = Analigy.get().getLuckyblockConfig().getString(strings[numbers[10]]);
            String material = Analigy.get().getLuckyblockConfig().getString(strings[numbers[11]]);
            // The third argument is the amount; "5" gives 5, while "five" sends the
            // strings[numbers[12]] error and returns before any item is made.
            int amount = 0;
            try {
                amount = Integer.parseInt(args[numbers[3]]);
            }
            catch (NumberFormatException numberFormatException) {
                commandSender.sendMessage(ChatUtil.chat(strings[numbers[12]]));
                return numbers[0] != 0;
            }
            // Material.valueOf throws for a material name that matches no constant, and that throw
            // is caught by the outer catch, so no item is added.
            ItemStack itemStack = new ItemMaker(Material.valueOf(material), amount).setLore(ChatUtil.list(lore)).setName(ChatUtil.chat(name)).toItemStack();
            player.getInventory().addItem(new ItemStack[]{itemStack});
            // When this luckyblock flag is true, each message line goes to the receiver, with
            // placeholder strings[numbers[15]] replaced by the amount and strings[numbers[16]]
            // replaced by the sender's name; replaceAll treats each placeholder as a regular
            // expression.
            if (LuckyConsoleCommand.isNotZero(Analigy.get().getLuckyblockConfig().getBoolean(strings[numbers[13]]) ? 1 : 0)) {
                for (String line : Analigy.get().getMessageConfig().getStringList(strings[numbers[14]])) {
                    player.sendMessage(ChatUtil.chat(line).replaceAll(strings[numbers[15]], String.valueOf(amount)).replaceAll(strings[numbers[16]], commandSender.getName()));
                }
            }
            // When the flag at strings[numbers[17]] is false, each line of the
            // strings[numbers[18]] list goes to the sender, filled in with the amount and the
            // receiver's name.
            if (LuckyConsoleCommand.isZero(Analigy.get().getLuckyblockConfig().getBoolean(strings[numbers[17]]) ? 1 : 0)) {
                for (String line : Analigy.get().getMessageConfig().getStringList(strings[numbers[18]])) {
                    commandSender.sendMessage(ChatUtil.chat(line).replaceAll(strings[numbers[19]], String.valueOf(amount)).replaceAll(strings[numbers[20]], player.getName()));
                }
            }
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
            return numbers[0] != 0;
        }
        // numbers[2] is 1, so a completed give reports the command as handled.
        return numbers[2] != 0;
    }

    private static boolean notEqual(int n, int n2) {
        return n != n2;
    }

    /**
     * Base64-decodes the input, then XORs each character with the key character at the same
     * position modulo the key length, so the key repeats; with a 4-character key, character index
     * 5 uses key index 1.
     */
    private static String decryptXor(String string, String string2) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] cArray = string2.toCharArray();
        int n = numbers[0];
        char[] cArray2 = string.toCharArray();
        int n2 = cArray2.length;
        int n3 = numbers[0];
        while (LuckyConsoleCommand.isLess(n3, n2)) {
            char c = cArray2[n3];
            stringBuilder.append((char)(c ^ cArray[n % cArray.length]));
            n += " ".length();
            n3 += " ".length();
            "".length();
            if ("   ".length() >= " ".length()) continue;
            return null;
        }
        return String.valueOf(stringBuilder);
    }

    public LuckyConsoleCommand(Analigy analigy) {
        // Bukkit's getCommand returns null for a command missing from plugin.yml, and this line
        // then throws.
        analigy.getCommand(strings[numbers[0]]).setExecutor(this);
    }

    private static void initStrings() {
        // The array length comes from numbers[21]; each slot is filled by one of the three decode
        // helpers, and a failed decode leaves that slot null.
        strings = new String[numbers[21]];
        LuckyConsoleCommand.strings[numbers[0]] = LuckyConsoleCommand.decryptDes("", "");
        LuckyConsoleCommand.strings[numbers[2]] = LuckyConsoleCommand.decryptCipher("", "");
        LuckyConsoleCommand.strings[numbers[3]] = LuckyConsoleCommand.decryptCipher("", "");
        LuckyConsoleCommand.strings[numbers[1]] = LuckyConsoleCommand.decryptCipher("", "");
        LuckyConsoleCommand.strings[numbers[4]] = LuckyConsoleCommand.decryptXor("", "");
        LuckyConsoleCommand.strings[numbers[5]] = LuckyConsoleCommand.decryptCipher("", "");
        LuckyConsoleCommand.strings[numbers[6]] = LuckyConsoleCommand.decryptDes("", "");
        LuckyConsoleCommand.strings[numbers[7]] = LuckyConsoleCommand.decryptCipher("", "");
        LuckyConsoleCommand.strings[numbers[8]] = LuckyConsoleCommand.decryptXor("", "");
        LuckyConsoleCommand.strings[numbers[9]] = LuckyConsoleCommand.decryptDes("", "");
        LuckyConsoleCommand.strings[numbers[10]] = LuckyConsoleCommand.decryptDes("", "");
        LuckyConsoleCommand.strings[numbers[11]] = LuckyConsoleCommand.decryptCipher("", "");
        LuckyConsoleCommand.strings[numbers[12]] = LuckyConsoleCommand.decryptXor("", "");
        LuckyConsoleCommand.strings[numbers[13]] = LuckyConsoleCommand.decryptCipher("", "");
        LuckyConsoleCommand.strings[numbers[14]] = LuckyConsoleCommand.decryptDes("", "");
        LuckyConsoleCommand.strings[numbers[15]] = LuckyConsoleCommand.decryptDes("", "");
        LuckyConsoleCommand.strings[numbers[16]] = LuckyConsoleCommand.decryptXor("", "");
        LuckyConsoleCommand.strings[numbers[17]] = LuckyConsoleCommand.decryptXor("", "");
        LuckyConsoleCommand.strings[numbers[18]] = LuckyConsoleCommand.decryptXor("", "");
        LuckyConsoleCommand.strings[numbers[19]] = LuckyConsoleCommand.decryptDes("", "");
        LuckyConsoleCommand.strings[numbers[20]] = LuckyConsoleCommand.decryptDes("", "");
    }

    private static String decryptCipher(String string, String string2) {
        try {
            // Uses the full digest of the key string as the key, with the algorithm taken from the
            // given names; mode numbers[3], which is 2, is Cipher.DECRYPT_MODE.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[3], secretKeySpec);
            byte[] byArray = Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(byArray), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String string, String string2) {
        try {
            // Truncates the key-string digest to numbers[8] bytes to form the DES key before
            // decrypting the Base64-decoded text as UTF-8.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), numbers[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[3], secretKeySpec);
            byte[] byArray = Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(byArray), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            // Returns null on any failure, so a bad entry shows up only when it is later used as a
            // key, message or placeholder.
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static boolean isNotZero(int n) {
        return n != 0;
    }

    /**
     * Used for the Bukkit.getPlayer result, which is null when no online player matches the name.
     */
    private static boolean isNull(Object object) {
        return object == null;
    }
}
