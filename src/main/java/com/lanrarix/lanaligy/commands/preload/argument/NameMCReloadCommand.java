/*
 * Handles a reload command for the config returned by getNamemcConfig(). If a config flag is on
 * and the sender holds a permission, it first sends a configured list of lines and then calls
 * reload() on that config. Keys, the permission node, the usage pieces and the constructor
 * arguments come from a seven-slot static string table that the static initializer fills at class
 * load. The table is filled by two cipher helpers and a Base64-plus-XOR helper, all indexed
 * through a static int array that must be set before the table.
 */
package com.lanrarix.lanaligy.commands.preload.argument;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.lanaligy.utils.command.CommandArgument;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class NameMCReloadCommand extends CommandArgument {
   /**
    * Nine values equal to their own index 0 through 8. Value 7 sizes the string table, 8 is the
    * DES key length and 2 is the cipher mode.
    */
   private static int[] constants;
   /**
    * Seven slots: 0 and 1 go to the constructor, 2 and 3 to usage, and 4, 5 and 6 are the flag
    * key, permission node and message-list key.
    */
   private static String[] decryptedStrings;

   private static boolean isTrue(int x) {
      return x != 0;
   }

   // DES key is the first 8 bytes of the key string's digest; returns null on any failure.
   private static String decryptDes(String data, String key) {
      try {
         SecretKeySpec secretKeySpec = new SecretKeySpec(
            Arrays.copyOf(
               MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]
            ),
            "DES"
         );
         Cipher cipher = Cipher.getInstance("DES");
         // Mode 2 is Cipher.DECRYPT_MODE.
         cipher.init(constants[2], secretKeySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   // Base64-decodes, then XORs each char with the key repeated.
   private static String xorDecode(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder decoded = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int i = constants[0];

      for(char c : encoded.toCharArray()) {
         // The key repeats by modulo: with a 4-char key, char i = 5 uses keyChars[1]. A key with
         // no chars makes the modulo throw ArithmeticException, which this helper does not catch.
         decoded.append((char)(c ^ keyChars[i % keyChars.length]));
         "".length();
         i++;
         "".length();
         if (" ".length() == -" ".length()) {
            return null;
         }
      }

      return String.valueOf(decoded);
   }

   public NameMCReloadCommand() {
      // Reads entries 0 and 1, which the static initializer has already set, or left null if
      // decryption failed.
      super(decryptedStrings[constants[0]], decryptedStrings[constants[1]]);
   }

   // Key is the full digest of the key string; returns null on any failure.
   private static String decryptDigest(String data, String key) {
      try {
         SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(constants[2], secretKeySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   @Override
   public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
      // A false flag at entry 4 returns false (constants[0] is 0) before the permission is
      // checked.
      if (isFalse(Analigy.get().getConfig().getBoolean(decryptedStrings[constants[4]]) ? 1 : 0)) {
         return constants[0] != 0;
      } else {
         CommandSender player = sender;
         if (isTrue(player.hasPermission(decryptedStrings[constants[5]]) ? 1 : 0)) {
            // One CC.sender call per listed line, all before the reload below; an empty list sends
            // nothing.
            for(String s : Analigy.get().getMessageConfig().getStringList(decryptedStrings[constants[6]])) {
               CC.sender(player, s);
               "".length();
               if (" ".length() > " ".length()) {
                  return ((0x5a ^ 0x64 ^ (0xd ^ 0x1c)) & (0xba ^ 0xa6 ^ (0x6a ^ 0x59) ^ -" ".length()) & 1) != 0;
               }
            }

            // Only this config is reloaded; the others stay as loaded.
            Analigy.get().getNamemcConfig().reload();
         }

         // constants[1] is 1, so with the flag on the result is true whether or not the permission
         // check passed.
         return constants[1] != 0;
      }
   }

   private static void initStrings() {
      // constants[7] is 7, so index 6 is the last slot.
      decryptedStrings = new String[constants[7]];
      decryptedStrings[constants[0]] = decryptDes("", "");
      decryptedStrings[constants[1]] = xorDecode("", "");
      decryptedStrings[constants[2]] = decryptDes("", "");
      decryptedStrings[constants[3]] = xorDecode("", "");
      decryptedStrings[constants[4]] = decryptDigest("", "");
      decryptedStrings[constants[5]] = decryptDigest("", "");
      decryptedStrings[constants[6]] = xorDecode("", "");
   }

   private static boolean isFalse(int x) {
      return x == 0;
   }

   // Index and size values used for the string table.
   private static void initConstants() {
      constants = new int[9];
      // 207^131 is 0x4c, and 0x7b^0x36^1 is also 0x4c before ^ -1 inverts it, so the AND gives 0.
      constants[0] = (25 + 66 - -108 + 8 ^ 17 + 3 - 19 + 130) & (0x7b ^ 0x36 ^ " ".length() ^ -" ".length());
      constants[1] = " ".length();
      constants[2] = "  ".length();
      constants[3] = "   ".length();
      constants[4] = 0x24 ^ 0x20;
      constants[5] = 0x96 ^ 0x93;
      constants[6] = 0x18 ^ 0x1e;
      // 180^179 is 7, the table length.
      constants[7] = 176 + 139 - 300 + 165 ^ 75 + 163 - 140 + 81;
      // 0x98^0x94 is 0x0c and 0x18^0x1c is 4, giving 8, the DES key length.
      constants[8] = 0x98 ^ 0x94 ^ (0x18 ^ 0x1c);
   }

   @Override
   public String getUsage(String label) {
      // Entry 2, the label, entry 3 and the name in that order; a null entry shows as "null".
      return String.valueOf(
         new StringBuilder().append(decryptedStrings[constants[2]])
            .append(label)
            .append(decryptedStrings[constants[3]])
            .append(this.getName())
      );
   }

   private static boolean isLessThan(int x, int y) {
      return x < y;
   }

   static {
      // Constants come first because initStrings and every decoder read them.
      initConstants();
      initStrings();
   }
}
