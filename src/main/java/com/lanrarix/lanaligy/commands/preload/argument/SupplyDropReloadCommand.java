/*
 * Implements a reload sub-command that reloads the supply-drop configuration, but only while a
 * flag in the main config is true and the sender holds a permission. It then sends the sender a
 * list of message lines before running the reload. Every name, key and usage fragment it uses is a
 * decoded entry in a static string table. The static block builds an index table first and the
 * string table second, since decoding and indexing both read the index table, so instances must
 * not exist before that block completes.
 */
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

public class SupplyDropReloadCommand extends CommandArgument {
   // Index and size constants used by this class
   private static int[] numbers;
   // Decoded string table
   private static String[] strings;

   public SupplyDropReloadCommand() {
      // The superclass receives entries 0 and 1; getName() in getUsage returns what was registered
      // here.
      super(strings[numbers[0]], strings[numbers[1]]);
   }

   public String getUsage(String label) {
      // The result is the decoded prefix, the label, a decoded separator and the registered name,
      // in that order.
      return strings[numbers[2]] + label + strings[numbers[3]] + this.getName();
   }

   public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
      // The ternary turns the flag into 1 or 0, so a false flag returns false at once with no
      // messages and no reload.
      if (isZero(Analigy.get().getConfig().getBoolean(strings[numbers[4]]) ? numbers[1] : numbers[0])) {
         return numbers[0] != 0;
      } else {
         CommandSender player = sender;
         // Without the permission, nothing is sent or reloaded, but the method still returns true.
         if (isNonZero(player.hasPermission(strings[numbers[5]]) ? numbers[1] : numbers[0])) {
            // Every listed line goes to the sender before the reload runs; an empty list skips
            // straight to the reload.
            Iterator iterator = Analigy.get().getMessageConfig().getStringList(strings[numbers[6]]).iterator();

            while(isNonZero(iterator.hasNext() ? numbers[1] : numbers[0])) {
               String line = (String)iterator.next();
               CC.sender(player, line);
            }

            Analigy.get().getSupplyDropConfig().reload();
         }

         return numbers[1] != 0;
      }
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static boolean isLess(int left, int right) {
      return left < right;
   }

   // Decodes a Base64 DES-encrypted string using a key derived from a digest of the given key
   private static String decryptDes(String input, String key) {
      try {
         // The digest is truncated or zero-padded to numbers[8] = 8 bytes to fit a DES key.
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[8]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         // Mode numbers[2] = 2 equals Cipher.DECRYPT_MODE.
         cipher.init(numbers[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         // On any exception the stack trace is printed and null goes back into the string table.
         exception.printStackTrace();
         return null;
      }
   }

   // Decodes a Base64 encrypted string using the full digest of the given key as the cipher key
   private static String decrypt(String input, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         // Runs in decrypt mode (2) like decryptDes, but with the untruncated digest as the key.
         cipher.init(numbers[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   /**
    * Leaves numbers[i] equal to i: numbers[0] = 89 & ~89 = 0, numbers[7] = 152 ^ 159 = 7 and
    * numbers[8] = 39 ^ 47 = 8.
    */
   private static void initNumbers() {
      numbers = new int[9];
      numbers[0] = (248 ^ 161) & ~(19 ^ 74);
      numbers[6] = 231 ^ 175 ^ (84 ^ 26);
      numbers[4] = 12 ^ 8;
      numbers[1] = " ".length();
      numbers[2] = "  ".length();
      numbers[5] = 227 ^ 145 ^ (90 ^ 45);
      numbers[8] = 62 ^ 25 ^ (48 ^ 31);
      numbers[3] = "   ".length();
      numbers[7] = 43 + 42 - 19 + 86 ^ 158 + 16 - 143 + 128;
   }

   private static void initStrings() {
      // Seven slots (numbers[7]) match indices 0 through 6 assigned here; reading an index outside
      // them would throw.
      strings = new String[numbers[7]];
      strings[numbers[0]] = decryptXor("", "");
      strings[numbers[1]] = decrypt("", "");
      strings[numbers[2]] = decryptXor("", "");
      strings[numbers[3]] = decryptXor("", "");
      strings[numbers[4]] = decryptDes("", "");
      strings[numbers[5]] = decryptDes("", "");
      strings[numbers[6]] = decryptXor("", "");
   }

   // Decodes a Base64 string and XORs it with the repeating key
   private static String decryptXor(String input, String key) {
      // The Base64 bytes are decoded as UTF-8 before XOR, so the result has one char per decoded
      // char.
      input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();

      int keyIndex = numbers[0];
      char[] chars = input.toCharArray();
      int length = chars.length;
      int index = numbers[0];

      while(isLess(index, length)) {
         char current = chars[index];
         // The key wraps by modulo, so the char at index 3 with a three-char key reuses
         // keyChars[0].
         result.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
         "".length();
         ++keyIndex;
         index = index + 1;
         "".length();
         if (null != null) {
            return null;
         }
      }

      return String.valueOf(result);
   }

   static {
      // initNumbers must come first, since initStrings and every decode helper index into numbers.
      initNumbers();
      initStrings();
   }
}
