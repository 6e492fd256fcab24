/*
 * Loads the item shop layout from the plugin's items config into two in-memory lists, one of
 * categories and one of block entries. Every config path is built at runtime from fragments in
 * stringTable, picked through indexes in intTable, so both tables must be filled before any load
 * method runs. The static initializer fills them once at class load, intTable first, because
 * stringTable's size, its slot indexes and the decoders all read it. loadCategories and loadBlocks
 * each rebuild their own list from scratch, and the getters hand out those same lists.
 */
package com.lanrarix.items.handler;

import com.google.common.collect.Lists;
import com.lanrarix.items.PepsiItems;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ItemsShopManager {
   /**
    * Filled only by loadCategories, which clears it first. getCategories returns this instance
    * itself, so callers share it and see each reload.
    */
   private final List<ItemsShopCategory> categories = Lists.newArrayList();
   /**
    * Holds one entry per item under each enabled block, not one per block. It is rebuilt by
    * loadBlocks and shared through getBlocks.
    */
   private final List<ItemsShopBlock> blocks = Lists.newArrayList();
   // Config path fragments, decoded once when the class is loaded
   private static String[] stringTable;
   /**
    * Sized to 42. Entries 0 to 40 name stringTable slots and entry 41 is stringTable's length. The
    * decoders also reuse entries 0, 2 and 8 as a start index, a cipher mode and a key length.
    */
   private static int[] intTable;

   /**
    * Hashes the key's UTF-8 bytes, keeps the first intTable[8] digest bytes as a DES key,
    * Base64-decodes the input and runs the cipher in the mode held in intTable[2]. Arrays.copyOf
    * pads with zero bytes if the digest is shorter than that length.
    */
   private static String decryptDesBase64(String ciphertext, String key) {
      try {
         MessageDigest messagedigest = MessageDigest.getInstance("");
         byte[] keyData = messagedigest.digest(key.getBytes(StandardCharsets.UTF_8));
         SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyData, intTable[8]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(intTable[2], secretKey);
         byte[] cipherBytes = Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8));
         byte[] decryptedBytes = cipher.doFinal(cipherBytes);
         return new String(decryptedBytes, StandardCharsets.UTF_8);
      } catch (Exception exception) {
         // Any failure, from an unknown algorithm name to bad padding or bad Base64, stops here:
         // the stack trace is printed and null is returned, so callers get null instead of an
         // exception.
         exception.printStackTrace();
         return null;
      }
   }

   /**
    * Used by loadBlocks to turn the 1 or 0 it builds from a boolean back into a boolean.
    */
   private static boolean isNonZero(int value) {
      return value != 0;
   }

   /**
    * Same pipeline as decryptDesBase64, but the whole digest becomes the key and the algorithm
    * names come from the literals given to getInstance and SecretKeySpec. It likewise prints the
    * trace and returns null on any exception.
    */
   private static String decryptBase64Cipher(String encrypted, String key) {
      try {
         MessageDigest messagedigest = MessageDigest.getInstance("");
         SecretKeySpec secretKey = new SecretKeySpec(messagedigest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(intTable[2], secretKey);
         byte[] cipherBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
         byte[] decryptedBytes = cipher.doFinal(cipherBytes);
         return new String(decryptedBytes, StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   // Base64-decodes the input, then XORs each char with the repeating key
   private static String xorDecode(String encoded, String key) {
      // The decoded bytes are made into a UTF-8 string before the XOR step, so the key is applied
      // per char, not per byte.
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder decoded = new StringBuilder();
      char[] keyChars = key.toCharArray();
      // The key position starts at intTable[0] and advances once per character, wrapping by the
      // key length. With a three-char key and a start of s, the characters use key positions s mod
      // 3, (s+1) mod 3, (s+2) mod 3, then s mod 3 again.
      int keyIndex = intTable[0];

      for (char character : encoded.toCharArray()) {
         decoded.append((char)(character ^ keyChars[keyIndex++ % keyChars.length]));
      }

      return String.valueOf(decoded);
   }

   /**
    * Reads every key under the categories section and builds one ItemsShopCategory per key. Each
    * field's path is prefix + key + suffix, with a separate pair of indexes, intTable[29] to
    * intTable[40], for each of the six fields.
    */
   public void loadCategories() {
      // Clearing first makes a repeated call replace the list rather than append to it. If a read
      // throws part way, the list keeps only the categories added so far.
      this.categories.clear();
      // The boolean passed to getKeys comes from intTable[0] and decides whether nested keys are
      // included. The same flag is used for every getKeys call in this class.
      Set<String> categoryKeys = PepsiItems.get().getItemsConfig().getConfiguration().getConfigurationSection(stringTable[intTable[0]]).getKeys(intTable[0] != 0);
      categoryKeys.forEach(categoryKey -> {
         String displayName = PepsiItems.get().getItemsConfig().getString(stringTable[intTable[29]] + categoryKey + stringTable[intTable[30]]);
         List<String> lore = PepsiItems.get().getItemsConfig().getStringList(stringTable[intTable[31]] + categoryKey + stringTable[intTable[32]]);
         int material = PepsiItems.get().getItemsConfig().getInt(stringTable[intTable[33]] + categoryKey + stringTable[intTable[34]]);
         int data = PepsiItems.get().getItemsConfig().getInt(stringTable[intTable[35]] + categoryKey + stringTable[intTable[36]]);
         int slot = PepsiItems.get().getItemsConfig().getInt(stringTable[intTable[37]] + categoryKey + stringTable[intTable[38]]);
         boolean subMenu = PepsiItems.get().getItemsConfig().getBoolean(stringTable[intTable[39]] + categoryKey + stringTable[intTable[40]]);
         // The category key goes first, followed by the values in the order they were read.
         this.categories.add(new ItemsShopCategory(categoryKey, displayName, lore, material, data, slot, subMenu));
      });
   }

   /**
    * Walks two levels: block keys from one section, then item keys beneath each block. Each item
    * value's path is built as prefix + blockKey + middle + itemKey + suffix.
    */
   public void loadBlocks() {
      // Same replace-on-reload rule as loadCategories.
      this.blocks.clear();
      Set<String> blockKeys = PepsiItems.get().getItemsConfig().getConfiguration().getConfigurationSection(stringTable[intTable[1]]).getKeys(intTable[0] != 0);
      blockKeys.forEach(blockKey -> {
         // Blocks whose flag at prefix + blockKey + suffix is false are skipped entirely, so none
         // of their items reach the list.
         if (isNonZero(PepsiItems.get().getItemsConfig().getBoolean(stringTable[intTable[2]] + blockKey + stringTable[intTable[3]]) ? 1 : 0)) {
            // The item section path has a prefix and the block key but no suffix fragment, unlike
            // the value paths below.
            Set<String> itemKeys = PepsiItems.get()
               .getItemsConfig()
               .getConfiguration()
               .getConfigurationSection(stringTable[intTable[4]] + blockKey)
               .getKeys(intTable[0] != 0);
            // Each item produces exactly one ItemsShopBlock. Its eight values are read in the
            // order the constructor takes them, each from its own triple of indexes between
            // intTable[5] and intTable[28].
            itemKeys.forEach(itemKey -> {
               String displayName = PepsiItems.get()
                  .getItemsConfig()
                  .getString(
                     stringTable[intTable[5]]
                        + blockKey
                        + stringTable[intTable[6]]
                        + itemKey
                        + stringTable[intTable[7]]
                  );
               List<String> lore = PepsiItems.get()
                  .getItemsConfig()
                  .getStringList(
                     stringTable[intTable[8]]
                        + blockKey
                        + stringTable[intTable[9]]
                        + itemKey
                        + stringTable[intTable[10]]
                  );
               int icon = PepsiItems.get()
                  .getItemsConfig()
                  .getInt(
                     stringTable[intTable[11]]
                        + blockKey
                        + stringTable[intTable[12]]
                        + itemKey
                        + stringTable[intTable[13]]
                  );
               int material = PepsiItems.get()
                  .getItemsConfig()
                  .getInt(
                     stringTable[intTable[14]]
                        + blockKey
                        + stringTable[intTable[15]]
                        + itemKey
                        + stringTable[intTable[16]]
                  );
               int data = PepsiItems.get()
                  .getItemsConfig()
                  .getInt(
                     stringTable[intTable[17]]
                        + blockKey
                        + stringTable[intTable[18]]
                        + itemKey
                        + stringTable[intTable[19]]
                  );
               int amount = PepsiItems.get()
                  .getItemsConfig()
                  .getInt(
                     stringTable[intTable[20]]
                        + blockKey
                        + stringTable[intTable[21]]
                        + itemKey
                        + stringTable[intTable[22]]
                  );
               int slot = PepsiItems.get()
                  .getItemsConfig()
                  .getInt(
                     stringTable[intTable[23]]
                        + blockKey
                        + stringTable[intTable[24]]
                        + itemKey
                        + stringTable[intTable[25]]
                  );
               int price = PepsiItems.get()
                  .getItemsConfig()
                  .getInt(
                     stringTable[intTable[26]]
                        + blockKey
                        + stringTable[intTable[27]]
                        + itemKey
                        + stringTable[intTable[28]]
                  );
               // The block key is stored on every entry, which lets callers group this flat list
               // back by block.
               this.blocks
                  .add(
                     new ItemsShopBlock(
                           blockKey, itemKey, displayName, lore, icon, material, data, amount, slot, price
                     )
                  );
            });
         }
      });
   }

   /**
    * Returns the live list, not a copy, so changes by a caller affect what later callers see until
    * the next reload.
    */
   public List<ItemsShopCategory> getCategories() {
      return this.categories;
   }

   /**
    * Returns the live list, with the same sharing as getCategories.
    */
   public List<ItemsShopBlock> getBlocks() {
      return this.blocks;
   }

   /**
    * Decodes every slot eagerly at class load, each with one of the three decoders. A decoder that
    * fails leaves null in its slot, and Java string concatenation turns that into the text null
    * inside a config path.
    */
   private static void initStringTable() {
      // The length comes from intTable[41], so intTable must already exist when this runs.
      stringTable = new String[intTable[41]];
      stringTable[intTable[0]] = decryptBase64Cipher("", "");
      stringTable[intTable[1]] = decryptBase64Cipher("", "");
      stringTable[intTable[2]] = decryptBase64Cipher("", "");
      stringTable[intTable[3]] = decryptDesBase64("", "");
      stringTable[intTable[4]] = xorDecode("", "");
      stringTable[intTable[5]] = xorDecode("", "");
      stringTable[intTable[6]] = xorDecode("", "");
      stringTable[intTable[7]] = decryptDesBase64("", "");
      stringTable[intTable[8]] = decryptDesBase64("", "");
      stringTable[intTable[9]] = decryptDesBase64("", "");
      stringTable[intTable[10]] = xorDecode("", "");
      stringTable[intTable[11]] = xorDecode("", "");
      stringTable[intTable[12]] = xorDecode("", "");
      stringTable[intTable[13]] = decryptBase64Cipher("", "");
      stringTable[intTable[14]] = decryptBase64Cipher("", "");
      stringTable[intTable[15]] = decryptDesBase64("", "");
      stringTable[intTable[16]] = xorDecode("", "");
      stringTable[intTable[17]] = decryptDesBase64("", "");
      stringTable[intTable[18]] = decryptBase64Cipher("", "");
      stringTable[intTable[19]] = xorDecode("", "");
      stringTable[intTable[20]] = xorDecode("", "");
      stringTable[intTable[21]] = decryptDesBase64("", "");
      stringTable[intTable[22]] = xorDecode("", "");
      stringTable[intTable[23]] = decryptDesBase64("", "");
      stringTable[intTable[24]] = decryptDesBase64("", "");
      stringTable[intTable[25]] = decryptBase64Cipher("", "");
      stringTable[intTable[26]] = xorDecode("", "");
      stringTable[intTable[27]] = decryptBase64Cipher("", "");
      stringTable[intTable[28]] = decryptBase64Cipher("", "");
      stringTable[intTable[29]] = xorDecode("", "");
      stringTable[intTable[30]] = decryptDesBase64("", "");
      stringTable[intTable[31]] = decryptBase64Cipher("", "");
      stringTable[intTable[32]] = decryptBase64Cipher("", "");
      stringTable[intTable[33]] = decryptDesBase64("", "");
      stringTable[intTable[34]] = xorDecode("", "");
      stringTable[intTable[35]] = xorDecode("", "");
      stringTable[intTable[36]] = decryptDesBase64("", "");
      stringTable[intTable[37]] = decryptDesBase64("", "");
      stringTable[intTable[38]] = decryptBase64Cipher("", "");
      stringTable[intTable[39]] = xorDecode("", "");
      stringTable[intTable[40]] = decryptDesBase64("", "");
   }

   private static void initIntTable() {
      // Each entry is a constant built from literal arithmetic, and none depends on runtime state.
      intTable = new int[42];
      intTable[0] = (0x19 ^ 0x56 ^ (0x4f ^ 0x57)) & (0x93 ^ 0x8d ^ (0x16 ^ 0x5f) ^ -" ".length());
      intTable[1] = " ".length();
      intTable[2] = "  ".length();
      intTable[3] = "   ".length();
      intTable[4] = 0x2e ^ 0x23 ^ (0x4a ^ 0x43);
      intTable[5] = 0xa6 ^ 0xa3;
      intTable[6] = 13 + 105 - -19 + 61 ^ 191 + 95 - 271 + 177;
      intTable[7] = 0x8b ^ 0x8c;
      intTable[8] = 25 + 122 - 111 + 116 ^ 59 + 88 - 82 + 79;
      intTable[9] = 0x9f ^ 0x99 ^ (0x11 ^ 0x1e);
      intTable[10] = 0x4a ^ 0x6a ^ (0x3b ^ 0x11);
      intTable[11] = 20 + 100 - -3 + 49 ^ 1 + 20 - -124 + 22;
      intTable[12] = 14 + 8 - -28 + 129 ^ 162 + 172 - 293 + 150;
      intTable[13] = 0x35 ^ 0x38;
      intTable[14] = 85 + 73 - 39 + 68 ^ 20 + 107 - 53 + 107;
      intTable[15] = 12 + 44 - -33 + 43 ^ 72 + 78 - 44 + 33;
      intTable[16] = 0xe ^ 0x1e;
      intTable[17] = 0x7e ^ 0x6f;
      intTable[18] = 0xd3 ^ 0x80 ^ (0xc5 ^ 0x84);
      intTable[19] = 0x8d ^ 0x9e;
      intTable[20] = 0xe2 ^ 0x97 ^ (0xe7 ^ 0x86);
      intTable[21] = 109 + 65 - 71 + 38 ^ 98 + 30 - 104 + 128;
      intTable[22] = 0x3e ^ 0x45 ^ (0xed ^ 0x80);
      intTable[23] = 0xa5 ^ 0xb2;
      intTable[24] = 8 ^ 0x10 ^ (0xa7 ^ 0x92) & ~(0xb7 ^ 0x82);
      intTable[25] = 39 + 19 - 34 + 115 ^ 27 + 32 - -25 + 62;
      intTable[26] = 0x8f ^ 0x95;
      intTable[27] = 65 + 138 - 126 + 86 ^ 114 + 129 - 204 + 145;
      intTable[28] = 0xd ^ 0x6b ^ (0xe3 ^ 0x99);
      intTable[29] = 0x1e ^ 3;
      intTable[30] = 0x7b ^ 0x65;
      intTable[31] = 0x92 ^ 0x8d;
      intTable[32] = 0xab ^ 0x85 ^ (0xb6 ^ 0xb8);
      intTable[33] = 0x69 ^ 0x62 ^ (0x53 ^ 0x79);
      intTable[34] = 0x98 ^ 0xba;
      intTable[35] = 0x93 ^ 0xb0;
      intTable[36] = 0x80 ^ 0xa4;
      intTable[37] = 0x79 ^ 0x5c;
      intTable[38] = 0x3c ^ 0x5c ^ (0xe5 ^ 0xa3);
      intTable[39] = 0x67 ^ 0x40;
      intTable[40] = 157 + 48 - 47 + 12 ^ 72 + 22 - 31 + 67;
      intTable[41] = 0x2d ^ 4;
   }

   static {
      // Order matters here: initStringTable and all three decoders read intTable, so swapping
      // these two calls would throw during class initialization.
      initIntTable();
      initStringTable();
   }
}
