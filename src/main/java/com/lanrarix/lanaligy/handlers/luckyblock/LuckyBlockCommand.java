/*
 * Handles one chat command that shows help text, reloads three config files, and gives a
 * configured item either to one named player or to every online player. At class load two static
 * tables are filled: intConstants, whose entry i holds the value i, and decodedStrings, which
 * holds the command words, messages and config keys used here and is indexed through intConstants.
 * The constructor registers the instance as the command's executor. onCommand branches first on
 * whether the sender is a Player and then on the argument count. Item name, lore and material come
 * from the lucky-block config, and announcement lines come from the message config.
 */
package com.lanrarix.lanaligy.handlers.luckyblock;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.luckyblock.utils.ChatUtil;
import com.lanrarix.lanaligy.handlers.luckyblock.utils.ItemMaker;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class LuckyBlockCommand
        implements CommandExecutor {
    /**
     * Filled by initConstants so that intConstants[i] == i for i from 0 to 52. Most array indexes,
     * array sizes and mode numbers in the class are read from here, so it must be filled before
     * anything else runs.
     */
    private static int[] intConstants;
    /**
     * Holds slots 0 to 51, each set once by initStrings. A slot holds null when its decrypt call
     * failed. onCommand only reads this table and never writes to it.
     */
    private static String[] decodedStrings;

    static {
        // The order matters. initStrings sizes its table from intConstants[52] and indexes with
        // intConstants, and the decrypt helpers read intConstants[2] and intConstants[8], so the
        // constants must exist first.
        LuckyBlockCommand.initConstants();
        LuckyBlockCommand.initStrings();
    }

    /**
     * A plain comparison, used as the loop test in xorDecode.
     */
    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    // Fills the string table with the decoded command texts and config keys.
    private static void initStrings() {
        // intConstants[52] is 52, so the table has slots 0 to 51, which are exactly the indexes
        // assigned below. Adding a slot means raising this size, which in turn needs intConstants
        // grown past its 53 entries.
        decodedStrings = new String[intConstants[52]];
        LuckyBlockCommand.decodedStrings[intConstants[0]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[1]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[2]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[3]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[4]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[5]] = LuckyBlockCommand.xorDecode("", "");
        LuckyBlockCommand.decodedStrings[intConstants[6]] = LuckyBlockCommand.decryptAes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[7]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[8]] = LuckyBlockCommand.decryptAes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[9]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[10]] = LuckyBlockCommand.xorDecode("", "");
        LuckyBlockCommand.decodedStrings[intConstants[11]] = LuckyBlockCommand.decryptAes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[12]] = LuckyBlockCommand.decryptAes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[13]] = LuckyBlockCommand.decryptAes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[14]] = LuckyBlockCommand.xorDecode("", "");
        LuckyBlockCommand.decodedStrings[intConstants[15]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[16]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[17]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[18]] = LuckyBlockCommand.decryptAes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[19]] = LuckyBlockCommand.decryptAes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[20]] = LuckyBlockCommand.xorDecode("", "");
        LuckyBlockCommand.decodedStrings[intConstants[21]] = LuckyBlockCommand.xorDecode("", "");
        LuckyBlockCommand.decodedStrings[intConstants[22]] = LuckyBlockCommand.xorDecode("", "");
        LuckyBlockCommand.decodedStrings[intConstants[23]] = LuckyBlockCommand.decryptAes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[24]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[25]] = LuckyBlockCommand.decryptAes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[26]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[27]] = LuckyBlockCommand.xorDecode("", "");
        LuckyBlockCommand.decodedStrings[intConstants[28]] = LuckyBlockCommand.decryptAes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[29]] = LuckyBlockCommand.xorDecode("", "");
        LuckyBlockCommand.decodedStrings[intConstants[30]] = LuckyBlockCommand.xorDecode("", "");
        LuckyBlockCommand.decodedStrings[intConstants[31]] = LuckyBlockCommand.xorDecode("", "");
        LuckyBlockCommand.decodedStrings[intConstants[32]] = LuckyBlockCommand.xorDecode("", "");
        LuckyBlockCommand.decodedStrings[intConstants[33]] = LuckyBlockCommand.xorDecode("", "");
        LuckyBlockCommand.decodedStrings[intConstants[34]] = LuckyBlockCommand.decryptAes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[35]] = LuckyBlockCommand.xorDecode("", "");
        LuckyBlockCommand.decodedStrings[intConstants[36]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[37]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[38]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[39]] = LuckyBlockCommand.decryptAes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[40]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[41]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[42]] = LuckyBlockCommand.xorDecode("", "");
        LuckyBlockCommand.decodedStrings[intConstants[43]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[44]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[45]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[46]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[47]] = LuckyBlockCommand.decryptAes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[48]] = LuckyBlockCommand.decryptAes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[49]] = LuckyBlockCommand.decryptDes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[50]] = LuckyBlockCommand.decryptAes("", "");
        LuckyBlockCommand.decodedStrings[intConstants[51]] = LuckyBlockCommand.decryptAes("", "");
    }

    /**
     * Takes the int form of a boolean, which callers in onCommand pass as cond ? 1 : 0. So
     * isZero(x ? 1 : 0) is true exactly when x is false.
     */
    private static boolean isZero(int n) {
        return n == 0;
    }

    /**
     * Reverses a Base64-wrapped ciphertext. The key is the full digest of the UTF-8 bytes of
     * string2. The cipher is initialised with intConstants[2], which is 2, the value of
     * Cipher.DECRYPT_MODE. The plaintext bytes are read back as UTF-8.
     */
    private static String decryptAes(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(LuckyBlockCommand.intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            // Any failure, such as bad Base64 text, a wrong key length or a padding error, is
            // printed and turned into null. The caller's table slot then ends up null instead of
            // the exception escaping class loading.
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Looks the command up by the name in slot 0 and makes this object its executor. It relies on
     * the static tables being filled, which class initialisation completes before any constructor
     * runs.
     */
    public LuckyBlockCommand(Analigy lanaligy) {
        lanaligy.getCommand(decodedStrings[intConstants[0]]).setExecutor(this);
    }

    /**
     * Stores i at index i. Entries 1, 2 and 3 come from the lengths of strings of one, two and
     * three spaces, which give the same values.
     */
    private static void initConstants() {
        intConstants = new int[53];
        LuckyBlockCommand.intConstants[0] = 0;
        LuckyBlockCommand.intConstants[1] = " ".length();
        LuckyBlockCommand.intConstants[2] = "  ".length();
        LuckyBlockCommand.intConstants[3] = "   ".length();
        LuckyBlockCommand.intConstants[4] = 4;
        LuckyBlockCommand.intConstants[5] = 5;
        LuckyBlockCommand.intConstants[6] = 6;
        LuckyBlockCommand.intConstants[7] = 7;
        LuckyBlockCommand.intConstants[8] = 8;
        LuckyBlockCommand.intConstants[9] = 9;
        LuckyBlockCommand.intConstants[10] = 10;
        LuckyBlockCommand.intConstants[11] = 11;
        LuckyBlockCommand.intConstants[12] = 12;
        LuckyBlockCommand.intConstants[13] = 13;
        LuckyBlockCommand.intConstants[14] = 14;
        LuckyBlockCommand.intConstants[15] = 15;
        LuckyBlockCommand.intConstants[16] = 16;
        LuckyBlockCommand.intConstants[17] = 17;
        LuckyBlockCommand.intConstants[18] = 18;
        LuckyBlockCommand.intConstants[19] = 19;
        LuckyBlockCommand.intConstants[20] = 20;
        LuckyBlockCommand.intConstants[21] = 21;
        LuckyBlockCommand.intConstants[22] = 22;
        LuckyBlockCommand.intConstants[23] = 23;
        LuckyBlockCommand.intConstants[24] = 24;
        LuckyBlockCommand.intConstants[25] = 25;
        LuckyBlockCommand.intConstants[26] = 26;
        LuckyBlockCommand.intConstants[27] = 27;
        LuckyBlockCommand.intConstants[28] = 28;
        LuckyBlockCommand.intConstants[29] = 29;
        LuckyBlockCommand.intConstants[30] = 30;
        LuckyBlockCommand.intConstants[31] = 31;
        LuckyBlockCommand.intConstants[32] = 32;
        LuckyBlockCommand.intConstants[33] = 33;
        LuckyBlockCommand.intConstants[34] = 34;
        LuckyBlockCommand.intConstants[35] = 35;
        LuckyBlockCommand.intConstants[36] = 36;
        LuckyBlockCommand.intConstants[37] = 37;
        LuckyBlockCommand.intConstants[38] = 38;
        LuckyBlockCommand.intConstants[39] = 39;
        LuckyBlockCommand.intConstants[40] = 40;
        LuckyBlockCommand.intConstants[41] = 41;
        LuckyBlockCommand.intConstants[42] = 42;
        LuckyBlockCommand.intConstants[43] = 43;
        LuckyBlockCommand.intConstants[44] = 44;
        LuckyBlockCommand.intConstants[45] = 45;
        LuckyBlockCommand.intConstants[46] = 46;
        LuckyBlockCommand.intConstants[47] = 47;
        LuckyBlockCommand.intConstants[48] = 48;
        LuckyBlockCommand.intConstants[49] = 49;
        LuckyBlockCommand.intConstants[50] = 50;
        LuckyBlockCommand.intConstants[51] = 51;
        LuckyBlockCommand.intConstants[52] = 52;
    }

    /**
     * Follows the same steps as decryptAes, but the digest is cut to its first intConstants[8]
     * bytes, that is 8, the key length DES takes. If the digest were shorter, Arrays.copyOf would
     * pad it with zero bytes. As with decryptAes, a failure is printed and yields null.
     */
    private static String decryptDes(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(LuckyBlockCommand.intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Used only once, to reject any argument count other than three in the give-to-player path.
     */
    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }

    /**
     * The counterpart of isZero: it returns true when the boolean passed as 1 or 0 was true.
     */
    private static boolean isNonZero(int n) {
        return n != 0;
    }

    /**
     * Used on the result of Bukkit.getPlayer, which returns null when no online player matches.
     */
    private static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * Results are written as intConstants[1] != 0, meaning true (handled), or intConstants[0] !=
     * 0, meaning false, which Bukkit answers by showing the command's usage text.
     */
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        try {
            // Players only; the console and command blocks go on to the give below.
            if (!LuckyBlockCommand.isZero(commandSender instanceof Player ? 1 : 0)) {
                // The permission node is slot 1. When the sender lacks it, the reply text is
                // looked up in the message config under the key in slot 2, and true is returned.
                if (LuckyBlockCommand.isZero(commandSender.hasPermission(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[1]]) ? 1 : 0)) {
                    commandSender.sendMessage(ChatUtil.chat(Analigy.get().getMessageConfig().getString(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[2]])));
                    return LuckyBlockCommand.intConstants[1] != 0;
                }
                // The cast holds because this block runs only after the instanceof Player test.
                Player player = (Player)commandSender;
                // With no arguments, the sender gets seven help lines, slots 3 to 9.
                if (LuckyBlockCommand.isZero(args.length)) {
                    commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[3]]));
                    commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[4]]));
                    commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[5]]));
                    commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[6]]));
                    commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[7]]));
                    commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[8]]));
                    commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[9]]));
                    return LuckyBlockCommand.intConstants[1] != 0;
                }
                // With one argument, the reload word is slot 10, compared ignoring case. A match
                // reloads the first-join, lucky-block and message configs and confirms with slot
                // 11. Any other single word gets the six lines in slots 12 to 17.
                if (LuckyBlockCommand.isEqual(args.length, LuckyBlockCommand.intConstants[1])) {
                    if (LuckyBlockCommand.isNonZero(args[LuckyBlockCommand.intConstants[0]].equalsIgnoreCase(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[10]]) ? 1 : 0)) {
                        Analigy.get().getFirstjoinConfig().reload();
                        Analigy.get().getLuckyblockConfig().reload();
                        Analigy.get().getMessageConfig().reload();
                        commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[11]]));
                        // player.playSound plays the sound to the sender alone, at the sender's
                        // own location.
                        player.playSound(player.getLocation(), Sound.LEVEL_UP, 20.0f, 20.0f);
                        return LuckyBlockCommand.intConstants[1] != 0;
                    }
                    commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[12]]));
                    commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[13]]));
                    commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[14]]));
                    commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[15]]));
                    commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[16]]));
                    commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[17]]));
                    return LuckyBlockCommand.intConstants[1] != 0;
                }
                // With two arguments, the first must equal slot 18 (case ignored), or the five
                // lines in slots 19 to 23 are sent. The second argument is the amount given to
                // every online player.
                if (LuckyBlockCommand.isEqual(args.length, LuckyBlockCommand.intConstants[2])) {
                    if (LuckyBlockCommand.isZero(args[LuckyBlockCommand.intConstants[0]].equalsIgnoreCase(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[18]]) ? 1 : 0)) {
                        commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[19]]));
                        commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[20]]));
                        commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[21]]));
                        commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[22]]));
                        commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[23]]));
                        return LuckyBlockCommand.intConstants[1] != 0;
                    }
                    // Lore, display name and material name are read from the lucky-block config
                    // keys in slots 24, 25 and 26, fresh on each call.
                    List<String> lore = Analigy.get().getLuckyblockConfig().getStringList(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[24]]);
                    String name = Analigy.get().getLuckyblockConfig().getString(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[25]]);
                    String material = Analigy.get().getLuckyblockConfig().getString(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[26]]);
                    int amount = 0;
                    try {
                        // parseInt accepts zero and a leading minus sign, and no range check
                        // follows, so amounts such as -3 or 0 reach ItemMaker unchanged. Text like
                        // "5x" throws, is reported with slot 27, and returns false.
                        amount = Integer.parseInt(args[LuckyBlockCommand.intConstants[1]]);
                    }
                    catch (NumberFormatException numberFormatException) {
                        commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[27]]));
                        return LuckyBlockCommand.intConstants[0] != 0;
                    }
                    "".length();
                    if (((0xB7 ^ 0xBD) & ~(0xA5 ^ 0xAB)) != 0) {
                        return ((0xA6 ^ 0xA9 ^ (0x7 ^ 0x30)) & ~((0x5B ^ 0x6D) & ~(0x46 ^ 0x58) ^ -" ".length()) & 1) != 0;
                    }
                    // Material.valueOf needs an exact enum constant name. Any other name makes it
                    // throw, and the Throwable handler at the end prints the trace and returns
                    // false. The stack is built once, before any player is visited.
                    ItemStack itemStack = new ItemMaker(Material.valueOf(material), amount).setLore(ChatUtil.list(lore)).setName(ChatUtil.chat(name)).toItemStack();
                    // A raw Iterator over the online players. Each element is cast to Player, and
                    // each player is visited once.
                    Iterator iterator = Analigy.get().getServer().getOnlinePlayers().iterator();
                    while (LuckyBlockCommand.isNonZero(iterator.hasNext() ? 1 : 0)) {
                        Player online = (Player)iterator.next();
                        // The announce flag in slot 28 is read again for each player. When it is
                        // true, that player first gets every line of the message list in slot 29,
                        // then the item.
                        if (LuckyBlockCommand.isNonZero(Analigy.get().getLuckyblockConfig().getBoolean(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[28]]) ? 1 : 0)) {
                            Iterator<String> iterator2 = Analigy.get().getMessageConfig().getStringList(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[29]]).iterator();
                            while (LuckyBlockCommand.isNonZero(iterator2.hasNext() ? 1 : 0)) {
                                String message = iterator2.next();
                                // replaceAll treats the slot 30 and 31 texts as regular
                                // expressions, and treats the replacement as a pattern in which $
                                // and backslash are special. The placeholders are replaced in the
                                // text ChatUtil.chat returned, so the inserted amount and sender
                                // name do not pass through ChatUtil.chat.
                                online.sendMessage(ChatUtil.chat(message).replaceAll(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[30]], String.valueOf(amount)).replaceAll(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[31]], commandSender.getName()));
                                "".length();
                                if (((0xC9 ^ 0xC3) & ~(0x13 ^ 0x19)) == 0) continue;
                                return ((0x6E ^ 0x78 ^ (0x70 ^ 0x34)) & (128 ^ 141 ^ (0x5E ^ 0x67) ^ -" ".length()) & 1) != 0;
                            }
                        }
                        PlayerInventory playerInventory = online.getInventory();
                        // Each player gets a fresh one-element array holding the same stack built
                        // above, and that array is what addItem receives.
                        ItemStack[] items = new ItemStack[LuckyBlockCommand.intConstants[1]];
                        items[LuckyBlockCommand.intConstants[0]] = itemStack;
                        playerInventory.addItem(items);
                        "".length();
                        if ((0xD6 ^ 0xA0 ^ (0xDA ^ 0xA8)) > 0) continue;
                        return ((0xB3 ^ 0xB4 ^ (0x45 ^ 0x1C)) & (0x83 ^ 0xA1 ^ (0xD8 ^ 0xB8) ^ -" ".length()) & 1) != 0;
                    }
                }
            }
            // Reached by non-player senders, and by players who passed the permission test without
            // returning above. Only exactly three arguments go on; any other count returns false.
            if (LuckyBlockCommand.isNotEqual(args.length, LuckyBlockCommand.intConstants[3])) return LuckyBlockCommand.intConstants[0] != 0;
            // The first argument must match slot 32, ignoring case. Otherwise the six help lines
            // in slots 33 to 38 are sent and true is returned.
            if (LuckyBlockCommand.isZero(args[LuckyBlockCommand.intConstants[0]].equalsIgnoreCase(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[32]]) ? 1 : 0)) {
                commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[33]]));
                commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[34]]));
                commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[35]]));
                commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[36]]));
                commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[37]]));
                commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[38]]));
                return LuckyBlockCommand.intConstants[1] != 0;
            }
            // The second argument names the receiving player. An offline or unknown name gets slot
            // 39 and still returns true.
            Player target = Bukkit.getPlayer(args[LuckyBlockCommand.intConstants[1]]);
            if (LuckyBlockCommand.isNull(target)) {
                commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[39]]));
                return LuckyBlockCommand.intConstants[1] != 0;
            }
            // Uses the same item recipe as the broadcast branch but with its own keys, slots 40 to
            // 42, and takes the amount from the third argument. A non-number gets slot 43 and
            // returns false.
            List<String> lore = Analigy.get().getLuckyblockConfig().getStringList(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[40]]);
            String name = Analigy.get().getLuckyblockConfig().getString(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[41]]);
            String material = Analigy.get().getLuckyblockConfig().getString(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[42]]);
            int amount = 0;
            try {
                amount = Integer.parseInt(args[LuckyBlockCommand.intConstants[2]]);
            }
            catch (NumberFormatException numberFormatException) {
                commandSender.sendMessage(ChatUtil.chat(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[43]]));
                return LuckyBlockCommand.intConstants[0] != 0;
            }
            "".length();
            if ((0xB5 ^ 0xBB ^ (0x48 ^ 0x1D)) < 0) {
                return ((0x64 ^ 0x60 ^ (0x5A ^ 0x53)) & ~((0x59 ^ 0xF ^ (0x6D ^ 0x2A)) & ~(0xCD ^ 0x80) ^ -" ".length()) & 1) != 0;
            }
            // The stack goes to the target before any message is sent. If messaging then throws,
            // the item stays given and the handler returns false.
            ItemStack itemStack = new ItemMaker(Material.valueOf(material), amount).setLore(ChatUtil.list(lore)).setName(ChatUtil.chat(name)).toItemStack();
            PlayerInventory playerInventory = target.getInventory();
            ItemStack[] items = new ItemStack[LuckyBlockCommand.intConstants[1]];
            items[LuckyBlockCommand.intConstants[0]] = itemStack;
            playerInventory.addItem(items);
            "".length();
            // When the flag in slot 44 is set, the receiver gets the lines from message list slot
            // 45, with slot 46 replaced by the amount and slot 47 by the sender's name.
            if (LuckyBlockCommand.isNonZero(Analigy.get().getLuckyblockConfig().getBoolean(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[44]]) ? 1 : 0)) {
                Iterator<String> iterator = Analigy.get().getMessageConfig().getStringList(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[45]]).iterator();
                while (LuckyBlockCommand.isNonZero(iterator.hasNext() ? 1 : 0)) {
                    String message = iterator.next();
                    target.sendMessage(ChatUtil.chat(message).replaceAll(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[46]], String.valueOf(amount)).replaceAll(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[47]], commandSender.getName()));
                    "".length();
                    if (-(0x2E ^ 0x6F ^ (0x42 ^ 0x07)) <= 0) continue;
                    return ((0x5A ^ 0x1E) & ~(0x8A ^ 0xBE) & 1) != 0;
                }
            }
            // Note the isZero here: the sender's confirmation from list slot 49 is sent only when
            // the lucky-block flag in slot 48 is false. Slot 50 is replaced by the amount and slot
            // 51 by the target's name.
            if (LuckyBlockCommand.isZero(Analigy.get().getLuckyblockConfig().getBoolean(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[48]]) ? 1 : 0)) {
                Iterator<String> iterator = Analigy.get().getMessageConfig().getStringList(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[49]]).iterator();
                while (LuckyBlockCommand.isNonZero(iterator.hasNext() ? 1 : 0)) {
                    String message = iterator.next();
                    commandSender.sendMessage(ChatUtil.chat(message).replaceAll(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[50]], String.valueOf(amount)).replaceAll(LuckyBlockCommand.decodedStrings[LuckyBlockCommand.intConstants[51]], target.getName()));
                    "".length();
                    if ("  ".length() > 0) continue;
                    return ((0x6E ^ 0x70 ^ (0x9B ^ 0xA3)) & (0xDB ^ 0x9C ^ (0xE3 ^ 0xA5) ^ -" ".length()) & 1) != 0;
                }
            }
        }
        catch (Throwable throwable) {
            // Any Throwable raised in the handler, including from config access, Material.valueOf
            // or ItemMaker, is printed and turned into false. The server then shows the usage text
            // instead of reporting an internal error.
            throwable.printStackTrace();
            return LuckyBlockCommand.intConstants[0] != 0;
        }
        return LuckyBlockCommand.intConstants[0] != 0;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    // Base64-decodes the text, then XORs it with the key repeated over its length.
    private static String xorDecode(String string, String string2) {
        // The decoded Base64 bytes are read as UTF-8, and the XOR runs on Java chars, not bytes. A
        // character outside ASCII is therefore combined as one 16-bit unit.
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] arrc = string2.toCharArray();
        // n picks the key character and n3 picks the text character. Both start at 0 and step
        // together, so n % arrc.length cycles the key. For a key of length 2 over 5 characters,
        // the key indexes run 0, 1, 0, 1, 0.
        int n = LuckyBlockCommand.intConstants[0];
        char[] arrc2 = string.toCharArray();
        int n2 = arrc2.length;
        int n3 = LuckyBlockCommand.intConstants[0];
        while (LuckyBlockCommand.isLessThan(n3, n2)) {
            char c = arrc2[n3];
            // Example: text char 'A' (65) with key char 'a' (97) gives 65 ^ 97 = 32, a space. XOR
            // with the same key char again gives back 65, so encoding and decoding are the same
            // step.
            stringBuilder.append((char)(c ^ arrc[n % arrc.length]));
            "".length();
            ++n;
            ++n3;
            "".length();
            if ((0x5B ^ 0x69 ^ (0xCE ^ 0xB5)) == (0x39 ^ 0xD ^ (0xF7 ^ 0x8A))) continue;
            return null;
        }
        return String.valueOf(stringBuilder);
    }
}
