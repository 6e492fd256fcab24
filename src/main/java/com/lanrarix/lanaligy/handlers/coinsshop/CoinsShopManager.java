/*
 * Loads the coins shop layout from the coins configuration file into two in-memory lists, one of
 * categories and one of block items. The static initializer first fills an index table and then
 * decodes forty path fragments through three decoders. Every config lookup builds its full path by
 * joining fragments with config keys. loadCategories and loadBlocks each clear their list and
 * rebuild it from the file, so either can be called again to reload, and the getters hand out
 * those same lists.
 */
package com.lanrarix.lanaligy.handlers.coinsshop;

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

public class CoinsShopManager {

    /**
     * Rebuilt by loadCategories. getCategories returns this list itself, so callers see later
     * reloads, and any change a caller makes lands here.
     */
    private final List<CoinsShopCategory> categories = Lists.newArrayList();
    /**
     * Taken once from Analigy.get() in the constructor and kept for every later load; both loaders
     * read all their values through it.
     */
    private final FileConfig coinsShopConfig;
    private Player player;
    /**
     * Path fragments reached through the constants table. initStrings fills them once, and every
     * instance shares them.
     */
    private static String[] encodedStrings;
    /**
     * Index table. initConstants sets each entry to its own index, so constants[n] equals n for n
     * from 0 to 40.
     */
    private static int[] constants;

    static {
        // Constants must be set first, because initStrings sizes its array with constants[40] and
        // reaches every slot through constants.
        initConstants();
        initStrings();
    }

    // Config path fragments, decoded once at class load.
    private static void initStrings() {
        // Sized at 40 slots, which the calls below fill from index 0 through 39, one decoder call
        // per slot. The two cipher decoders return null on error, and that null then stays in its
        // slot.
        encodedStrings = new String[constants[40]];
        encodedStrings[constants[0]] = decryptDes("", "");
        encodedStrings[constants[1]] = xorDecode("", "");
        encodedStrings[constants[2]] = xorDecode("", "");
        encodedStrings[constants[3]] = decryptBase64Cipher("", "");
        encodedStrings[constants[4]] = decryptDes("", "");
        encodedStrings[constants[5]] = decryptDes("", "");
        encodedStrings[constants[6]] = decryptDes("", "");
        encodedStrings[constants[7]] = xorDecode("", "");
        encodedStrings[constants[8]] = decryptBase64Cipher("", "");
        encodedStrings[constants[9]] = decryptDes("", "");
        encodedStrings[constants[10]] = decryptBase64Cipher("", "");
        encodedStrings[constants[11]] = decryptDes("", "");
        encodedStrings[constants[12]] = xorDecode("", "");
        encodedStrings[constants[13]] = decryptBase64Cipher("", "");
        encodedStrings[constants[14]] = xorDecode("", "");
        encodedStrings[constants[15]] = decryptBase64Cipher("", "");
        encodedStrings[constants[16]] = xorDecode("", "");
        encodedStrings[constants[17]] = decryptDes("", "");
        encodedStrings[constants[18]] = decryptBase64Cipher("", "");
        encodedStrings[constants[19]] = decryptBase64Cipher("", "");
        encodedStrings[constants[20]] = decryptDes("", "");
        encodedStrings[constants[21]] = xorDecode("", "");
        encodedStrings[constants[22]] = xorDecode("", "");
        encodedStrings[constants[23]] = decryptDes("", "");
        encodedStrings[constants[24]] = xorDecode("", "");
        encodedStrings[constants[25]] = decryptBase64Cipher("", "");
        encodedStrings[constants[26]] = decryptBase64Cipher("", "");
        encodedStrings[constants[27]] = xorDecode("", "");
        encodedStrings[constants[28]] = decryptDes("", "");
        encodedStrings[constants[29]] = xorDecode("", "");
        encodedStrings[constants[30]] = decryptDes("", "");
        encodedStrings[constants[31]] = decryptBase64Cipher("", "");
        encodedStrings[constants[32]] = decryptBase64Cipher("", "");
        encodedStrings[constants[33]] = xorDecode("", "");
        encodedStrings[constants[34]] = decryptDes("", "");
        encodedStrings[constants[35]] = decryptDes("", "");
        encodedStrings[constants[36]] = xorDecode("", "");
        encodedStrings[constants[37]] = decryptBase64Cipher("", "");
        encodedStrings[constants[38]] = decryptBase64Cipher("", "");
        encodedStrings[constants[39]] = decryptDes("", "");
    }

