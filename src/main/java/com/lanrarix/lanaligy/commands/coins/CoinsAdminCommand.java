/*
 * Handles an admin coins command for a Bukkit plugin. With no arguments it prints usage lines and
 * the sender's balance. Otherwise it picks a target player, shows that player's stored balance,
 * then branches on the second argument: add coins, remove coins, open the coins shop menu, or
 * reply with a balance line. Give and take read the stored balance, write the adjusted value
 * through the database manager, then report to the sender and to a Discord webhook whose settings
 * and embed texts come from the message config. Every literal text, alias and config key is read
 * from the static array S, which the static initializer fills before any instance exists.
 */
package com.lanrarix.lanaligy.commands.coins;

import com.google.common.collect.ImmutableList;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.discord.DiscordWebhook;
import com.lanrarix.lanaligy.managers.coinsshop.CoinsShopCategoryMenu;
import com.lanrarix.lanaligy.utils.BukkitUtils;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.lanaligy.utils.JavaUtils;

import java.awt.Color;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Executor for one plugin command. Its only instance state is the three alias lists, and every
 * data lookup goes through the Analigy singleton at call time.
 */
public class CoinsAdminCommand implements CommandExecutor {


    static {
        // initNumbers must run first: initStrings sizes S from numbers[151], and the decoders read
        // numbers[2] and numbers[8]. Swapping these calls would index a null array and fail class
        // initialization.
        initNumbers();
        initStrings();
    }

    /**
     * Table read in place of integer literals, so numbers[1] != 0 yields true and numbers[0] != 0
     * yields false at every return below.
     */
    private static int[] numbers;
    /**
     * Filled once by initStrings. Each index has one fixed role below (permission suffix, config
     * key, placeholder, alias or message fragment), so reordering the entries changes what each
     * use reads.
     */
    private static String[] S;
    /**
     * Alias lists matched against the lower-cased second argument. They are built per instance
     * from S, which class initialization has already filled by the time the constructor runs.
     */
    private final ImmutableList<String> GIVE = ImmutableList.of(S[0],S[1]);
    private final ImmutableList<String> TAKE = ImmutableList.of(S[2],S[3]);
    private final ImmutableList<String> SHOP = ImmutableList.of(S[4],S[5]);

    /**
     * Registers this object as executor of the command named by S[6]. Bukkit's getCommand returns
     * null for a command the plugin description does not declare, and then this line throws a
     * NullPointerException.
     */
    public CoinsAdminCommand(Analigy battlepass) {
        battlepass.getCommand(S[6]).setExecutor(this);
    }

    /**
     * Small predicate wrappers used across onCommand instead of direct comparisons. Booleans are
     * turned into 1 or 0 before they reach isZero or isNonZero.
     */
    private static boolean isPositive(int i) {
        return i > 0;
    }

