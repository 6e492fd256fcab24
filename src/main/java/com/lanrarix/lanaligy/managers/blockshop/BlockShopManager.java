/*
 * Loads shop categories and purchasable blocks from the block shop configuration into two
 * in-memory lists, which callers read through the getters. Each configuration path is built from
 * entries of a static string table, and each entry is picked by a position read from a static int
 * table. The static initializer fills the int table first, because the string table's size, its
 * slot positions and the XOR decoder's start index all come from it. loadCategories and loadBlocks
 * each clear and refill their own list, so calling either again replaces its contents instead of
 * appending.
 */
package com.lanrarix.lanaligy.managers.blockshop;

import com.google.common.collect.Lists;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.coinsshop.CoinsShopBlock;
import com.lanrarix.lanaligy.managers.blockshop.category.BlockShopCategory;
import com.lanrarix.lanaligy.utils.configs.BlockShop;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BlockShopManager {

    /**
     * Captured once in the constructor; the load methods still call Analigy.get().getBlockShop()
     * for every read rather than using this field.
     */
    private final BlockShop blockShopConfig;

    /**
     * The getters return this list and the blocks list directly, so callers share the same mutable
     * instances that the load methods clear and refill.
     */
    private final List<BlockShopCategory> categories = Lists.newArrayList();
    private final List<CoinsShopBlock> blocks = Lists.newArrayList();

    /**
     * Analigy.get() must already return the running plugin with its block shop config loaded, or
     * this field is set from whatever it returns at that moment.
     */
    public BlockShopManager(){
        this.blockShopConfig = Analigy.get().getBlockShop();
    }

    /**
     * Walks each key of one configuration section and reads six values per key. With Bukkit's
     * defaults, a missing string is null, a missing list is empty, a missing int is 0 and a
     * missing boolean is false. If the section itself is absent, getConfigurationSection returns
     * null and the chained getKeys call throws.
     */
    public void loadCategories(){
        categories.clear();

        // The deep flag passed to getKeys is the result of intPool[0] != 0, so the key set depends
        // on that table entry.
        Analigy.get().getBlockShop().getConfigurationSection(stringPool[intPool[0]]).getKeys(intPool[0] != 0).forEach(categoryKey -> {
            // Every path here has the form prefix + categoryKey + suffix; for a key "wood" this is
            // stringPool[intPool[26]] + "wood" + stringPool[intPool[27]].
            String displayName = Analigy.get().getBlockShop().getString(stringPool[intPool[26]] + categoryKey + stringPool[intPool[27]]);
            List<String> lore = Analigy.get().getBlockShop().getStringList(stringPool[intPool[28]] + categoryKey + stringPool[intPool[29]]);
            int material = Analigy.get().getBlockShop().getInt(stringPool[intPool[30]] + categoryKey + stringPool[intPool[31]]);
            int data = Analigy.get().getBlockShop().getInt(stringPool[intPool[32]] + categoryKey + stringPool[intPool[33]]);
            int slot = Analigy.get().getBlockShop().getInt(stringPool[intPool[34]] + categoryKey + stringPool[intPool[35]]);
            boolean subMenu = Analigy.get().getBlockShop().getBoolean(stringPool[intPool[36]] + categoryKey + stringPool[intPool[37]]);
            // Categories are appended in the order the section yields its keys.
            BlockShopCategory category = new BlockShopCategory(categoryKey, displayName, lore, material, data, slot, subMenu);
            categories.add(category);
        });
    }

    /**
     * Reads blocks two levels deep, from categories down to their block keys. Blocks are only read
     * from categories whose flag is true, so a category with the flag false or missing adds no
     * blocks.
     */
    public void loadBlocks(){
        blocks.clear();

        Analigy.get().getBlockShop().getConfigurationSection(stringPool[intPool[1]]).getKeys(intPool[0] != 0).forEach(catKey -> {
            // The boolean is turned into 1 or 0 and then tested by isNonZero, which gives the same
            // result as testing the boolean directly.
            if(isNonZero(Analigy.get().getBlockShop().getBoolean(stringPool[intPool[2]] + catKey + stringPool[intPool[3]]) ? 1 : 0)){
                // The inner section path is a prefix plus catKey with no suffix, and its keys
                // become the block keys.
                Analigy.get().getBlockShop().getConfigurationSection(stringPool[intPool[4]] + catKey).getKeys(intPool[0] != 0)
                        .forEach(blockKey -> {
                            // Block paths have the form prefix + catKey + middle + blockKey +
                            // suffix, with each of the three pieces taken from its own table slot.
                            String name = Analigy.get().getBlockShop().getString(stringPool[intPool[5]] + catKey + stringPool[intPool[6]] + blockKey + stringPool[intPool[7]]);
                            List<String> lore = Analigy.get().getBlockShop().getStringList(stringPool[intPool[8]] + catKey + stringPool[intPool[9]] + blockKey + stringPool[intPool[10]]);
                            int icon = Analigy.get().getBlockShop().getInt(stringPool[intPool[11]] + catKey + stringPool[intPool[12]] + blockKey + stringPool[intPool[13]]);
                            int data = Analigy.get().getBlockShop().getInt(stringPool[intPool[14]] + catKey + stringPool[intPool[15]] + blockKey + stringPool[intPool[16]]);
                            int amount = Analigy.get().getBlockShop().getInt(stringPool[intPool[17]] + catKey + stringPool[intPool[18]] + blockKey + stringPool[intPool[19]]);
                            int slot = Analigy.get().getBlockShop().getInt(stringPool[intPool[20]] + catKey + stringPool[intPool[21]] + blockKey + stringPool[intPool[22]]);
                            int price = Analigy.get().getBlockShop().getInt(stringPool[intPool[23]] + catKey + stringPool[intPool[24]] + blockKey + stringPool[intPool[25]]);
                            // Each block keeps both its category key and its own key, so two
                            // categories may reuse the same block key without a clash.
                            CoinsShopBlock block = new CoinsShopBlock(catKey, blockKey, name, lore, icon, data, amount, slot, price);
                            blocks.add(block);
                        });
            }
        });
    }

    public List<BlockShopCategory> getCategories() {
        return categories;
    }

    public List<CoinsShopBlock> getBlocks() {
        return blocks;
    }

    public BlockShop getBlockShopConfig() {
        return blockShopConfig;
    }

    /**
     * Both tables are filled once, at class load, and only read afterwards.
     */
    private static int[] intPool;
    private static String[] stringPool;

    static {
        // This must run before initStringPool, which reads intPool for its array length, its slot
        // positions and the decoders' parameters.
        initIntPool();
        initStringPool();
    }

    /**
     * Base64-decodes the input as UTF-8 and then XORs each character with the key, cycling through
     * the key. With a three-character key and a start index s taken from intPool[0], the fifth
     * character uses key character (s + 4) % 3.
     */
    private static String decodeXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder output = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intPool[0];

        for (char c : input.toCharArray()) {
            output.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(output);
    }

    /**
     * Hashes the key with MessageDigest and copies the digest to intPool[8] bytes, where
     * Arrays.copyOf pads with zeros or truncates. It uses that as a DES key, inits the cipher with
     * the mode from intPool[2], and decrypts the Base64-decoded input. Any exception prints a
     * stack trace and returns null.
     */
    private static String decryptDes(String input, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intPool[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intPool[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    /**
     * Like decryptDes, except that the whole digest is used as the key bytes with no resizing. A
     * failure also prints a stack trace and yields null.
     */
    private static String decryptWithDigestKey(String input, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intPool[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sizes the table from intPool[38] and fills slots through one of three decoders each. A null
     * slot turns into the text "null" when it is concatenated into a path, and it reaches
     * getConfigurationSection as null where it is used alone.
     */
    private static void initStringPool() {
        stringPool = new String[intPool[38]];
        stringPool[intPool[0]] = decodeXor("", "");
        stringPool[intPool[1]] = decryptWithDigestKey("", "");
        stringPool[intPool[2]] = decryptWithDigestKey("", "");
        stringPool[intPool[3]] = decodeXor("", "");
        stringPool[intPool[4]] = decryptWithDigestKey("", "");
        stringPool[intPool[5]] = decryptDes("", "");
        stringPool[intPool[6]] = decodeXor("", "");
        stringPool[intPool[7]] = decodeXor("", "");
        stringPool[intPool[8]] = decryptWithDigestKey("", "");
        stringPool[intPool[9]] = decryptWithDigestKey("", "");
        stringPool[intPool[10]] = decryptDes("", "");
        stringPool[intPool[11]] = decryptWithDigestKey("", "");
        stringPool[intPool[12]] = decodeXor("", "");
        stringPool[intPool[13]] = decryptDes("", "");
        stringPool[intPool[14]] = decryptDes("", "");
        stringPool[intPool[15]] = decryptWithDigestKey("", "");
        stringPool[intPool[16]] = decodeXor("", "");
        stringPool[intPool[17]] = decryptDes("", "");
        stringPool[intPool[18]] = decodeXor("", "");
        stringPool[intPool[19]] = decryptDes("", "");
        stringPool[intPool[20]] = decryptWithDigestKey("", "");
        stringPool[intPool[21]] = decryptWithDigestKey("", "");
        stringPool[intPool[22]] = decodeXor("", "");
        stringPool[intPool[23]] = decryptDes("", "");
        stringPool[intPool[24]] = decryptDes("", "");
        stringPool[intPool[25]] = decodeXor("", "");
        stringPool[intPool[26]] = decodeXor("", "");
        stringPool[intPool[27]] = decodeXor("", "");
        stringPool[intPool[28]] = decryptDes("", "");
        stringPool[intPool[29]] = decryptDes("", "");
        stringPool[intPool[30]] = decodeXor("", "");
        stringPool[intPool[31]] = decryptDes("", "");
        stringPool[intPool[32]] = decryptDes("", "");
        stringPool[intPool[33]] = decryptWithDigestKey("", "");
        stringPool[intPool[34]] = decryptWithDigestKey("", "");
        stringPool[intPool[35]] = decryptDes("", "");
        stringPool[intPool[36]] = decryptWithDigestKey("", "");
        stringPool[intPool[37]] = decryptWithDigestKey("", "");
    }

    /**
     * Builds 39 fixed entries from XOR and AND of hex constants and string lengths. Entries 0 to
     * 37 serve as string table positions or decoder parameters, and entry 38 is the string table's
     * size.
     */
    private static void initIntPool() {
        intPool = new int[39];
        intPool[0] = (0x7E ^ 0x5F) & ~(0xBA ^ 0x9B);
        intPool[1] = " ".length();
        intPool[2] = "  ".length();
        intPool[3] = "   ".length();
        intPool[4] = 0x37 ^ 0x2F ^ (0x98 ^ 0x84);
        intPool[5] = 0xC6 ^ 0xC3;
        intPool[6] = 0xAD ^ 0xAB;
        intPool[7] = 0x59 ^ 0x73 ^ (0xAF ^ 0x82);
        intPool[8] = 0x4F ^ 0x47;
        intPool[9] = 0x4 ^ 0xD;
        intPool[10] = 0x70 ^ 0x76 ^ (0x49 ^ 0x45);
        intPool[11] = 0x73 ^ 0x78 ^ (0x7C ^ 0x73) & ~(0x8E ^ 0x81);
        intPool[12] = 0x7B ^ 0x77;
        intPool[13] = 0xA0 ^ 0xAD;
        intPool[14] = 0xA6 ^ 0xA8;
        intPool[15] = "  ".length() ^ (0x16 ^ 0x1B);
        intPool[16] = 0x82 ^ 0x92;
        intPool[17] = 0x3B ^ 0x2A;
        intPool[18] = 0x9C ^ 0x8E;
        intPool[19] = 0x7C ^ 0x6F;
        intPool[20] = 0x90 ^ 0x86 ^ "  ".length();
        intPool[21] = 0x22 ^ 0x37;
        intPool[22] = 0x6B ^ 0x7D;
        intPool[23] = 0x85 ^ 0x92;
        intPool[24] = 0x18 ^ 0x38 ^ (0x4E ^ 0x76);
        intPool[25] = 0xAE ^ 0xB7;
        intPool[26] = 0x5D ^ 0x3A ^ (0x61 ^ 0x1C);
        intPool[27] = 0x13 ^ 0x8;
        intPool[28] = 0x4 ^ 0x18;
        intPool[29] = 0x38 ^ 0x25;
        intPool[30] = 0x8C ^ 0x92;
        intPool[31] = 0x68 ^ 0x74 ^ "   ".length();
        intPool[32] = 0x14 ^ 0x34;
        intPool[33] = 0x82 ^ 0xA3;
        intPool[34] = 0xE2 ^ 0xC0;
        intPool[35] = 0x4B ^ 0x68;
        intPool[36] = 0x76 ^ 0x52;
        intPool[37] = 0xF2 ^ 0xC6 ^ (0x4A ^ 0x5B);
        intPool[38] = 0x1C ^ 0x7D ^ (0x1C ^ 0x5B);
    }
}
