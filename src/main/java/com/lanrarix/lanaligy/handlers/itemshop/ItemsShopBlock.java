/*
 * Holds one shop entry's settings (category, block key, display text, numeric icon, material,
 * data, amount, slot and price) in final fields, and renders its display name and description by
 * substituting two placeholder tokens. The tokens are built once in the static initializer. Small
 * integer constants are set first, then one token comes from Base64 plus a repeating-key XOR and
 * the other from Base64 plus DES decryption.
 */
package com.lanrarix.lanaligy.handlers.itemshop;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ItemsShopBlock {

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

    public ItemsShopBlock(String category, String block, String displayName, List<String> description, int icon, int material, int data, int amount, int slot, int price) {
        this.category = category;
        this.block = block;
        this.displayName = displayName;
        this.description = description;
        this.icon = icon;
        this.material = material;
        this.data = data;
        this.amount = amount;
        this.slot = slot;
        this.price = price;
    }

    public int getData() {
        return data;
    }

    public String getCategory() {
        return category;
    }

    public int getIcon() {
        return icon;
    }

    public int getSlot() {
        return slot;
    }

    public int getPrice() {
        return price;
    }

    public String getDisplayName() {
        // Substitutes the stored display name for every occurrence of the first placeholder token
        // within that same name.
        return displayName.replace(placeholders[0],displayName);
    }

    public List<String> getDescription() {
        // Builds a new list on each call, replacing the second token in every line with the price
        // in decimal; for example, a price of 250 puts "250" in its place.
        return description.stream().map(line -> line.replace(placeholders[1],String.valueOf(getPrice()))).collect(Collectors.toList());
    }

    public int getAmount() {
        return amount;
    }

    public String getBlock() {
        return block;
    }

    public int getMaterial() {
        return material;
    }




    private static int[] intConstants;
    private static String[] placeholders;
    private static boolean isLess(int n, int n2) {
        return n < n2;
    }
    private static void initIntConstants() {
        // Index 1 holds 1, index 2 holds 2 (the value of Cipher.DECRYPT_MODE), and index 3 holds
        // 8, the DES key length in bytes.
        intConstants = new int[4];
        // evaluates to 0
        intConstants[0] = (0xFA ^ 0xAD ^ (0x97 ^ 0xC4)) & (0xF ^ 0x6E ^ (0x56 ^ 0x33) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = 0x41 ^ 0x49;
    }

    private static String decryptDes(String clearText, String key) {
        try {
            // Hashes the key's UTF-8 bytes with the named digest and keeps the first
            // intConstants[3] = 8 bytes as the DES key.
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)); SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, intConstants[3]),"DES"); Cipher cipher = Cipher.getInstance("DES");
            // Mode intConstants[2] = 2 selects decryption; the input is Base64-decoded first and
            // the resulting bytes are read as UTF-8.
            cipher.init(intConstants[2],secretKeySpec); return new String(cipher.doFinal(Base64.getDecoder().decode(clearText.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
        } catch(Exception e) {
            // Any failure, such as an unknown digest name or bad padding, is printed here, and the
            // method then returns null.
            e.printStackTrace();
        }

        return null;
    }

    private static String xorDecode(String str1, String str2){
        str1 = new String(Base64.getDecoder().decode((str1).getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] chars = str2.toCharArray();
        int key = intConstants[0];
        char[] arr = str1.toCharArray();
        int size = arr.length;
        int i = intConstants[0];
        // Each decoded char is XORed with str2's char at key modulo its length, so the key
        // repeats; with a 3-char str2, the fourth char reuses chars[0].
        while (isLess(i,size)){
            char c = arr[i];
            sb.append((char) ((int)c^(int)chars[key%chars.length]));
            key++;
            i++;
        }
        return sb.toString();
    }

    static {
        // Must run first, because initPlaceholders sizes and indexes its array through
        // intConstants.
        initIntConstants();
        initPlaceholders();
    }

    private static void initPlaceholders() {
        // Two slots: slot 0 is the XOR-decoded token used by getDisplayName, and slot 1 is the
        // DES-decrypted token used by getDescription.
        placeholders = new String[intConstants[2]];
        placeholders[intConstants[0]] = xorDecode("","");
        placeholders[intConstants[1]] = decryptDes("","");
    }
}