    /**
     * Base64-decodes the input and decrypts it with DES. Arrays.copyOf cuts or pads the password
     * digest to numbers[8], which is 8 bytes, the key length DES takes. numbers[2] equals
     * Cipher.DECRYPT_MODE. Any exception in these steps is printed and turns into a null result
     * instead of propagating.
     */
    private static String decryptDes(String encryptedText, String password) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), numbers[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[2], secretKey);
            return new java.lang.String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same flow as decryptDes, except that the whole digest, uncut, becomes the key. Any exception
     * is printed and the method returns null.
     */
    private static java.lang.String decrypt(java.lang.String encryptedText, java.lang.String password) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[2], secretKey);
            return new java.lang.String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input to text, then XORs each character with the password character at
     * the same position modulo the password length. With a two-character password, text positions
     * 0, 1, 2, 3 use password characters 0, 1, 0, 1. Unlike the two cipher helpers it catches
     * nothing. A password with no characters makes the modulo throw ArithmeticException as soon as
     * there is text to process.
     */
    private static String xorDecode(String encodedString, String password) {
        encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] passwordChars = password.toCharArray();
        int i, j;
        // i and j both start at numbers[0], which is 0, and always advance together: j walks the
        // text and i picks the cycling password character.
        for (i = numbers[0], j = numbers[0]; isLessThan(j, encodedString.length()); i++, j++) {
            result.append((char) (encodedString.charAt(j) ^ passwordChars[i % passwordChars.length]));
        }
        return result.toString();
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isLessThan(int i, int i2) {
        return i < i2;
    }

    /**
     * Fills 152 slots. Slots 0 to 15 and 47 onward hold their own index, but slots 16 to 46 are
     * shifted or hold other values. Code must therefore read a slot, not assume numbers[k] equals
     * k.
     */
    private static void initNumbers() {
        numbers = new int[152];
        numbers[0] = 0;
        numbers[1] = 1;
        numbers[2] = 2;
        numbers[3] = 3;
        numbers[4] = 4;
        numbers[5] = 5;
        numbers[6] = 6;
        numbers[7] = 7;
        numbers[8] = 8;
        numbers[9] = 9;
        numbers[10] = 10;
        numbers[11] = 11;
        numbers[12] = 12;
        numbers[13] = 13;
        numbers[14] = 14;
        numbers[15] = 15;
        numbers[16] = 32;
        numbers[17] = 16;
        numbers[18] = 17;
        numbers[19] = 18;
        numbers[20] = 19;
        numbers[21] = 36;
        numbers[22] = 20;
        numbers[23] = 46;
        numbers[24] = 21;
        numbers[25] = 22;
        numbers[26] = 23;
        numbers[27] = 24;
        numbers[28] = 25;
        numbers[29] = 26;
        numbers[30] = 27;
        numbers[31] = 28;
        numbers[32] = 29;
        numbers[33] = 30;
        numbers[34] = 31;
        numbers[35] = 33;
        numbers[36] = 34;
        numbers[37] = 35;
        numbers[38] = 37;
        numbers[39] = 38;
        numbers[40] = 39;
        numbers[41] = 40;
        numbers[42] = 41;
        numbers[43] = 42;
        numbers[44] = 43;
        numbers[45] = 44;
        numbers[46] = 45;
        numbers[47] = 47;
        numbers[48] = 48;
        numbers[49] = 49;
        numbers[50] = 50;
        numbers[51] = 51;
        numbers[52] = 52;
        numbers[53] = 53;
        numbers[54] = 54;
        numbers[55] = 55;
        numbers[56] = 56;
        numbers[57] = 57;
        numbers[58] = 58;
        numbers[59] = 59;
        numbers[60] = 60;
        numbers[61] = 61;
        numbers[62] = 62;
        numbers[63] = 63;
        numbers[64] = 64;
        numbers[65] = 65;
        numbers[66] = 66;
        numbers[67] = 67;
        numbers[68] = 68;
        numbers[69] = 69;
        numbers[70] = 70;
        numbers[71] = 71;
        numbers[72] = 72;
        numbers[73] = 73;
        numbers[74] = 74;
        numbers[75] = 75;
        numbers[76] = 76;
        numbers[77] = 77;
        numbers[78] = 78;
        numbers[79] = 79;
        numbers[80] = 80;
        numbers[81] = 81;
        numbers[82] = 82;
        numbers[83] = 83;
        numbers[84] = 84;
        numbers[85] = 85;
        numbers[86] = 86;
        numbers[87] = 87;
        numbers[88] = 88;
        numbers[89] = 89;
        numbers[90] = 90;
        numbers[91] = 91;
        numbers[92] = 92;
        numbers[93] = 93;
        numbers[94] = 94;
        numbers[95] = 95;
        numbers[96] = 96;
        numbers[97] = 97;
        numbers[98] = 98;
        numbers[99] = 99;
        numbers[100] = 100;
        numbers[101] = 101;
        numbers[102] = 102;
        numbers[103] = 103;
        numbers[104] = 104;
        numbers[105] = 105;
        numbers[106] = 106;
        numbers[107] = 107;
        numbers[108] = 108;
        numbers[109] = 109;
        numbers[110] = 110;
        numbers[111] = 111;
        numbers[112] = 112;
        numbers[113] = 113;
        numbers[114] = 114;
        numbers[115] = 115;
        numbers[116] = 116;
        numbers[117] = 117;
        numbers[118] = 118;
        numbers[119] = 119;
        numbers[120] = 120;
        numbers[121] = 121;
        numbers[122] = 122;
        numbers[123] = 123;
        numbers[124] = 124;
        numbers[125] = 125;
        numbers[126] = 126;
        numbers[127] = 127;
        numbers[128] = 128;
        numbers[129] = 129;
        numbers[130] = 130;
        numbers[131] = 131;
        numbers[132] = 132;
        numbers[133] = 133;
        numbers[134] = 134;
        numbers[135] = 135;
        numbers[136] = 136;
        numbers[137] = 137;
        numbers[138] = 138;
        numbers[139] = 139;
        numbers[140] = 140;
        numbers[141] = 141;
        numbers[142] = 142;
        numbers[143] = 143;
        numbers[144] = 144;
        numbers[145] = 145;
        numbers[146] = 146;
        numbers[147] = 147;
        numbers[148] = 148;
        numbers[149] = 149;
        numbers[150] = 150;
        numbers[151] = 151;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    /**
     * Creates S with numbers[151], that is 151, slots and fills indexes 0 to 150 in order, each
     * through one decoder. A failing decryptDes or decrypt call leaves its slot null. An exception
     * inside xorDecode is not caught, so it aborts class initialization with
     * ExceptionInInitializerError.
     */
    private static void initStrings() {
        S = new String[numbers[151]];
        S[0] = decrypt("", "");
        S[1] = decryptDes("", "");
        S[2] = decryptDes("", "");
        S[3] = xorDecode("", "");
        S[4] = decrypt("", "");
        S[5] = decryptDes("", "");
        S[6] = decryptDes("", "");
        S[7] = xorDecode("", "");
        S[8] = decryptDes("", "");
        S[9] = decrypt("", "");
        S[10] = xorDecode("", "");
        S[11] = xorDecode("", "");
        S[12] = decryptDes("", "");
        S[13] = decrypt("", "");
        S[14] = xorDecode("", "");
        S[15] = xorDecode("", "");
        S[16] = xorDecode("", "");
        S[17] = decryptDes("", "");
        S[18] = xorDecode("", "");
        S[19] = xorDecode("", "");
        S[20] = xorDecode("", "");
        S[21] = xorDecode("", "");
        S[22] = decryptDes("", "");
        S[23] = xorDecode("", "");
        S[24] = xorDecode("", "");
        S[25] = decryptDes("", "");
        S[26] = decrypt("", "");
        S[27] = decryptDes("", "");
        S[28] = decrypt("", "");
        S[29] = xorDecode("", "");
        S[30] = decryptDes("", "");
        S[31] = decrypt("", "");
        S[32] = decryptDes("", "");
        S[33] = decryptDes("", "");
        S[34] = xorDecode("", "");
        S[35] = xorDecode("", "");
        S[36] = decryptDes("", "");
        S[37] = decrypt("", "");
        S[38] = decrypt("", "");
        S[39] = decrypt("", "");
        S[40] = xorDecode("", "");
        S[41] = decryptDes("", "");
        S[42] = decrypt("", "");
        S[43] = decrypt("", "");
        S[44] = xorDecode("", "");
        S[45] = xorDecode("", "");
        S[46] = decryptDes("", "");
        S[47] = xorDecode("", "");
        S[48] = decryptDes("", "");
        S[49] = xorDecode("", "");
        S[50] = xorDecode("", "");
        S[51] = decryptDes("", "");
        S[52] = xorDecode("", "");
        S[53] = decrypt("", "");
        S[54] = decrypt("", "");
        S[55] = decryptDes("", "");
        S[56] = decryptDes("", "");
        S[57] = decrypt("", "");
        S[58] = decryptDes("", "");
        S[59] = decryptDes("", "");
        S[60] = decryptDes("", "");
        S[61] = decrypt("", "");
        S[62] = xorDecode("", "");
        S[63] = xorDecode("", "");
        S[64] = decryptDes("", "");
        S[65] = xorDecode("", "");
        S[66] = xorDecode("", "");
        S[67] = xorDecode("", "");
        S[68] = decrypt("", "");
        S[69] = decryptDes("", "");
        S[70] = decryptDes("", "");
        S[71] = decryptDes("", "");
        S[72] = xorDecode("", "");
        S[73] = decryptDes("", "");
        S[74] = xorDecode("", "");
        S[75] = decryptDes("", "");
        S[76] = decrypt("", "");
        S[77] = decrypt("", "");
        S[78] = decrypt("", "");
        S[79] = xorDecode("", "");
        S[80] = xorDecode("", "");
        S[81] = decryptDes("", "");
        S[82] = xorDecode("", "");
        S[83] = decryptDes("", "");
        S[84] = xorDecode("", "");
        S[85] = decryptDes("", "");
        S[86] = decryptDes("", "");
        S[87] = decrypt("", "");
        S[88] = decrypt("", "");
        S[89] = xorDecode("", "");
        S[90] = xorDecode("", "");
        S[91] = xorDecode("", "");
        S[92] = decrypt("", "");
        S[93] = decrypt("", "");
        S[94] = xorDecode("", "");
        S[95] = decryptDes("", "");
        S[96] = xorDecode("", "");
        S[97] = decryptDes("", "");
        S[98] = xorDecode("", "");
        S[99] = decryptDes("", "");
        S[100] = decrypt("", "");
        S[101] = decryptDes("", "");
        S[102] = xorDecode("", "");
        S[103] = decrypt("", "");
        S[104] = decrypt("", "");
        S[105] = decryptDes("", "");
        S[106] = decryptDes("", "");
        S[107] = decryptDes("", "");
        S[108] = decrypt("", "");
        S[109] = decryptDes("", "");
        S[110] = decryptDes("", "");
        S[111] = decryptDes("", "");
        S[112] = xorDecode("", "");
        S[113] = decryptDes("", "");
        S[114] = decrypt("", "");
        S[115] = xorDecode("", "");
        S[116] = xorDecode("", "");
        S[117] = decrypt("", "");
        S[118] = decrypt("", "");
        S[119] = decryptDes("", "");
        S[120] = xorDecode("", "");
        S[121] = xorDecode("", "");
        S[122] = xorDecode("", "");
        S[123] = xorDecode("", "");
        S[124] = decrypt("", "");
        S[125] = decryptDes("", "");
        S[126] = xorDecode("", "");
        S[127] = decrypt("", "");
        S[128] = decryptDes("", "");
        S[129] = xorDecode("", "");
        S[130] = decryptDes("", "");
        S[131] = xorDecode("", "");
        S[132] = xorDecode("", "");
        S[133] = xorDecode("", "");
        S[134] = decryptDes("", "");
        S[135] = decrypt("", "");
        S[136] = xorDecode("", "");
        S[137] = xorDecode("", "");
        S[138] = decrypt("", "");
        S[139] = decrypt("", "");
        S[140] = xorDecode("", "");
        S[141] = decrypt("", "");
        S[142] = decryptDes("", "");
        S[143] = xorDecode("", "");
        S[144] = decrypt("", "");
        S[145] = decryptDes("", "");
        S[146] = decryptDes("", "");
        S[147] = decrypt("", "");
        S[148] = decryptDes("", "");
        S[149] = decryptDes("", "");
        S[150] = xorDecode("", "");
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    /**
     * Sends each line of the config list under S[148] to the sender. For players only, it then
     * reads the sender's stored coins and sends the list under S[149] with the placeholder S[150]
     * replaced by that number. Console senders see only the first list.
     */
    private void getUsage(CommandSender sender) {
        {
            Iterator<String> usageLines = Analigy.get().getMessageConfig().getStringList(S[148]).iterator();
            while (usageLines.hasNext()) {
                String message = usageLines.next();
                CC.sender(sender, message);
            }

        }
        if (!(sender instanceof Player)) {
            return;
        }
        UUID uuid = ((Player) sender).getUniqueId();
        int balance = Analigy.get().getDatabaseManager().getCoins(Analigy.get().getMySQLInfo().getConnection(), uuid);
        // Raw Iterator, which is why each element is cast to String below.
        Iterator balanceLines = Analigy.get().getMessageConfig().getStringList(S[149]).iterator();

        while (balanceLines.hasNext()) {
            String message = (String) balanceLines.next();
            CC.sender(sender, message.replace(S[150], String.valueOf(balance)));
        }
    }


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments the usage is always sent first, and only afterwards is permission S[7]
        // checked. A sender without it therefore sees the usage followed by the denial text S[8].
        // Returning false there makes Bukkit also print the command's usage from the plugin
        // description.
        if (isLessThan(args.length, numbers[1])) {
            {
                getUsage(sender);

                // Send a message if the sender does not have permission
                if (isZero(sender.hasPermission(S[7]) ? 1 : 0)) {
                    sender.sendMessage(CC.translate(S[8]));
                    return numbers[0] != 0;
                }

                return numbers[1] != 0;
            }
        }
        // Builds the node from the command's own permission with suffix S[9]. If the command has
        // no permission set, getPermission() returns null and Java string concatenation inserts
        // the text null before the suffix.
        boolean argsPlr = sender.hasPermission("" + command.getPermission() + S[9]);

        OfflinePlayer target;

        // Senders holding that node target whoever args[0] names. Any other player always targets
        // themselves, and args[0] plays no part in choosing the target. Console senders without
        // the node get an error and stop. args.length is at least 1 here because the empty case
        // returned above.
        if ((isPositive(args.length)) && (isNonZero(argsPlr ? 1 : 0))) {
            {
                // Resolves the first argument as a name or a UUID. Only the played-before and
                // online checks below decide whether the command goes on for the result.
                target = BukkitUtils.offlinePlayerWithNameOrUUID(args[numbers[0]]);
            }
        } else {
            if (isZero(sender instanceof Player ? 1 : 0)) {
                {
                    // The error wraps the typed label between S[10] and S[11]. It returns true, so
                    // Bukkit adds no usage text of its own.
                    sender.sendMessage("" + ChatColor.RED + S[10] + label + S[11]);
                    return numbers[1] != 0;
                }
            }

            // The cast holds because non-players returned just above, and in Bukkit every Player
            // is an OfflinePlayer.
            target = (OfflinePlayer) sender;
        }

        // A target that has never joined and is not online ends the command with true and no
        // message to the sender.
        if ((isZero(target.hasPlayedBefore() ? 1 : 0)) && (isZero(target.isOnline() ? 1 : 0))) {
            return numbers[1] != 0;
        }

        java.util.UUID targetUUID = target.getUniqueId();

        // This balance is shown right away and reused only by the plain balance reply near the
        // end. Give and take read the stored value again before writing.
        int coins = Analigy.get().getDatabaseManager().getCoins(Analigy.get().getMySQLInfo().getConnection(), targetUUID);

        // Each line of config list S[12] is sent with S[13] replaced by the balance and S[14] by
        // the target name. String.replace matches literally, unlike the replaceAll calls in the
        // webhook code.
        Iterator balanceLines = Analigy.get().getMessageConfig().getStringList(S[12]).iterator();

        while (balanceLines.hasNext()) {
            {
                java.lang.String message = (java.lang.String) balanceLines.next();
                {
                    CC.sender(sender, message.replace(S[13], String.valueOf(coins)).replace(S[14], target.getName()));
                }

            }
        }

        // With only a target argument the command stops after the balance display. args[1] is read
        // only from here on.
        if (isLessThan(args.length, numbers[2])) {
            return numbers[1] != 0;
        }

        // The second argument is lower-cased before lookup, so an alias in GIVE, TAKE or SHOP
        // matches only if it is stored in lower case.
        if (isNonZero(GIVE.contains(args[numbers[1]].toLowerCase()) ? 1 : 0)) {
            {
                // Give needs a third argument for the amount. Without one, a usage hint is built
                // from the label, the target name and the typed subcommand, separated by the
                // character numbers[16].
                if (isLessThan(args.length, numbers[3])) {
                    {
                        sender.sendMessage("" + ChatColor.RED + S[15] + label + (char) numbers[16] + target.getName() + (char) numbers[16] + args[numbers[1]] + S[16]);
                        return numbers[1] != 0;
                    }
                }

                // This code handles the command for giving coins to a target player.

                Integer amount = JavaUtils.tryParseInt(args[numbers[2]]);

                // If the amount is invalid, send a message to the sender
                if (isNull(amount)) {
                    {
                        // tryParseInt returns null for text it cannot parse. The reply quotes the
                        // raw argument between S[17] and S[18].
                        sender.sendMessage("" + ChatColor.RED + S[17] + args[numbers[2]] + S[18]);
                        return numbers[1] != 0;
                    }
                }

                // Adds amount to a fresh read of the stored coins and writes the sum back;
                // setCoins' return value is what gets reported. Example: stored 120 and amount 30
                // write and report 150. A negative amount parses too and lowers the balance. The
                // sum is plain int arithmetic, so it wraps around past Integer.MAX_VALUE.
                int balance = Analigy.get().getDatabaseManager().getCoins(Analigy.get().getMySQLInfo().getConnection(), targetUUID);
                // The read and the write are separate database calls, and each fetches its
                // connection from getMySQLInfo.
                int newBalance = Analigy.get().getDatabaseManager().setCoins(Analigy.get().getMySQLInfo().getConnection(), balance + amount, targetUUID);

                // Report the change to the sender
                sender.sendMessage(
                        new String[]{"" + ChatColor.YELLOW + S[19] +
                                ChatColor.LIGHT_PURPLE + (char) numbers[21] + JavaUtils.format(amount) +
                                ChatColor.YELLOW + S[20] + target.getName() + (char) numbers[23],
                                "" + ChatColor.YELLOW + S[21] + target.getName() + S[22] +
                                        ChatColor.LIGHT_PURPLE + (char) numbers[21] + newBalance +
                                        ChatColor.YELLOW + (char)numbers[23]
                        }
                );

                // Webhook URL, username and avatar are read from config keys S[23], S[24] and
                // S[25] on every give; this class caches none of them.
                DiscordWebhook webhook = new DiscordWebhook(Analigy.get().getMessageConfig().getString(S[23]));
                webhook.setUsername(Analigy.get().getMessageConfig().getString(S[24]));
                webhook.setAvatarUrl(Analigy.get().getMessageConfig().getString(S[25]));

                // The concatenated text is itself the format pattern and the argument array is
                // empty. A % sequence inside a name would therefore be parsed as a format
                // specifier, and one that expects an argument throws
                // MissingFormatArgumentException.
                String message = java.lang.String.format(S[26] + target.getName() + S[27] + newBalance + S[28] + JavaUtils.format(amount) + S[29]  + sender.getName() + S[30] , new Object[numbers[0]]);
                // Each embed text is a config string whose placeholders are swapped with
                // replaceAll. That method reads the placeholder as a regular expression and treats
                // $ and backslash in the replacement text specially. The three addField calls pass
                // false as their last argument.
                webhook.addEmbed(new DiscordWebhook.EmbedObject()
                        .setTitle(Analigy.get().getMessageConfig().getString(S[31])
                                .replaceAll(S[32], String.valueOf(newBalance))
                                .replaceAll(S[33], sender.getName())
                                .replaceAll(S[34], target.getName())
                                .replaceAll(S[35], JavaUtils.format(amount))
                        )
                        .setDescription(Analigy.get().getMessageConfig().getString(S[36])
                                .replaceAll(S[37], String.valueOf(newBalance))
                                .replaceAll(S[38], sender.getName())
                                .replaceAll(S[39], target.getName())
                                .replaceAll(S[40], JavaUtils.format(amount))
                        )
                        .setColor(Color.GREEN)
                        .addField(Analigy.get().getMessageConfig().getString(S[41])
                                        .replaceAll(S[42], String.valueOf(newBalance))
                                        .replaceAll(S[43], sender.getName())
                                        .replaceAll(S[44], target.getName())
                                        .replaceAll(S[45], JavaUtils.format(amount)),
                                Analigy.get().getMessageConfig().getString(S[46])
                                        .replaceAll(S[47], String.valueOf(newBalance))
                                        .replaceAll(S[48], sender.getName())
                                        .replaceAll(S[49], target.getName())
                                        .replaceAll(S[50],JavaUtils.format(amount)),
                                numbers[0] != 0
                        )
                        .addField(Analigy.get().getMessageConfig().getString(S[51])
                                        .replaceAll(S[52], String.valueOf(newBalance))
                                        .replaceAll(S[53], sender.getName())
                                        .replaceAll(S[54], target.getName())
                                        .replaceAll(S[55],JavaUtils.format(amount)),
                                Analigy.get().getMessageConfig().getString(S[56])
                                        .replaceAll(S[57], String.valueOf(newBalance))
                                        .replaceAll(S[58], sender.getName())
                                        .replaceAll(S[59], target.getName())
                                        .replaceAll(S[60], JavaUtils.format(amount)),
                                numbers[0] != 0
                        )

                        .addField(Analigy.get().getMessageConfig().getString(S[61])
                                        .replaceAll(S[62], String.valueOf(newBalance))
                                        .replaceAll(S[63], sender.getName())
                                        .replaceAll(S[64], target.getName())
                                        .replaceAll(S[65], JavaUtils.format(amount)),
                                Analigy.get().getMessageConfig().getString(S[66])
                                        .replaceAll(S[67], String.valueOf(newBalance))
                                        .replaceAll(S[68], sender.getName())
                                        .replaceAll(S[69], target.getName())
                                        .replaceAll(S[70],JavaUtils.format(amount)),
                                numbers[0] != 0
                        )

                        .setThumbnail(Analigy.get().getMessageConfig().getString(S[71]))
                        .setFooter(Analigy.get().getMessageConfig().getString(S[72])
                                        .replaceAll(S[73], String.valueOf(newBalance))
                                        .replaceAll(S[74], sender.getName())
                                        .replaceAll(S[75], target.getName())
                                        .replaceAll(S[76], JavaUtils.format(amount)),
                                Analigy.get().getMessageConfig().getString(S[77])
                        )


                );

                // The formatted summary becomes the message content beside the embed built above.
                webhook.setContent(message);
                try {

                    webhook.execute();
                } catch (MalformedURLException e) {
                    System.out.println(S[78]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return numbers[1] != 0;


            }
        } else if (isNonZero(TAKE.contains(args[numbers[1]].toLowerCase()) ? 1 : 0)) {
            {
                // Take mirrors give: same three-argument rule, and it shares S[17] and S[18] for
                // the parse error.
                if (isLessThan(args.length, numbers[3])) {
                    {
                        sender.sendMessage("" + ChatColor.RED + S[79] + label + (char) numbers[16] + target.getName() + (char) numbers[16] + args[numbers[1]] + S[80]);
                        return numbers[1] != 0;
                    }
                }

                Integer amount = JavaUtils.tryParseInt(args[numbers[2]]);

                if (isNull(amount)) {
                    {
                        sender.sendMessage("" + ChatColor.RED + S[17] + args[numbers[2]] + S[18]);
                        return numbers[1] != 0;
                    }
                }

                // Subtracts amount from a fresh read and writes the difference. Example: stored
                // 100 and amount 30 write and report 70. The written value is not limited to zero
                // or above, and a negative amount raises the balance.
                int balance = Analigy.get().getDatabaseManager().getCoins(Analigy.get().getMySQLInfo().getConnection(), targetUUID);
                int newBalance = Analigy.get().getDatabaseManager().setCoins(Analigy.get().getMySQLInfo().getConnection(), balance - amount, targetUUID);

                // Report the change to the sender
                sender.sendMessage(
                        new String[]{"" + ChatColor.YELLOW + S[81] +
                                ChatColor.LIGHT_PURPLE + (char) numbers[21] + JavaUtils.format(amount) +
                                ChatColor.YELLOW + S[82] + target.getName() + (char) numbers[23],
                                "" + ChatColor.YELLOW + S[83] + target.getName() + S[84] +
                                        ChatColor.LIGHT_PURPLE + (char) numbers[21] + newBalance +
                                        ChatColor.YELLOW + (char)numbers[23]
                        }
                );

                DiscordWebhook webhook = new DiscordWebhook(Analigy.get().getMessageConfig().getString(S[85]));
                webhook.setUsername(Analigy.get().getMessageConfig().getString(S[86]));
                webhook.setAvatarUrl(Analigy.get().getMessageConfig().getString(S[87]));

                // Unlike the give summary, this pattern holds the target name, new balance and
                // sender name but not the amount. The same rule applies: the text is the pattern
                // and no arguments are passed.
                String message = java.lang.String.format(S[88] + target.getName() + S[89] + newBalance + S[90] + sender.getName() + S[91] , new Object[numbers[0]]);
                // Same config-driven embed layout as give, read from keys S[92] onward and also
                // coloured green.
                webhook.addEmbed(new DiscordWebhook.EmbedObject()
                        .setTitle(Analigy.get().getMessageConfig().getString(S[92])
                                .replaceAll(S[93], String.valueOf(newBalance))
                                .replaceAll(S[94], sender.getName())
                                .replaceAll(S[95], target.getName())
                                .replaceAll(S[96], JavaUtils.format(amount))
                        )
                        .setDescription(Analigy.get().getMessageConfig().getString(S[97])
                                .replaceAll(S[98], String.valueOf(newBalance))
                                .replaceAll(S[99], sender.getName())
                                .replaceAll(S[100], target.getName())
                                .replaceAll(S[101], JavaUtils.format(amount))
                        )
                        .setColor(Color.GREEN)
                        .addField(Analigy.get().getMessageConfig().getString(S[102])
                                        .replaceAll(S[103], String.valueOf(newBalance))
                                        .replaceAll(S[104], sender.getName())
                                        .replaceAll(S[105], target.getName())
                                        .replaceAll(S[106], JavaUtils.format(amount)),
                                Analigy.get().getMessageConfig().getString(S[107])
                                        .replaceAll(S[108], String.valueOf(newBalance))
                                        .replaceAll(S[109], sender.getName())
                                        .replaceAll(S[110], target.getName())
                                        .replaceAll(S[111],JavaUtils.format(amount)),
                                numbers[0] != 0
                        )
                        .addField(Analigy.get().getMessageConfig().getString(S[112])
                                        .replaceAll(S[113], String.valueOf(newBalance))
                                        .replaceAll(S[114], sender.getName())
                                        .replaceAll(S[115], target.getName())
                                        .replaceAll(S[116],JavaUtils.format(amount)),
                                Analigy.get().getMessageConfig().getString(S[117])
                                        .replaceAll(S[118], String.valueOf(newBalance))
                                        .replaceAll(S[119], sender.getName())
                                        .replaceAll(S[120], target.getName())
                                        .replaceAll(S[121], JavaUtils.format(amount)),
                                numbers[0] != 0
                        )
                        .addField(Analigy.get().getMessageConfig().getString(S[122])
                                        .replaceAll(S[123], String.valueOf(newBalance))
                                        .replaceAll(S[124], sender.getName())
                                        .replaceAll(S[125], target.getName())
                                        .replaceAll(S[126], JavaUtils.format(amount)),
                                Analigy.get().getMessageConfig().getString(S[127])
                                        .replaceAll(S[128], String.valueOf(newBalance))
                                        .replaceAll(S[129], sender.getName())
                                        .replaceAll(S[130], target.getName())
                                        .replaceAll(S[131],JavaUtils.format(amount)),
                                numbers[0] != 0
                        )
                        .setThumbnail(Analigy.get().getMessageConfig().getString(S[132]))
                        .setFooter(Analigy.get().getMessageConfig().getString(S[133])
                                        .replaceAll(S[134], String.valueOf(newBalance))
                                        .replaceAll(S[135], sender.getName())
                                        .replaceAll(S[136], target.getName())
                                        .replaceAll(S[137], JavaUtils.format(amount)),
                                Analigy.get().getMessageConfig().getString(S[138])
                        )


                );

                webhook.setContent(message);
                try {

                    webhook.execute();
                } catch (MalformedURLException e) {
                    System.out.println(S[139]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return numbers[1] != 0;


            }
        } else if (isNonZero(SHOP.contains(args[numbers[1]].toLowerCase()) ? 1 : 0)) {
            {
                // Shop also requires at least three arguments before doing anything else.
                if (isLessThan(args.length, numbers[3])) {
                    {
                        sender.sendMessage("" + ChatColor.RED + S[140]+ label + (char) numbers[16] + target.getName() + (char) numbers[16] + args[numbers[1]] + S[141]);
                        return numbers[1] != 0;
                    }
                }

                // Console senders get false here, so Bukkit prints the command's usage from the
                // plugin description.
                if (isZero(sender instanceof Player ? 1 : 0)) {
                    return numbers[0] != 0;
                }
                Player player = ((Player) sender);

                // Open the coins shop menu for the sender
                CoinsShopCategoryMenu menu = new CoinsShopCategoryMenu();

                // A new menu object is created on every call and opened for the sender, never for
                // the target.
                menu.openMenu((Player) sender);

                return numbers[1] != 0;


            }
        } else {
            // Reached when the second argument matches none of the alias lists. Unless it equals
            // S[142] ignoring case, a one-line reply shows the balance read earlier in this call.
            // It uses S[143] when sender.equals(target) holds, and otherwise S[144] followed by
            // the target name.
            if (isZero(args[numbers[1]].equalsIgnoreCase(S[142]) ? 1 : 0)) {
                {
                    sender.sendMessage("" + ChatColor.YELLOW + (isNonZero(sender.equals(target) ? 1 : 0) ? S[143] : S[144] + target.getName()) + S[145] + ChatColor.LIGHT_PURPLE + (char)numbers[21] + coins + ChatColor.YELLOW + (char) numbers[23]);
                    return numbers[1] != 0;
                }
            }
        }

        // Only a second argument equal to S[142] reaches this point. With fewer than three
        // arguments it gets a usage hint built like the give hint. Otherwise the third argument is
        // parsed and the command ends with true.
        if (isLessThan(args.length, numbers[3])) {
            {
                sender.sendMessage("" + ChatColor.RED + S[146] + label + (char) numbers[16] + target.getName() + (char) numbers[16] + args[numbers[1]] + S[147]);
                return numbers[1] != 0;
            }
        }

        JavaUtils.tryParseInt(args[numbers[2]]);

        return numbers[1] != 0;

    }


}
