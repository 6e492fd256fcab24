/*
 * Implements a sub-command argument that, when a flag in the main config is true, sends the sender
 * each line of a string list from the message config. Its name, description, usage parts and both
 * config paths are static strings decoded once by one of three private decoders and then read by
 * the constructor, getUsage and onCommand. Any sender type is accepted.
 */
package com.lanrarix.lanaligy.commands.coins.argument;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.lanaligy.utils.command.CommandArgument;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CoinsBuyCommand extends CommandArgument {
    private static final String NAME;
    private static final String DESCRIPTION;
    private static final String USAGE_PREFIX;
    private static final String USAGE_SEPARATOR;
    private static final String ENABLED_PATH;
    private static final String MESSAGES_PATH;

    /**
     * The static initializer has already run, so the name and description passed up are either
     * decoded text or null if a cipher decoder failed.
     */
    public CoinsBuyCommand() {
        super(NAME, DESCRIPTION);
    }

    static {
        // Runs once at class initialization, before any constructor. The two cipher decoders
        // return null on error, and a null part prints as "null" in getUsage.
        NAME = decryptDes("", "");
        DESCRIPTION = decodeXor("", "");
        USAGE_PREFIX = decodeXor("", "");
        USAGE_SEPARATOR = decryptDes("", "");
        ENABLED_PATH = decodeXor("", "");
        MESSAGES_PATH = decrypt("", "");
    }

    /*
    Decodes the Base64 text and XORs each char with the repeating key.
     */
    private static String decodeXor(String message, final String password) {
        // The Base64 bytes are read back as UTF-8 before the XOR, so the key is applied per char,
        // not per byte.
        message = new String(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = password.toCharArray();
        int keyIndex = 0;
        for (final char c : message.toCharArray()) {
            // The key repeats. With a three-char key, the fifth char (index 4) is XORed with key
            // char 4 % 3 = 1.
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    /*
    Decrypts Base64 text with a key derived from the digest of the password.
     */
    private static String decrypt(final String message, final String password) {
        try {
            // The key is the whole digest of the UTF-8 password, so its length equals the digest
            // length.
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure in lookup, init, Base64 or doFinal is printed and turned into null, so
            // class initialization still completes.
            e.printStackTrace();
            return null;
        }
    }

    /*
    Decrypts Base64 text with DES, keyed by the first 8 bytes of the password digest.
     */
    private static String decryptDes(final String message, final String password) {
        try {
            // Arrays.copyOf cuts the digest to the 8 bytes a DES key needs, or pads it with zeros
            // if it is shorter.
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getUsage(final String labelString) {
        // For the label "coins", the result is USAGE_PREFIX + "coins" + USAGE_SEPARATOR +
        // getName().
        return USAGE_PREFIX + labelString + USAGE_SEPARATOR + this.getName();
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String labelString, final String[] args) {
        // Bukkit's getBoolean yields false for a missing key, so this argument is off unless the
        // path is set to true.
        if (!Analigy.get().getConfig().getBoolean(ENABLED_PATH)) {
            return false;
        }
        final CommandSender player = sender;
        // A missing path gives an empty list, so nothing is sent but true is still returned.
        for (final String sendText : Analigy.get().getMessageConfig().getStringList(MESSAGES_PATH)) {
            CC.sender(player, sendText);
        }
        return true;
    }
}