    public CoinsShopManager(){
        this.coinsShopConfig = Analigy.get().getCoinsConfig();
    }

    /**
     * Declared after the constructor, but like every field initializer it runs before the
     * constructor body, so it is already a list when the constructor runs.
     */
    private final List<CoinsShopBlock> blocks = Lists.newArrayList();

    public void loadCategories(){

        // Clearing first makes a second call replace the list instead of appending duplicate
        // categories.
        categories.clear();

        // getKeys receives isNonZero(0), which is false, so only the direct child keys of the top
        // section are listed, one per category.
        final Set<String> categoriesList = coinsShopConfig.getConfiguration()
                .getConfigurationSection(encodedStrings[constants[0]]).getKeys(isNonZero(constants[0]));
        categoriesList.forEach((category) -> {

            // Each path is a fragment, then the category key, then a fragment. For a key named
            // tools, the name is read from encodedStrings[28] + "tools" + encodedStrings[29], and
            // the next five reads use the pairs 30/31 through 38/39 the same way.
            final String name = coinsShopConfig.getString(String.valueOf(new StringBuilder().append((encodedStrings[constants[28]])).append(category).append((encodedStrings[constants[29]]))));
            final List<String> lore = coinsShopConfig.getStringList(String.valueOf(new StringBuilder().append((encodedStrings[constants[30]])).append(category).append((encodedStrings[constants[31]]))));
            final int material = coinsShopConfig.getInt(String.valueOf(new StringBuilder().append((encodedStrings[constants[32]])).append(category).append((encodedStrings[constants[33]]))));
            final int data = coinsShopConfig.getInt(String.valueOf(new StringBuilder().append((encodedStrings[constants[34]])).append(category).append((encodedStrings[constants[35]]))));
            final int slot = coinsShopConfig.getInt(String.valueOf(new StringBuilder().append((encodedStrings[constants[36]])).append(category).append((encodedStrings[constants[37]]))));
            final boolean subMenu = coinsShopConfig.getBoolean(String.valueOf(new StringBuilder().append((encodedStrings[constants[38]])).append(category).append((encodedStrings[constants[39]]))));

            // Categories are appended in whatever order the key set yields them.
            categories.add(new CoinsShopCategory(category, name, lore, material, data, slot, subMenu));
        });
    }

    /**
     * Returns true for any value other than zero, so it yields false when given constants[0].
     */
    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    public void loadBlocks(){

        // The this. prefix is needed here and below because the local set declared next shadows
        // the field.
        this.blocks.clear();

        final Set<String> blocks = coinsShopConfig.getConfiguration()
                .getConfigurationSection(encodedStrings[constants[1]]).getKeys(isNonZero(constants[0]));
        blocks.forEach((block) -> {

            // Returning from the lambda skips only this block, and forEach moves on to the next
            // block key.
            final boolean blockEnabled = coinsShopConfig.getBoolean(String.valueOf(new StringBuilder().append((encodedStrings[constants[2]])).append(block).append((encodedStrings[constants[3]]))));

            if(!blockEnabled){
                return;
            }

            // Item keys are the direct children of the path made from fragment 4 joined with the
            // block key.
            final Set<String> items = coinsShopConfig.getConfiguration()
                    .getConfigurationSection(String.valueOf(new StringBuilder().append((encodedStrings[constants[4]])).append(block))).getKeys(isNonZero(constants[0]));
            items.forEach((item) -> {

                // Item paths have five parts: a prefix, the block key, a middle fragment, the item
                // key and a suffix. The token in fragment 8 is then replaced by the item key, so
                // one name template can label every item.
                final String name = coinsShopConfig.getString(String.valueOf(new StringBuilder().append((encodedStrings[constants[5]])).append(block).append((encodedStrings[constants[6]])).append(item).append((encodedStrings[constants[7]])))).replace(encodedStrings[constants[8]], item);
                final List<String> lore = coinsShopConfig.getStringList(String.valueOf(new StringBuilder().append((encodedStrings[constants[9]])).append(block).append((encodedStrings[constants[10]])).append(item).append((encodedStrings[constants[11]]))));

                // Each lore line has the token in fragment 27 replaced by the item key, changed in
                // place in the list that getStringList returned.
                lore.replaceAll(x -> x.replace(encodedStrings[constants[27]], item));

                final int icon = coinsShopConfig.getInt(String.valueOf(new StringBuilder().append((encodedStrings[constants[12]])).append(block).append((encodedStrings[constants[13]])).append(item).append((encodedStrings[constants[14]]))));
                final int data = coinsShopConfig.getInt(String.valueOf(new StringBuilder().append((encodedStrings[constants[15]])).append(block).append((encodedStrings[constants[16]])).append(item).append((encodedStrings[constants[17]]))));

                final int amount = coinsShopConfig.getInt(String.valueOf(new StringBuilder().append((encodedStrings[constants[18]])).append(block).append((encodedStrings[constants[19]])).append(item).append((encodedStrings[constants[20]]))));

                final int slot = coinsShopConfig.getInt(String.valueOf(new StringBuilder().append((encodedStrings[constants[21]])).append(block).append((encodedStrings[constants[22]])).append(item).append((encodedStrings[constants[23]]))));
                final int price = coinsShopConfig.getInt(String.valueOf(new StringBuilder().append((encodedStrings[constants[24]])).append(block).append((encodedStrings[constants[25]])).append(item).append((encodedStrings[constants[26]]))));

                // Every item of an enabled block becomes its own entry carrying both its block key
                // and item key, so this list holds one entry per item, not one per block.
                this.blocks.add(new CoinsShopBlock(block, item, name, lore, icon, data, amount, slot, price));
            });
        });
    }

