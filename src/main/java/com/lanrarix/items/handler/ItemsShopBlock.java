/*
 * Holds one fixed shop entry (its category, block, display name, description lines, icon,
 * material, data, amount, slot and price) and renders its display text. A static initializer first
 * builds a small table of integer indices, then decodes two strings into a shared static array.
 * getDescription and getDisplayName then substitute into their text using those decoded strings,
 * and getDescription inserts the price.
 */
package com.lanrarix.items.handler;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ItemsShopBlock {
    /**
     * Shared by all instances: entry 0 is used by getDisplayName and entry 1 by getDescription.
     * The array is sized by intConstants[2], which is 2.
     */
    private static String[] decodedStrings;
    /**
     * Index table read in place of literals; its entries evaluate, in order, to 0, 1, 2 and 8.
     */
    private static int[] intConstants;
    private final String category;
    private final String block;
    private final String displayName;
    private final List<String> description;
    private final int icon;
    private final int material;
    private final int data;
    private final int amount;
    private final int slot;
    private final int price;

    static {
        // Must run before initStrings, because that method and both decoders read intConstants to
        // size and index arrays; in the reverse order they would meet a null array.
        initConstants();
        initStrings();
    }

    public List<String> getDescription() {
        // Builds a new list on each call, replacing every occurrence of decodedStrings[1] in each
        // line with the price as decimal text, e.g. price 250 gives "250". The stored list itself
        // is left as given.
        return this.description.stream()
                              .map((s) -> s.replace(decodedStrings[intConstants[1]], String.valueOf(this.getPrice())))
                              .collect(Collectors.toList());
    }

    public int getIcon() {
        return this.icon;
    }

    public ItemsShopBlock(String category, String block, String displayName, List<String> description, int icon, int material, int data, int amount, int slot, int price) {
        this.category = category;
        this.block = block;
        this.displayName = displayName;
        // Keeps the caller's list reference; no copy is made here.
        this.description = description;
        this.icon = icon;
        this.material = material;
        this.data = data;
        this.amount = amount;
        this.slot = slot;
        this.price = price;
    }

    public int getAmount() {
        return this.amount;
    }

    public String getCategory() {
        return this.category;
    }

    public int getMaterial() {
        return this.material;
    }

    private static void initConstants() {
        intConstants = new int[4];
        intConstants[0] = (0xAA ^ 0xA2) & ~(0x66 ^ 0x6E);
        intConstants[1] = "  ".length() - 1;
        intConstants[2] = "  ".length();
        // 72^89 is 17 and 122^99 is 25, so the result is 17^25 = 8, the DES key length in bytes
        // that desDecode copies the digest to.
        intConstants[3] = 72 ^ 89 ^ (122 ^ 99);
    }

    public int getData() {
        return this.data;
    }

    public String getBlock() {
        return this.block;
    }

    // Base64-decodes the input, then XORs it with the repeated key characters
    private static String xorDecode(String encoded, String key) {
        // XOR is applied to the characters of the UTF-8 text decoded from Base64, not to the raw
        // decoded bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int i = intConstants[0];
        while (isLess(i, length)) {
            final char c = chars[i];
            // The key repeats by modulo, so a three-character key is applied to positions 0, 1, 2,
            // 0, 1 and so on.
            result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (-(19 + 102 - 30 + 34 ^ 59 + 71 + 25 + 24) >= 0) {
                return null;
            }
        }
        return String.valueOf(result);
    }

    private static void initStrings() {
        decodedStrings = new String[intConstants[2]];
        ItemsShopBlock.decodedStrings[intConstants[0]] = desDecode("", "");
        ItemsShopBlock.decodedStrings[intConstants[1]] = xorDecode("", "");
    }

    public int getSlot() {
        return this.slot;
    }

    private static boolean isLess(final int first, final int second) {
        return first < second;
    }

    // Decrypts a Base64 DES payload with a key derived from the digest of the given key string
    private static String desDecode(final String encoded, final String key) {
        try {
            // Arrays.copyOf cuts or zero-pads the digest to intConstants[3], which is 8 bytes, the
            // key size DES needs.
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[3]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Any failure is printed and turned into a null result, so the caller gets null rather
            // than an exception.
            e.printStackTrace();
            return null;
        }
    }

    public int getPrice() {
        return this.price;
    }

    public String getDisplayName() {
        // Replaces each occurrence of decodedStrings[0] in the name with the whole name; a name
        // that does not contain it comes back unchanged.
        return this.displayName.replace(ItemsShopBlock.decodedStrings[intConstants[0]], this.displayName);
    }
}
