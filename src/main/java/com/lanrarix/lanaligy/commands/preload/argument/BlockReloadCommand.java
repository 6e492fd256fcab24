package com.lanrarix.lanaligy.commands.preload.argument;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.lanaligy.utils.command.CommandArgument;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class BlockReloadCommand extends CommandArgument {
   /**
    * Nine ints, each equal to its index. For example, entry 0 is 20 & ~20 = 0 and entry 5 is 0x43
    * ^ 0x46 = 5.
    */
   private static int[] constants;
   private static String[] decodedStrings;

   public BlockReloadCommand() {
      // The name and description come from decoded slots 0 and 1, so the static tables must
      // already be filled.
      super(decodedStrings[constants[0]], decodedStrings[constants[1]]);
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isLessThan(int left, int right) {
      return left < right;
   }

   @Override
   public String getUsage(String label) {
      StringBuilder usage = new StringBuilder();
      // Joins slot 2, the label, slot 3 and the argument name. With label "x", the result is slot
      // 2 + "x" + slot 3 + getName().
      return String.valueOf(usage.append(decodedStrings[constants[2]]).append(label).append(decodedStrings[constants[3]]).append(this.getName()));
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   static {
      initConstants();
      initStrings();
   }

   @Override
   public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
      // When the flag is off, the ternary gives 0 and isZero is true, so the method returns
      // constants[0] != 0, which is false.
      if (isZero(Analigy.get().getConfig().getBoolean(decodedStrings[constants[4]]) ? 1 : 0)) {
         return constants[0] != 0;
      } else {
         CommandSender player = sender;
         // A sender without the permission gets no message and triggers no reload, yet the method
         // still returns true.
         if (isNonZero(player.hasPermission(decodedStrings[constants[5]]) ? 1 : 0)) {
            Iterator iterator = Analigy.get().getMessageConfig().getStringList(decodedStrings[constants[6]]).iterator();

            while(isNonZero(iterator.hasNext() ? 1 : 0)) {
               String line = (String)iterator.next();
               CC.sender(player, line);
               "".length();
               // 1 >= 3 is false, so the whole message list is always sent.
               if (" ".length() >= "   ".length()) {
                  return ((0x24 ^ 0x36) & ~(0x7a ^ 0x68)) != 0;
               }
            }

            // The three reload calls run only after every message line has been sent.
            Analigy.get().getBlockShop().reload();
            Analigy.get().getBlockShopManager().loadBlocks();
            Analigy.get().getBlockShopManager().loadCategories();
         }

         // constants[1] is 1, so this path returns true.
         return constants[1] != 0;
      }
   }

   private static void initStrings() {
      // The length is constants[7] = 7, covering slots 0 to 6.
      decodedStrings = new String[constants[7]];
      decodedStrings[constants[0]] = decryptDes("", "");
      decodedStrings[constants[1]] = decryptCipher("", "");
      decodedStrings[constants[2]] = decryptCipher("", "");
      decodedStrings[constants[3]] = decryptCipher("", "");
      decodedStrings[constants[4]] = decryptDes("", "");
      decodedStrings[constants[5]] = xorDecode("", "");
      decodedStrings[constants[6]] = decryptDes("", "");
   }

   private static String decryptCipher(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(constants[2], keySpec);
         byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
         return new String(decryptedBytes, StandardCharsets.UTF_8);
      } catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }

   private static void initConstants() {
      constants = new int[9];
      constants[0] = (121 + 114 - 193 + 104 ^ 67 + 85 - 27 + 9) & (54 + 137 - 66 + 16 ^ 6 + 97 - -22 + 28 ^ 0 ^ -" ".length());
      constants[1] = " ".length();
      constants[2] = "  ".length();
      constants[3] = "   ".length();
      constants[4] = 0x5f ^ 0x5b;
      constants[5] = 2 ^ 0x41 ^ (0xF3 ^ 0xB5);
      constants[6] = 0x36 ^ 0x30;
      constants[7] = 0xb5 ^ 0xb2;
      constants[8] = 0x76 ^ 0x7e;
   }

   // Base64-decodes the input and XORs it with the repeating key.
   private static String xorDecode(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder decoded = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = constants[0];
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = constants[0];

      while(isLessThan(index, length)) {
         char c = chars[index];
         // The key is reused cyclically through keyIndex modulo its length, one key char per input
         // char.
         decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         "".length();
         ++keyIndex;
         ++index;
         "".length();
         // The left side is 0x0D ^ 0x59 = 84 and the right side is ~84, so the AND is 0 and no
         // null is returned.
         if (((0x9b ^ 0x96 ^ (2 ^ 0x5b)) & (75 + 181 - 196 + 192 ^ 43 + 57 - 23 + 91 ^ -" ".length())) != 0) {
            return null;
         }
      }

      return String.valueOf(decoded);
   }

   // DES decryption keyed by the first bytes of the key's digest.
   private static String decryptDes(String encoded, String key) {
      try {
         // Arrays.copyOf keeps the first constants[8] = 8 digest bytes, the size of a DES key, and
         // pads with zeros if the digest is shorter.
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         // Mode 2 is Cipher.DECRYPT_MODE. Any exception is printed and null is returned.
         cipher.init(constants[2], keySpec);
         byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
         return new String(decryptedBytes, StandardCharsets.UTF_8);
      } catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }
}