    private static String decryptDes(String data, String key) {
        try {
            // The key bytes are a digest of the key string, cut to its first 8 bytes by
            // Arrays.copyOf, which is the length DES takes. constants[2] is 2, the value of
            // Cipher.DECRYPT_MODE.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], keySpec);
            // The input is read as Base64 text, and the decrypted bytes are turned back into a
            // string as UTF-8.
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }catch (Exception e){
            // Any failure is printed and the method falls through to return null instead of
            // throwing.
            e.printStackTrace();
        }

        return null;
    }

    public List<CoinsShopCategory> getCategories() {
        return categories;
    }

    private static String xorDecode(String data, String key) {
        // Base64 decoding happens first, so the XOR below runs over the UTF-8 characters of the
        // decoded text, not over the raw bytes.
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        final char[] array = data.toCharArray();
        final int length = array.length;
        int index = constants[0];
        while (isLessThan(index, length)) {
            char encodedChar = array[index];
            // The key repeats: keyIndex modulo the key length picks the key character. With a
            // 3-character key, data positions 0, 3 and 6 all use key character 0, since keyIndex
            // and index start equal and rise together.
            decoded.append((char) (encodedChar ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(decoded);
    }

    public List<CoinsShopBlock> getBlocks() {
        // Returns the live list that loadBlocks clears and refills, not a copy.
        return blocks;
    }

    public Player getPlayer() {
        return player;
    }

    public FileConfig getCoinsShopConfig() {
        return coinsShopConfig;
    }

    private static String decryptBase64Cipher(String data, String key) {
        try {
            // Works like decryptDes, except the whole digest becomes the key with no truncation.
            // The mode is again 2, which means decrypt.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * A plain less-than comparison, used as the loop test in xorDecode.
     */
    private static boolean isLessThan(final int integer, final int n) {
        return integer < n;
    }

    private static void initConstants() {
        // The table has 41 slots, indices 0 through 40. The XOR expressions below also give each
        // slot its own index: for example, 0xB2 ^ 0xB6 is 4 and 0x4E ^ 0x41 is 15.
        constants = new int[41];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 3;
        constants[4] = (0xB2 ^ 0xB6);
        constants[5] = (0x37 ^ 0x32);
        constants[6] = (0xEF ^ 0xE9);
        constants[7] = 7;
        constants[8] = 8;
        constants[9] = 9;
        constants[10] = 10;
        constants[11] = 11;
        constants[12] = 12;
        constants[13] = 13;
        constants[14] = 14;
        constants[15] = (0x4E ^ 0x41);
        constants[16] = 16;
        constants[17] = 17;
        constants[18] = 18;
        constants[19] = 19;
        constants[20] = 20;
        constants[21] = 21;
        constants[22] = 22;
        constants[23] = 23;
        constants[24] = 24;
        constants[25] = 25;
        constants[26] = 26;
        constants[27] = 27;
        constants[28] = 28;
        constants[29] = 29;
        constants[30] = 30;
        constants[31] = 31;
        constants[32] = 32;
        constants[33] = 33;
        constants[34] = 34;
        constants[35] = 35;
        constants[36] = 36;
        constants[37] = 37;
        constants[38] = 38;
        constants[39] = 39;
        constants[40] = 40;
    }
}
