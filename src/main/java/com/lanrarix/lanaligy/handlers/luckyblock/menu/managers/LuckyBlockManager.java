/*
 * Reads a menu config into two in-memory lists: loadCategories turns each key of one section into
 * a LuckyBlockCategory, and loadBlocks turns each item of each flagged category into a
 * LuckyBlockBlock. Every config path is assembled as prefix, key and suffix, with the fixed pieces
 * taken from stringConstants at positions held in intConstants. A static block fills intConstants
 * and then stringConstants before any instance exists. Both load methods clear their list first,
 * and the getters return those same lists, so callers see each reload in place.
 */
package com.lanrarix.lanaligy.handlers.luckyblock.menu.managers;

import com.google.common.collect.Lists;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.utils.file.FileConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LuckyBlockManager {
   /**
    * Filled only by loadCategories, in the iteration order of the section's key set; one entry per
    * key.
    */
   private final List<LuckyBlockCategory> categories = Lists.newArrayList();
   /**
    * Filled only by loadBlocks, with items of enabled categories appended category by category.
    */
   private final List<LuckyBlockBlock> blocks = Lists.newArrayList();
   /**
    * Captured once in the constructor, so later reads go to that instance even if the main class
    * swaps its config.
    */
   private final FileConfig luckymenuConfig;
    /**
     * Index table built in initIntConstants; its entries select strings, size the string table and
     * supply numeric cipher arguments.
     */
    private static int[] intConstants;
    /**
     * Path pieces filled by initStringConstants; the load methods concatenate these around
     * category and item keys.
     */
    private static String[] stringConstants;

    /**
     * Clearing first makes repeated calls replace the list rather than append duplicates.
     */
    public void loadCategories() {
      this.categories.clear();
      // The same flag expression is passed to every getKeys call here and in loadBlocks, so
      // category and item listing share one key-depth setting.
      Set<String> keys = this.luckymenuConfig.getConfiguration().getConfigurationSection(stringConstants[intConstants[0]]).getKeys(intConstants[0] != 0);
      keys.forEach((id) -> {
         // Each property path wraps the key between its own prefix and suffix pair, so the six
         // reads stay independent of one another.
         String display = this.luckymenuConfig.getString(stringConstants[intConstants[31]] + id + stringConstants[intConstants[32]]);
         List<String> lore = this.luckymenuConfig.getStringList(stringConstants[intConstants[33]] + id + stringConstants[intConstants[34]]);
         int material = this.luckymenuConfig.getInt(stringConstants[intConstants[35]] + id + stringConstants[intConstants[36]]);
         int data = this.luckymenuConfig.getInt(stringConstants[intConstants[37]] + id + stringConstants[intConstants[38]]);
         int slot = this.luckymenuConfig.getInt(stringConstants[intConstants[39]] + id + stringConstants[intConstants[40]]);
         boolean subMenu = this.luckymenuConfig.getBoolean(stringConstants[intConstants[41]] + id + stringConstants[intConstants[42]]);
         this.categories.add(new LuckyBlockCategory(id, display, lore, material, data, slot, subMenu));
      });
   }

   public FileConfig getLuckymenuConfig() {
      return this.luckymenuConfig;
   }

   /**
    * The config must already be loaded on the main instance, since the reference is taken here
    * without a copy.
    */
   public LuckyBlockManager() {
      this.luckymenuConfig = Analigy.get().getLuckymenuConfig();
   }

   /**
    * Returns the live list, so loadCategories clears and refills whatever the caller holds.
    */
   public List<LuckyBlockCategory> getCategories() {
      return this.categories;
   }

   /**
    * Rebuilds blocks from scratch, walking categories and then the items nested under each one.
    */
   public void loadBlocks() {
      this.blocks.clear();
      Set<String> keys = this.luckymenuConfig.getConfiguration().getConfigurationSection(stringConstants[intConstants[1]]).getKeys(intConstants[0] != 0);
      keys.forEach((categoryId) -> {
         // Categories whose flag reads false are skipped entirely, so none of their items become
         // blocks.
         if (this.luckymenuConfig.getBoolean(stringConstants[intConstants[2]] + categoryId + stringConstants[intConstants[3]])) {
            // The item section path is prefix plus category id with no suffix, so item keys are
            // listed directly under each category.
            Set<String> itemKeys = this.luckymenuConfig.getConfiguration().getConfigurationSection(stringConstants[intConstants[4]] + categoryId).getKeys(intConstants[0] != 0);
            itemKeys.forEach((itemKey) -> {
               // The item key is substituted into the display name wherever the placeholder from
               // the table occurs; for example, item key "7" turns a placeholder-only name into
               // "7".
               String name = this.luckymenuConfig.getString(stringConstants[intConstants[5]] + categoryId + stringConstants[intConstants[6]] + itemKey + stringConstants[intConstants[7]]).replace(stringConstants[intConstants[8]], itemKey);
               List<String> lore = this.luckymenuConfig.getStringList(stringConstants[intConstants[9]] + categoryId + stringConstants[intConstants[10]] + itemKey + stringConstants[intConstants[11]]);
               // The lore gets the same per-item substitution line by line, but with its own
               // placeholder entry from the table, and the result replaces the list read from
               // config.
               lore = lore.stream().map((lorex) -> lorex.replace(stringConstants[intConstants[30]], itemKey)).collect(Collectors.toList());
               // The six numeric fields use the same three-part path scheme, differing only in the
               // prefix, middle and suffix entries chosen.
               int icon = this.luckymenuConfig.getInt(stringConstants[intConstants[12]] + categoryId + stringConstants[intConstants[13]] + itemKey + stringConstants[intConstants[14]]);
               int material = this.luckymenuConfig.getInt(stringConstants[intConstants[15]] + categoryId + stringConstants[intConstants[16]] + itemKey + stringConstants[intConstants[17]]);
               int data = this.luckymenuConfig.getInt(stringConstants[intConstants[18]] + categoryId + stringConstants[intConstants[19]] + itemKey + stringConstants[intConstants[20]]);
               int amount = this.luckymenuConfig.getInt(stringConstants[intConstants[21]] + categoryId + stringConstants[intConstants[22]] + itemKey + stringConstants[intConstants[23]]);
               int slot = this.luckymenuConfig.getInt(stringConstants[intConstants[24]] + categoryId + stringConstants[intConstants[25]] + itemKey + stringConstants[intConstants[26]]);
               int price = this.luckymenuConfig.getInt(stringConstants[intConstants[27]] + categoryId + stringConstants[intConstants[28]] + itemKey + stringConstants[intConstants[29]]);
               // The category id is stored on each block, so callers can group blocks back under
               // their category.
               this.blocks.add(new LuckyBlockBlock(categoryId, itemKey, name, lore, icon, material, data, amount, slot, price));
            });
         }

      });
   }

   /**
    * Returns the live list that loadBlocks clears, so reading it during a reload can see a partial
    * set.
    */
   public List<LuckyBlockBlock> getBlocks() {
      return this.blocks;
   }

    // Decodes an encrypted constant string, using a key hashed from the given secret
    private static String decryptWithCipher(final String toDecrypt, final String secretKey) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(toDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // On any failure the stack trace is printed and null is returned, so that table slot
            // holds null instead of text.
            e.printStackTrace();
            return null;
        }
    }
    // Decodes a DES-encrypted constant string, using the first 8 bytes of the hashed secret as key
    private static String decryptDes(final String toDecrypt, final String secretKey) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(toDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Same failure handling as the other cipher decoder: the error is printed and the slot
            // receives null.
            e.printStackTrace();
            return null;
        }
    }
    // Decodes a Base64 string XOR-ed with the repeating characters of the key
    private static String decryptXor(String input, final String key) {
        // Input is Base64-decoded and read as UTF-8 before the XOR, so the key applies to
        // characters, not raw bytes.
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keys = key.toCharArray();
        // j and i start from the same table entry and advance together, so j mod key length picks
        // each char's key character.
        int j = intConstants[0];
        final char[] charArray;
        final int length = (charArray = input.toCharArray()).length;
        int i = intConstants[0];
        while (i < length) {
            final char c = charArray[i];
            // Worked example: with a three-character key, the char at position 4 is XOR-ed with
            // key character 4 % 3 = 1, so the key repeats every three chars.
            result.append((char)(c ^ keys[j % keys.length]));
            ++j;
            ++i;
        }
        return String.valueOf(result);
    }
    /**
     * Allocates the string table from intConstants and fills each slot through one of the three
     * decoders, so it depends on intConstants already being set.
     */
    private static void initStringConstants() {
        (stringConstants = new String[intConstants[43]])[intConstants[0]] = decryptXor("", "");
        stringConstants[intConstants[1]] = decryptWithCipher("", "");
        stringConstants[intConstants[2]] = decryptXor("", "");
        stringConstants[intConstants[3]] = decryptXor("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[5]] = decryptWithCipher("", "");
        stringConstants[intConstants[6]] = decryptXor("", "");
        stringConstants[intConstants[7]] = decryptDes("", "");
        stringConstants[intConstants[8]] = decryptWithCipher("", "");
        stringConstants[intConstants[9]] = decryptDes("", "");
        stringConstants[intConstants[10]] = decryptDes("", "");
        stringConstants[intConstants[11]] = decryptWithCipher("", "");
        stringConstants[intConstants[12]] = decryptWithCipher("", "");
        stringConstants[intConstants[13]] = decryptDes("", "");
        stringConstants[intConstants[14]] = decryptWithCipher("", "");
        stringConstants[intConstants[15]] = decryptWithCipher("", "");
        stringConstants[intConstants[16]] = decryptWithCipher("", "");
        stringConstants[intConstants[17]] = decryptXor("", "");
        stringConstants[intConstants[18]] = decryptWithCipher("", "");
        stringConstants[intConstants[19]] = decryptXor("", "");
        stringConstants[intConstants[20]] = decryptDes("", "");
        stringConstants[intConstants[21]] = decryptWithCipher("", "");
        stringConstants[intConstants[22]] = decryptDes("", "");
        stringConstants[intConstants[23]] = decryptXor("", "");
        stringConstants[intConstants[24]] = decryptWithCipher("", "");
        stringConstants[intConstants[25]] = decryptXor("", "");
        stringConstants[intConstants[26]] = decryptWithCipher("", "");
        stringConstants[intConstants[27]] = decryptDes("", "");
        stringConstants[intConstants[28]] = decryptWithCipher("", "");
        stringConstants[intConstants[29]] = decryptDes("", "");
        stringConstants[intConstants[30]] = decryptXor("", "");
        stringConstants[intConstants[31]] = decryptXor("", "");
        stringConstants[intConstants[32]] = decryptXor("", "");
        stringConstants[intConstants[33]] = decryptWithCipher("", "");
        stringConstants[intConstants[34]] = decryptDes("", "");
        stringConstants[intConstants[35]] = decryptXor("", "");
        stringConstants[intConstants[36]] = decryptDes("", "");
        stringConstants[intConstants[37]] = decryptWithCipher("", "");
        stringConstants[intConstants[38]] = decryptXor("", "");
        stringConstants[intConstants[39]] = decryptXor("", "");
        stringConstants[intConstants[40]] = decryptWithCipher("", "");
        stringConstants[intConstants[41]] = decryptWithCipher("", "");
        stringConstants[intConstants[42]] = decryptDes("", "");
    }
    /**
     * Builds a 44-slot table whose entries are produced by arithmetic expressions; every other
     * static helper indexes or reads it.
     */
    private static void initIntConstants() {
        (intConstants = new int[44])[0] = ((0xbb ^ 0xbf) & ~(0x16 ^ 0x12));
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = (0x53 ^ 0x57);
        intConstants[5] = (0x72 ^ 0x77);
        intConstants[6] = (0x4e ^ 0x48);
        intConstants[7] = (120 + 57 - 118 + 89 ^ 50 + 104 - 144 + 137);
        intConstants[8] = (0x80 ^ 0x88);
        intConstants[9] = (0x43 ^ 0x30 ^ (0x48 ^ 0x32));
        intConstants[10] = (0x2b ^ 0x17 ^ (0xb8 ^ 0x8e));
        intConstants[11] = (0xb4 ^ 0xbf);
        intConstants[12] = (88 + 119 - 159 + 121 ^ 144 + 49 - 54 + 26);
        intConstants[13] = (0x45 ^ 0x60 ^ (0x95 ^ 0xbd));
        intConstants[14] = (0xb ^ 5);
        intConstants[15] = (0x78 ^ 0x77);
        intConstants[16] = (0xf8 ^ 0x83 ^ (0x1c ^ 0x77));
        intConstants[17] = (0x1c ^ 0x3a ^ (0x2a ^ 0x1d));
        intConstants[18] = (0xf5 ^ 0x8f ^ (0x57 ^ 0x3f));
        intConstants[19] = (0x9d ^ 0xb3 ^ (1 ^ 0x3c));
        intConstants[20] = (0xd1 ^ 0xc5);
        intConstants[21] = (0xb3 ^ 0x97 ^ (0xb ^ 0x3a));
        intConstants[22] = (0x54 ^ 0x42);
        intConstants[23] = (0xf4 ^ 0xbb ^ (0x66 ^ 0x3e));
        intConstants[24] = (42 + 70 - 34 + 97 ^ 84 + 41 - 1 + 59);
        intConstants[25] = (0xcb ^ 0x86 ^ (0x4b ^ 0x1f));
        intConstants[26] = (0x25 ^ 0x3f);
        intConstants[27] = (0xc2 ^ 0x9c ^ (0xdd ^ 0x98));
        intConstants[28] = (0x88 ^ 0x94);
        intConstants[29] = (0xb7 ^ 0xaa);
        intConstants[30] = (0x1a ^ 0x63 ^ (0xfa ^ 0x9d));
        intConstants[31] = (0x29 ^ 0x58 ^ (0xfd ^ 0x93));
        intConstants[32] = (20 + 95 - 14 + 49 ^ 81 + 14 - -23 + 64);
        intConstants[33] = (0x73 ^ 0x7d ^ (0xac ^ 0x83));
        intConstants[34] = (0xf0 ^ 0xb8 ^ (0xe0 ^ 0x8a));
        intConstants[35] = (0xe0 ^ 0x80 ^ (0x79 ^ 0x3a));
        intConstants[36] = (0x10 ^ 0x34);
        intConstants[37] = (4 ^ 0x21);
        intConstants[38] = (0x3c ^ 0x1a);
        intConstants[39] = (0x4a ^ 0x6d);
        intConstants[40] = (18 + 30 - -56 + 70 ^ 40 + 116 - 136 + 114);
        intConstants[41] = (0x4a ^ 0x63);
        intConstants[42] = (0x2f ^ 5);
        intConstants[43] = (9 ^ 0x22);
    }
    static {
        // Order matters: the string table's size, its slot indexes and the decoders all read
        // intConstants, so it must be filled first.
        initIntConstants();
        initStringConstants();
    }
}
