/*
 * Builds the apply command from five sub-arguments and registers it, but only when a config flag
 * read at construction is true. Its superclass label, config key and registered command name all
 * come from STRINGS. The static initializer fills STRINGS using three decoders: xorDecode, decrypt
 * and decryptDes. INTEGERS holds the indices, the array size and the DES key length those decoders
 * read, so it is populated before the strings.
 */
package com.lanrarix.lanaligy.commands.apply;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.commands.apply.argument.ApplyDeveloperArgument;
import com.lanrarix.lanaligy.commands.apply.argument.ApplyGlobalArgument;
import com.lanrarix.lanaligy.commands.apply.argument.ApplyHosterArgument;
import com.lanrarix.lanaligy.commands.apply.argument.ApplyStaffArgument;
import com.lanrarix.lanaligy.commands.apply.argument.ApplyWebsiteArgument;
import com.lanrarix.lanaligy.utils.command.ArgumentExecutor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApplyExecutor extends ArgumentExecutor {

    public ApplyExecutor(Analigy plugin) {
        // super must be the first statement, so STRINGS[0] is passed before the enabled check, and
        // the superclass is built even when the command stays off.
        super(STRINGS[0]);

        boolean enabled = Analigy.get().getConfig().getBoolean(STRINGS[1]);
        if (!enabled) {
            // When disabled it returns before adding arguments or calling setExecutor, so this
            // object never becomes the command's executor.
            return;
        }

        addArgument(new ApplyGlobalArgument());
        addArgument(new ApplyHosterArgument());
        addArgument(new ApplyStaffArgument());
        addArgument(new ApplyWebsiteArgument());
        addArgument(new ApplyDeveloperArgument());

        plugin.getCommand(STRINGS[2]).setExecutor(this);
    }



    private static String[] STRINGS;
    private static int[] INTEGERS;

    // Decodes Base64 data and decrypts it with a key derived from the password's digest
    private static String decrypt(String data, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec key = new SecretKeySpec(digest.digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(INTEGERS[2], key);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8)));

            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same flow as decrypt, but Arrays.copyOf cuts or zero-pads the digest to INTEGERS[4] bytes,
     * which is 8, the key length DES requires.
     */
    private static String decryptDes(String data, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(digest.digest(password.getBytes(StandardCharsets.UTF_8)), INTEGERS[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(INTEGERS[2], key);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8)));

            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes Base64 data and XORs each character with the repeating key
    private static String xorDecode(String data, String key) {
        // The decoded bytes are read as UTF-8 text before the XOR, so the XOR works on UTF-16
        // chars rather than raw bytes. Unlike the other decoders there is no catch, so malformed
        // Base64 throws out of the static initializer.
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder plain = new StringBuilder();

        char[] key_array = key.toCharArray();
        // k advances with i and wraps by modulo, so with a 3-char key the char at index 4 is XORed
        // with key_array[1].
        for (int i = 0, k = 0; i < data.length(); i++, k++) {
            plain.append((char) (data.charAt(i) ^ key_array[k % key_array.length]));
        }

        return String.valueOf(plain);
    }

    private static void populateIntegers() {
        INTEGERS = new int[5];
        INTEGERS[0] = 0;
        INTEGERS[1] = 1;
        INTEGERS[2] = 2;
        INTEGERS[3] = 3;
        INTEGERS[4] = 8;
    }

    private static void populateStrings() {
        STRINGS = new String[INTEGERS[3]];
        STRINGS[INTEGERS[0]] = xorDecode("", "");
        STRINGS[INTEGERS[1]] = decrypt("", "");
        STRINGS[INTEGERS[2]] = decryptDes("", "");
    }

    static {
        // populateIntegers must run first, since STRINGS is sized by INTEGERS[3] and all three
        // decoders read INTEGERS.
        populateIntegers();
        populateStrings();
    }
}
