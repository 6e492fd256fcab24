/*
 * Loads shop categories, and the items (blocks) inside them, from the plugin's items configuration
 * into two in-memory lists that the getters expose. The constructor fetches the FileConfig once.
 * loadCategories and loadBlocks each clear their list, then rebuild it by walking the top-level
 * keys of a configuration section and reading fields at paths assembled from a static string
 * table. That table is built in a static initializer from encoded entries through three decoders,
 * and the integer table it depends on has to be filled first. Calling a load method again replaces
 * the list contents rather than appending to them.
 */
package com.lanrarix.lanaligy.handlers.itemshop;

import com.google.common.collect.Lists;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.utils.file.FileConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ItemsShopManager {

    /**
     * Holds 44 entries, each index storing its own value (0 to 43). Every array index and numeric
     * argument in the class is read through this array, so it must be populated before any other
     * static code runs.
     */
    private static int[] intConstants;
    /**
     * Holds 43 decoded strings, used as configuration path pieces and placeholder tokens. An entry
     * is null if its decoder threw.
     */
    private static String[] stringTable;

    static {
        // Order matters here. initStringTable sizes the table with intConstants[43], and its
        // decoders read intConstants for the cipher mode, the key length and the loop start.
        // Swapping these two calls would hit a null array.
        initIntConstants();
        initStringTable();
    }

    private final FileConfig itemsConfig;
    private final List<ItemsShopBlock> blocks = Lists.newArrayList();
    private final List<ItemsShopCategory> categories = Lists.newArrayList();
    private Player player;

    public ItemsShopManager() {
        // Analigy.get() must already hold the items config, since this reference is stored once
        // and never replaced.
        this.itemsConfig = Analigy.get().getItemsConfig();
    }

    public FileConfig getItemsConfig() {
        return this.itemsConfig;
    }

    public void loadCategories() {
        // Clearing first makes a repeated call a full reload rather than appending duplicate
        // categories.
        this.categories.clear();
        // isNonZero(0) is false, so getKeys(false) yields only the direct children of the section
        // and each key is one category; nested keys are not visited. If the section is absent,
        // Bukkit returns null and this call throws.
        Set<String> categoryKeys = this.itemsConfig.getConfiguration().getConfigurationSection(ItemsShopManager.stringTable[intConstants[0]]).getKeys(isNonZero(intConstants[0]));
        categoryKeys.forEach(categoryKey -> {
            // Each field path is prefix + categoryKey + suffix. For a key "tools", the name is
            // read from stringTable[31] + "tools" + stringTable[32]; the other five fields follow
            // the same pattern with index pairs 33/34 through 41/42.
            String name = this.itemsConfig.getString(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[31]]).append(categoryKey).append(ItemsShopManager.stringTable[intConstants[32]])));
            List<String> lore = this.itemsConfig.getStringList(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[33]]).append(categoryKey).append(ItemsShopManager.stringTable[intConstants[34]])));
            int material = this.itemsConfig.getInt(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[35]]).append(categoryKey).append(ItemsShopManager.stringTable[intConstants[36]])));
            int data = this.itemsConfig.getInt(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[37]]).append(categoryKey).append(ItemsShopManager.stringTable[intConstants[38]])));
            int slot = this.itemsConfig.getInt(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[39]]).append(categoryKey).append(ItemsShopManager.stringTable[intConstants[40]])));
            boolean subMenu = this.itemsConfig.getBoolean(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[41]]).append(categoryKey).append(ItemsShopManager.stringTable[intConstants[42]])));
            // Categories are appended in the iteration order of the key set the configuration
            // section returned.
            this.categories.add(new ItemsShopCategory(categoryKey, name, lore, material, data, slot, subMenu));
        });
    }

    public void loadBlocks() {
        this.blocks.clear();
        // Block categories are read from a different section (stringTable[1]) than the one
        // loadCategories uses, again only one level deep.
        Set<String> categoryKeys = this.itemsConfig.getConfiguration().getConfigurationSection(ItemsShopManager.stringTable[intConstants[1]]).getKeys(isNonZero(intConstants[0]));
        categoryKeys.forEach(categoryKey -> {
            boolean enabled = this.itemsConfig.getBoolean(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[2]]).append(categoryKey).append(ItemsShopManager.stringTable[intConstants[3]])));
            // This is equivalent to testing enabled. Categories whose flag is false or missing
            // (Bukkit's getBoolean defaults to false) are skipped, so none of their blocks enter
            // the list.
            if (isNonZero(enabled ? 1 : 0)) {
                // The block section path is stringTable[4] followed directly by the category key,
                // with no suffix.
                Set<String> blockKeys = this.itemsConfig.getConfiguration().getConfigurationSection(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[4]]).append(categoryKey))).getKeys(isNonZero(intConstants[0]));
                blockKeys.forEach(blockKey -> {
                    // Block paths have five parts: prefix, category key, separator, block key,
                    // suffix. Any stringTable[8] token in the name is replaced by the block key,
                    // so a single name template yields a distinct name per block.
                    String name = this.itemsConfig.getString(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[5]]).append(categoryKey).append(ItemsShopManager.stringTable[intConstants[6]]).append(blockKey).append(ItemsShopManager.stringTable[intConstants[7]]))).replace(ItemsShopManager.stringTable[intConstants[8]], blockKey);
                    List<String> rawLore = this.itemsConfig.getStringList(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[9]]).append(categoryKey).append(ItemsShopManager.stringTable[intConstants[10]]).append(blockKey).append(ItemsShopManager.stringTable[intConstants[11]])));
                    List<String> lore = Lists.newArrayList();
                    // Each lore line has its stringTable[30] token replaced by the block key. The
                    // results go into a new list, leaving rawLore as it was read.
                    rawLore.forEach(line -> lore.add(line.replace(ItemsShopManager.stringTable[intConstants[30]], blockKey)));
                    int icon = this.itemsConfig.getInt(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[12]]).append(categoryKey).append(ItemsShopManager.stringTable[intConstants[13]]).append(blockKey).append(ItemsShopManager.stringTable[intConstants[14]])));
                    int material = this.itemsConfig.getInt(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[15]]).append(categoryKey).append(ItemsShopManager.stringTable[intConstants[16]]).append(blockKey).append(ItemsShopManager.stringTable[intConstants[17]])));
                    int data = this.itemsConfig.getInt(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[18]]).append(categoryKey).append(ItemsShopManager.stringTable[intConstants[19]]).append(blockKey).append(ItemsShopManager.stringTable[intConstants[20]])));
                    int amount = this.itemsConfig.getInt(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[21]]).append(categoryKey).append(ItemsShopManager.stringTable[intConstants[22]]).append(blockKey).append(ItemsShopManager.stringTable[intConstants[23]])));
                    int slot = this.itemsConfig.getInt(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[24]]).append(categoryKey).append(ItemsShopManager.stringTable[intConstants[25]]).append(blockKey).append(ItemsShopManager.stringTable[intConstants[26]])));
                    int price = this.itemsConfig.getInt(String.valueOf(new StringBuilder().append(ItemsShopManager.stringTable[intConstants[27]]).append(categoryKey).append(ItemsShopManager.stringTable[intConstants[28]]).append(blockKey).append(ItemsShopManager.stringTable[intConstants[29]])));
                    // Blocks from all enabled categories share one flat list; the stored category
                    // key is what tells them apart.
                    this.blocks.add(new ItemsShopBlock(categoryKey, blockKey, name, lore, icon, material, data, amount, slot, price));
                });
            }
        });
    }

    /**
     * Returns the live field, not a copy, so callers see it emptied and refilled by loadBlocks.
     */
    public List<ItemsShopBlock> getBlocks() {
        return this.blocks;
    }

    /**
     * Returns the live field, which loadCategories empties and refills.
     */
    public List<ItemsShopCategory> getCategories() {
        return this.categories;
    }

    public Player getPlayer() {
        return this.player;
    }

    /**
     * Turns ints into booleans; isNonZero(0) supplies the false passed to every getKeys call.
     */
    private static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * Base64-decodes the input, decrypts it with a key built from a digest of the key string, and
     * returns the result as UTF-8 text. Any exception is printed and yields null, which leaves the
     * caller's table slot null.
     */
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Same flow as decryptCipher, but with DES, whose key must be exactly 8 bytes.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            // The digest is truncated to intConstants[8], which is 8 bytes, the key length DES
            // requires.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Base64 bytes are first read as UTF-8 text. Each char is then XORed with the key char at the
     * same position modulo the key length, so the key repeats: with a 3-char key, chars 0 to 4 use
     * key chars 0, 1, 2, 0, 1.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = intConstants[0];
        while (isLessThan(i, length)) {
            char c = chars[i];
            // XOR with the same key char is its own inverse, so the same key that encoded a char
            // restores it here.
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            // keyIndex and i both start at 0 and advance together, so they are always equal at
            // this point.
            ++keyIndex;
            ++i;
        }
        return String.valueOf(result);
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static void initIntConstants() {
        // Has 44 slots: indices 0 to 42 address the string table, and index 43 holds that table's
        // length.
        intConstants = new int[44];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 5;
        intConstants[6] = 6;
        intConstants[7] = 7;
        intConstants[8] = 8;
        intConstants[9] = 9;
        intConstants[10] = 10;
        intConstants[11] = 11;
        intConstants[12] = 12;
        intConstants[13] = 13;
        intConstants[14] = 14;
        intConstants[15] = 15;
        intConstants[16] = 16;
        intConstants[17] = 17;
        intConstants[18] = 18;
        intConstants[19] = 19;
        intConstants[20] = 20;
        intConstants[21] = 21;
        intConstants[22] = 22;
        intConstants[23] = 23;
        intConstants[24] = 24;
        intConstants[25] = 25;
        intConstants[26] = 26;
        intConstants[27] = 27;
        intConstants[28] = 28;
        intConstants[29] = 29;
        intConstants[30] = 30;
        intConstants[31] = 31;
        intConstants[32] = 32;
        intConstants[33] = 33;
        intConstants[34] = 34;
        intConstants[35] = 35;
        intConstants[36] = 36;
        intConstants[37] = 37;
        intConstants[38] = 38;
        intConstants[39] = 39;
        intConstants[40] = 40;
        intConstants[41] = 41;
        intConstants[42] = 42;
        intConstants[43] = 43;
    }

    private static void initStringTable() {
        // The table length is 43, so valid indices run from 0 to 42, which matches the highest
        // index the load methods read.
        stringTable = new String[intConstants[43]];
        // Each slot is filled by one of the three decoders. A failing cipher or DES decoder leaves
        // null in its slot.
        stringTable[intConstants[0]] = decryptCipher("", "");
        stringTable[intConstants[1]] = decryptCipher("", "");
        stringTable[intConstants[2]] = decryptDes("", "");
        stringTable[intConstants[3]] = decryptDes("", "");
        stringTable[intConstants[4]] = decryptCipher("", "");
        stringTable[intConstants[5]] = xorDecode("", "");
        stringTable[intConstants[6]] = decryptCipher("", "");
        stringTable[intConstants[7]] = xorDecode("", "");
        stringTable[intConstants[8]] = decryptDes("", "");
        stringTable[intConstants[9]] = xorDecode("", "");
        stringTable[intConstants[10]] = xorDecode("", "");
        stringTable[intConstants[11]] = decryptDes("", "");
        stringTable[intConstants[12]] = xorDecode("", "");
        stringTable[intConstants[13]] = xorDecode("", "");
        stringTable[intConstants[14]] = xorDecode("", "");
        stringTable[intConstants[15]] = decryptCipher("", "");
        stringTable[intConstants[16]] = xorDecode("", "");
        stringTable[intConstants[17]] = decryptCipher("", "");
        stringTable[intConstants[18]] = decryptCipher("", "");
        stringTable[intConstants[19]] = decryptDes("", "");
        stringTable[intConstants[20]] = xorDecode("", "");
        stringTable[intConstants[21]] = decryptCipher("", "");
        stringTable[intConstants[22]] = decryptDes("", "");
        stringTable[intConstants[23]] = xorDecode("", "");
        stringTable[intConstants[24]] = xorDecode("", "");
        stringTable[intConstants[25]] = decryptCipher("", "");
        stringTable[intConstants[26]] = decryptDes("", "");
        stringTable[intConstants[27]] = decryptCipher("", "");
        stringTable[intConstants[28]] = decryptDes("", "");
        stringTable[intConstants[29]] = decryptDes("", "");
        stringTable[intConstants[30]] = xorDecode("", "");
        stringTable[intConstants[31]] = decryptCipher("", "");
        stringTable[intConstants[32]] = decryptCipher("", "");
        stringTable[intConstants[33]] = decryptDes("", "");
        stringTable[intConstants[34]] = xorDecode("", "");
        stringTable[intConstants[35]] = decryptDes("", "");
        stringTable[intConstants[36]] = xorDecode("", "");
        stringTable[intConstants[37]] = decryptDes("", "");
        stringTable[intConstants[38]] = decryptDes("", "");
        stringTable[intConstants[39]] = decryptDes("", "");
        stringTable[intConstants[40]] = decryptCipher("", "");
        stringTable[intConstants[41]] = decryptDes("", "");
        stringTable[intConstants[42]] = xorDecode("", "");
    }
}
