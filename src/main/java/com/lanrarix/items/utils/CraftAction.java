/*
 * Runs a configured action string for a player. Placeholders and color codes are substituted
 * first. The string is then tested against a series of prefixes that send it on as a console
 * command, a player command, a command run with temporary operator status, a private message, a
 * broadcast, a teleport or a Lunar Client title. Every prefix, replacement and index comes from
 * two static lookup tables, intTable and stringTable. The static initializer fills them once,
 * integers first, because the string table is sized and indexed by intTable and its three decoding
 * helpers also read it.
 */
package com.lanrarix.items.utils;

import com.lunarclient.bukkitapi.LunarClientAPI;
import com.lunarclient.bukkitapi.nethandler.client.LCPacketTitle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class CraftAction {
    /**
     * Holds the decoded text for prefixes, placeholders and separators; entries are only ever
     * looked up through intTable indices.
     */
    private static String[] stringTable;
    /**
     * Holds the integer constants used as stringTable indices, array positions, the color-code
     * char and cipher parameters; it must be filled before anything else in the class runs.
     */
    private static int[] intTable;

    public static void executeActions(Player player, String action) {
        // The name substitution and color translation happen once, up front, so every branch below
        // sees the player's name and translated colors.
        action = action.replace(stringTable[intTable[0]], player.getName());
        action = ChatColor.translateAlternateColorCodes((char) intTable[1], action);

        // These checks are separate ifs, not else-if: each matching branch rewrites action, and
        // later checks test the rewritten string, so one action can trigger more than one branch.
        if (toBoolean(action.startsWith(stringTable[intTable[2]]) ? 1 : 0)) {
            action = action.replace(stringTable[intTable[3]], stringTable[intTable[4]]);
            // Runs the rewritten text as the console sender, so the player's own permissions do
            // not apply.
            Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), action);
        }
        if (toBoolean(action.startsWith(stringTable[intTable[5]]) ? 1 : 0)) {
            action = action.replace(stringTable[intTable[6]], stringTable[intTable[7]]);
            player.performCommand(action);
        }
        if (toBoolean(action.startsWith(stringTable[intTable[8]]) ? 1 : 0)) {
            action = action.replace(stringTable[intTable[9]], stringTable[intTable[10]]);
            // The ops list only records whether the player held op before the grant; it is local,
            // so it holds at most this one player.
            List<Player> ops = new ArrayList<>();
            if (toBoolean(player.isOp() ? 1 : 0)) {
                ops.add(player);
            }
            // Temporarily grant op to run the command, then restore the previous op state
            player.setOp(toBoolean(intTable[2]));
            try {
                player.performCommand(action);
            } finally {
                // The finally block runs even when performCommand throws, so the op status is
                // reset on every exit from the try; the recorded state then decides whether op is
                // set back on.
                player.setOp(toBoolean(intTable[0]));
                if (toBoolean(ops.contains(player) ? 1 : 0)) {
                    player.setOp(toBoolean(intTable[2]));
                    ops.remove(player);
                }
            }
        }
        if (toBoolean(action.startsWith(stringTable[intTable[11]]) ? 1 : 0)) {
            action = action.replace(stringTable[intTable[12]], stringTable[intTable[13]]);
            player.sendMessage(action);
        }
        if (toBoolean(action.startsWith(stringTable[intTable[14]]) ? 1 : 0)) {
            action = action.replace(stringTable[intTable[15]], stringTable[intTable[16]]);
            Bukkit.getServer().broadcastMessage(action);
        }
        if (toBoolean(action.startsWith(stringTable[intTable[17]]) ? 1 : 0)) {
            action = action.replace(stringTable[intTable[18]], stringTable[intTable[19]]);
            // The rewritten action is split on a table separator. The world name comes from the
            // piece at intTable[0], and x, y and z from pieces 1, 2 and 3, since intTable[2..4]
            // are the lengths of one, two and three spaces. Too few pieces throw
            // ArrayIndexOutOfBoundsException, and a non-integer coordinate throws
            // NumberFormatException.
            String[] location = action.split(stringTable[intTable[20]]);
            // Bukkit returns null when no loaded world has that name, and that null is passed into
            // the Location.
            World world = Bukkit.getServer().getWorld(location[intTable[0]]);
            int x = Integer.valueOf(location[intTable[2]]);
            int y = Integer.valueOf(location[intTable[3]]);
            int z = Integer.valueOf(location[intTable[4]]);
            // The int coordinates widen to doubles such as 10.0, so the player is placed at the
            // block corner rather than its centre.
            Location destination = new Location(world, x, y, z);
            player.teleport(destination);
        }
        if (toBoolean(action.startsWith(stringTable[intTable[21]]) ? 1 : 0)) {
            action = action.replace(stringTable[intTable[22]], stringTable[intTable[23]]);
            // Sends a title packet whose text first passes through CC.translate; each of the three
            // timing arguments is TimeUnit.SECONDS.toMillis(5), which is 5000 ms.
            LunarClientAPI.getInstance().sendPacket(player, new LCPacketTitle(stringTable[intTable[24]], CC.translate(action), TimeUnit.SECONDS.toMillis(5L), TimeUnit.SECONDS.toMillis(5L), TimeUnit.SECONDS.toMillis(5L)));
        }
        if (toBoolean(action.startsWith(stringTable[intTable[25]]) ? 1 : 0)) {
            action = action.replace(stringTable[intTable[26]], stringTable[intTable[27]]);
            // Works like the title branch above and differs only in the table strings it uses for
            // the prefix, the replacement and the packet's first argument.
            LunarClientAPI.getInstance().sendPacket(player, new LCPacketTitle(stringTable[intTable[28]], CC.translate(action), TimeUnit.SECONDS.toMillis(5L), TimeUnit.SECONDS.toMillis(5L), TimeUnit.SECONDS.toMillis(5L)));
        }
    }

    /**
     * Plain comparison helper that serves as xorDecode's loop condition.
     */
    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    /**
     * Turns the 1 or 0 produced by the ternaries in executeActions into a boolean; any nonzero
     * value, such as intTable[2], counts as true.
     */
    private static boolean toBoolean(int value) {
        return value != 0;
    }

    private static void initStringTable() {
        // The array length is intTable[29]; positions not assigned below stay null.
        stringTable = new String[intTable[29]];
        // Each entry comes from one of three decoders, chosen per entry; a decoder that fails
        // stores null in its slot.
        stringTable[intTable[0]] = CraftAction.decryptDes("", "");
        stringTable[intTable[2]] = CraftAction.decryptWithDigestKey("", "");
        stringTable[intTable[3]] = CraftAction.decryptDes("", "");
        stringTable[intTable[4]] = CraftAction.decryptDes("", "");
        stringTable[intTable[5]] = xorDecode("", "");
        stringTable[intTable[6]] = xorDecode("", "");
        stringTable[intTable[7]] = xorDecode("", "");
        stringTable[intTable[8]] = CraftAction.decryptWithDigestKey("", "");
        stringTable[intTable[9]] = CraftAction.decryptDes("", "");
        stringTable[intTable[10]] = xorDecode("", "");
        stringTable[intTable[11]] = xorDecode("", "");
        stringTable[intTable[12]] = CraftAction.decryptWithDigestKey("", "");
        stringTable[intTable[13]] = CraftAction.decryptDes("", "");
        stringTable[intTable[14]] = CraftAction.decryptWithDigestKey("", "");
        stringTable[intTable[15]] = xorDecode("", "");
        stringTable[intTable[16]] = CraftAction.decryptWithDigestKey("", "");
        stringTable[intTable[17]] = CraftAction.decryptDes("", "");
        stringTable[intTable[18]] = CraftAction.decryptWithDigestKey("", "");
        stringTable[intTable[19]] = xorDecode("", "");
        stringTable[intTable[20]] = CraftAction.decryptWithDigestKey("", "");
        stringTable[intTable[21]] = CraftAction.decryptWithDigestKey("", "");
        stringTable[intTable[22]] = CraftAction.decryptDes("", "");
        stringTable[intTable[23]] = CraftAction.decryptDes("", "");
        stringTable[intTable[24]] = CraftAction.decryptDes("", "");
        stringTable[intTable[25]] = CraftAction.decryptWithDigestKey("", "");
        stringTable[intTable[26]] = CraftAction.decryptWithDigestKey("", "");
        stringTable[intTable[27]] = CraftAction.decryptDes("", "");
        stringTable[intTable[28]] = xorDecode("", "");
    }

    static {
        // Order matters here: initStringTable sizes and indexes through intTable, and the decoders
        // it calls read intTable[0], [3] and [9].
        CraftAction.initIntTable();
        CraftAction.initStringTable();
    }

    // Base64-decodes the input, then XORs each char with the repeating key
    private static String xorDecode(String encoded, String key) {
        // The input is Base64 text, and its decoded bytes are read as UTF-8 before the XOR step.
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];
        char[] decodedChars = decoded.toCharArray();
        int length = decodedChars.length;
        int index = intTable[0];
        while (CraftAction.isLessThan(index, length)) {
            char c = decodedChars[index];
            // The modulo repeats the key: with a three-char key, keyIndex 3 reuses key char 0 and
            // keyIndex 4 reuses key char 1.
            stringBuilder.append((char)(c ^ keyChars[keyIndex++ % keyChars.length]));
            ++index;
        }
        return String.valueOf(stringBuilder);
    }

    private static String decryptWithDigestKey(String encoded, String key) {
        try {
            // The cipher key is the digest of the key string's UTF-8 bytes, used at full digest
            // length; the digest and cipher algorithm names come from the literal arguments.
            MessageDigest messageDigest = MessageDigest.getInstance("");
            SecretKeySpec secretKeySpec = new SecretKeySpec(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // intTable[3] is the length of a two-space string, which is 2, the value of
            // Cipher.DECRYPT_MODE.
            cipher.init(intTable[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            // Arrays.copyOf cuts or zero-pads the digest to intTable[9] bytes before it becomes
            // the DES key, so the table sets the key length, not the digest algorithm.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), intTable[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            // As in decryptWithDigestKey, a failure is printed and the caller receives null.
            exception.printStackTrace();
            return null;
        }
    }

    private static void initIntTable() {
        // Sized for thirty slots; the last one, intTable[29], sets the length of stringTable.
        intTable = new int[30];
        // Each value is a constant expression evaluated once at class load, and only its result is
        // used; indices 2, 3 and 4 are the string lengths 1, 2 and 3.
        CraftAction.intTable[0] = (109 + 58 - -14 + 42 ^ 40 + 64 - 45 + 96) & ("   ".length() ^ (0x13 ^ 0x54) ^ -" ".length());
        CraftAction.intTable[1] = 0x2c ^ 0xa;
        CraftAction.intTable[2] = " ".length();
        CraftAction.intTable[3] = "  ".length();
        CraftAction.intTable[4] = "   ".length();
        CraftAction.intTable[5] = 0x1a ^ 0x1e;
        CraftAction.intTable[6] = 0xfe ^ 0x82 ^ (0xdc ^ 0xa5);
        CraftAction.intTable[7] = 0x29 ^ 0x2f;
        CraftAction.intTable[8] = 0x6d ^ 0x61 ^ (0x77 ^ 0x7c);
        CraftAction.intTable[9] = 0x37 ^ 0x3f;
        CraftAction.intTable[10] = 0x2c ^ 0x25;
        CraftAction.intTable[11] = 0x72 ^ 0x78;
        CraftAction.intTable[12] = 0x45 ^ 0x4e;
        CraftAction.intTable[13] = 0x3f ^ 0x33;
        CraftAction.intTable[14] = 0x77 ^ 0x7e ^ (0x17 ^ 0x13);
        CraftAction.intTable[15] = 0x91 ^ 0xc6 ^ (0x7a ^ 0x23);
        CraftAction.intTable[16] = 105 + 22 - 34 + 50 ^ 83 + 53 - 73 + 65;
        CraftAction.intTable[17] = 129 + 113 - 190 + 121 ^ 111 + 2 - 68 + 144;
        CraftAction.intTable[18] = 42 + 24 - -67 + 14 ^ 18 + 122 - 86 + 76;
        CraftAction.intTable[19] = 0xab ^ 0xb9;
        CraftAction.intTable[20] = 0xa9 ^ 0xba;
        CraftAction.intTable[21] = 3 ^ 0x17;
        CraftAction.intTable[22] = (0x61 ^ 0x7d) & ~(0xa7 ^ 0xbb) ^ (0x2a ^ 0x3f);
        CraftAction.intTable[23] = 0x14 ^ 0x63 ^ (0x2d ^ 0x4c);
        CraftAction.intTable[24] = 90 + 155 - 74 + 2 ^ 177 + 38 - 184 + 155;
        CraftAction.intTable[25] = 98 + 38 - 124 + 115 ^ (0x4e ^ 0x29);
        CraftAction.intTable[26] = 0x13 ^ 0xa;
        CraftAction.intTable[27] = 0x85 ^ 0x9f;
        CraftAction.intTable[28] = 160 + 66 - 215 + 205 ^ 140 + 24 - 94 + 125;
        CraftAction.intTable[29] = 0xb7 ^ 0xab;
    }
}
