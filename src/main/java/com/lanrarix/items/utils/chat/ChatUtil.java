/*
 * Reads an item's display name from its NBT data and delivers chat components to a command sender.
 * A static initializer first fills an int table and then a string table, filling the string table
 * by Base64-decoding and decrypting literals with keys derived from a message digest. getName and
 * send read both tables by index. Players receive a chat packet through their server connection,
 * and any other sender gets the component's c() string.
 */
package com.lanrarix.items.utils.chat;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.server.v1_7_R4.IChatBaseComponent;
import net.minecraft.server.v1_7_R4.ItemStack;
import net.minecraft.server.v1_7_R4.NBTTagCompound;
import net.minecraft.server.v1_7_R4.PacketPlayOutChat;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ChatUtil {
    /**
     * Filled once by initStrings; a slot holds null when its decryption threw.
     */
    private static String[] decodedStrings;
    private static int[] constants;

    static {
        // Constants must come first, because decryptDes reads constants[4] for the key length
        // while initStrings runs.
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        // Each index is the length of a literal made of spaces, so "     ".length() makes a
        // five-slot array and "   ".length() selects slot 3.
        decodedStrings = new String["     ".length()];
        decodedStrings["".length()] = decryptHashedKey("", "");
        decodedStrings[" ".length()] = decryptHashedKey("", "");
        decodedStrings["  ".length()] = decryptDes("", "");
        decodedStrings["   ".length()] = xorDecode("", "");
        decodedStrings["    ".length()] = decryptHashedKey("", "");
    }

    private static String xorDecode(String s, String k) {
        // The input is Base64 text whose decoded bytes are read as UTF-8 before the XOR pass.
        s = new String(java.util.Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = k.toCharArray();
        int j = "".length();
        char[] charArray;
        int length = (charArray = s.toCharArray()).length, i = "".length();
        while (isLessThan(i, length)) {
            char c = charArray[i];
            // The key repeats over the text: with a three-char key, character 4 is XORed with
            // keyChars[1], since 4 % 3 is 1.
            sb.append((char) (c ^ keyChars[j % keyChars.length]));
            " ".length();
            j++;
            i++;
            " ".length();
        }
        return String.valueOf(sb);
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static String decryptHashedKey(String s, String k) {
        try {
            // The key bytes are the whole digest of k, the digest and cipher names come from
            // literals, and mode 2 puts the cipher in decrypt mode.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init("  ".length(), keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        // 10 = NBT compound tag type, 8 = NBT string tag type and DES key length, 2 = decrypt mode
        constants = new int[8];
        ChatUtil.constants["".length()] = 0;
        ChatUtil.constants[" ".length()] = 10;
        ChatUtil.constants["  ".length()] = " ".length();
        ChatUtil.constants["   ".length()] = "  ".length();
        ChatUtil.constants["    ".length()] = 8;
        ChatUtil.constants["     ".length()] = "   ".length();
        ChatUtil.constants["      ".length()] = 4;
        ChatUtil.constants["       ".length()] = 5;
    }

    private static String decryptDes(String s, String k) {
        try {
            // DES takes an 8-byte key, so the digest is cut to its first constants[4] bytes and
            // the rest of the digest is dropped.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), ChatUtil.constants["    ".length()]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init("  ".length(), keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getName(ItemStack itemStack) {
        // The NBT lookup runs only when the item has a tag holding a compound-typed entry under
        // the key in slot 0.
        if (isNotNull(itemStack.tag) && isNonZero(itemStack.tag.hasKeyOfType(decodedStrings["".length()], ChatUtil.constants[" ".length()]) ? " ".length() : "".length())) {
            NBTTagCompound display;
            // Inside that compound, only a string-typed entry under the key in slot 2 counts as
            // the name to return.
            if (isNonZero((display = itemStack.tag.getCompound(decodedStrings[" ".length()])).hasKeyOfType(decodedStrings["  ".length()], ChatUtil.constants["    ".length()]) ? " ".length() : "".length())) {
                return display.getString(decodedStrings["   ".length()]);
            }
        }
        // Otherwise the name is the item's own a(itemStack) text followed by the string in slot 4.
        return String.valueOf(new StringBuilder().append(itemStack.getItem().a(itemStack)).append(decodedStrings["    ".length()]));
    }

    private static boolean isLessThan(int a, int n) {
        return a < n;
    }

    public static void send(CommandSender sender, IChatBaseComponent message) {
        if (isNonZero(sender instanceof Player ? " ".length() : "".length())) {
            Player player = (Player) sender;
            // constants[2] is 1, so the packet's boolean argument is true.
            PacketPlayOutChat packet = new PacketPlayOutChat(message, ChatUtil.constants["  ".length()] != 0);
            ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
        } else {
            // Senders that are not players get the component's c() string through sendMessage
            // instead of a packet.
            sender.sendMessage(message.c());
        }
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }
}
