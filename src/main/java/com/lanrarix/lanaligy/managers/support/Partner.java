/*
 * Holds one partner entry's settings (enabled flag, vote count, partner name, display name, skull
 * value and lore lines) and fills placeholders in its lore and display name when they are read. A
 * static initializer first fills a small index table and then a table of five placeholder strings.
 * Those strings are decoded from Base64 with DES, another digest-keyed cipher or a repeating XOR.
 * The getters index the string table through the int table, so both tables must be filled before
 * any getter runs.
 */
package com.lanrarix.lanaligy.managers.support;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Partner {
    public String skull;
    public int votes;
    /**
     * Index table; entry 0 evaluates to 0, so the entries read 0, 1, 2, 3, 4, 5 and 8.
     */
    private static int[] intConstants;
    public List<String> lore;
    public String displayName;
    /**
     * Placeholder strings: slots 0 to 2 are replaced in the lore, slots 3 and 4 in the display
     * name.
     */
    private static String[] stringConstants;
    public boolean enable;
    public String partner;

    public String getPartner() {
        return partner;
    }

    public String getSkull() {
        return skull;
    }

    public int getVotes() {
        return votes;
    }

    // Replaces the placeholders in a copy of the lore lines
    public List<String> getLore() {
        List<String> lore = new ArrayList<>(this.lore);
        int n = 0;
        do {
            if (n < lore.size()) {
                // Each line gets slot 0 replaced by the partner name, slot 1 by the raw
                // displayName field (not getDisplayName) and slot 2 by the vote count, so votes of
                // 12 becomes "12". An empty lore gives an empty list, and the stored list is left
                // unchanged.
                lore.set(n, lore.get(n).replace(stringConstants[Partner.intConstants[0]], this.partner).replace(stringConstants[Partner.intConstants[1]], this.displayName).replace(stringConstants[Partner.intConstants[2]], String.valueOf(this.votes)));
            } else {
                break;
            }
        } while (++n >= 0);
        return lore;
    }

    public boolean isEnable() {
        return enable;
    }

    public Partner(final boolean enable, final int votes, final String partner, final String displayName, final String skull, final List<String> lore) {
        this.enable = enable;
        this.votes = votes;
        this.partner = partner;
        this.displayName = displayName;
        this.skull = skull;
        this.lore = lore;
    }

    // Decrypts Base64 text with DES, keyed by the first bytes of the password digest
    private static String decryptDes(String encoded, final String password) {
        try {
            // The digest is cut or zero-padded to 8 bytes, the key length DES takes.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), Partner.intConstants[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(Partner.intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringConstants() {
        stringConstants = new String[Partner.intConstants[5]];
        stringConstants[Partner.intConstants[0]] = decode("", "");
        stringConstants[Partner.intConstants[1]] = convert("", "");
        stringConstants[Partner.intConstants[2]] = decode("", "");
        stringConstants[Partner.intConstants[3]] = decryptDes("", "");
        stringConstants[Partner.intConstants[4]] = decode("", "");
    }

    // Decodes Base64 text and XORs it with the repeating password characters
    private static String convert(String encoded, final String password) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decrypted = new StringBuilder();
        int keyIndex = Partner.intConstants[0];
        final char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = Partner.intConstants[0];
        do {
            if (index < length) {
                final char symbol = chars[index];
                // The key wraps around: with a 3-character password, the character at index 4 uses
                // password character 4 % 3 = 1.
                decrypted.append((char)(symbol ^ password.toCharArray()[keyIndex % password.length()]));
                ++keyIndex;
            } else {
                break;
            }
        } while (++index >= 0);
        return String.valueOf(decrypted);
    }

    public String getDisplayName() {
        // Slot 3 becomes the partner name and slot 4 the vote count; the stored field stays
        // unchanged.
        return this.displayName.replace(stringConstants[Partner.intConstants[3]], this.partner).replace(stringConstants[Partner.intConstants[4]], String.valueOf(this.votes));
    }

    // Decrypts Base64 text with a key built from the password digest
    private static String decode(String encoded, final String password) {
        try {
            // The whole digest is used as the key, so the key length follows the digest algorithm.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Partner.intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        // The int table must be filled first, because initStringConstants sizes and indexes its
        // array from it.
        initIntConstants();
        initStringConstants();
    }

    private static void initIntConstants() {
        intConstants = new int[7];
        Partner.intConstants[0] = (123 ^ 97 ^ (138 ^ 128)) & (1 ^ 77 ^ (216 ^ 158));
        Partner.intConstants[1] = 1;
        Partner.intConstants[2] = 2;
        Partner.intConstants[3] = 3;
        Partner.intConstants[4] = 4;
        Partner.intConstants[5] = 5;
        Partner.intConstants[6] = 8;
    }
}
