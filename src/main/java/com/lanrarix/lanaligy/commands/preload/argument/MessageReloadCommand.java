/*
 * Reload subcommand for the message config. With a config flag on and a permission held, it sends
 * a configured list of lines to the sender and then reloads the message config. Its keys,
 * permission node, usage pieces and names sit in a seven-slot static string table filled at class
 * load through three decoders: two cipher helpers and a Base64-plus-XOR helper. Every lookup goes
 * through a static int array, so initConstants has to run before initStrings and before any
 * instance is built.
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

public class MessageReloadCommand extends CommandArgument {
   /**
    * Seven slots, indices 0 to 6. Slots 0 and 1 go to the constructor and 2 and 3 to the usage
    * text; 4 is the flag key, 5 the permission node and 6 the message-list key.
    */
   private static String[] decryptedStrings;
   /**
    * Nine values equal to their own index 0 through 8. Value 7 sizes the table, 8 is the DES key
    * length and 2 is the cipher mode.
    */
   private static int[] constants;

   private static boolean isTrue(int x) {
      return x != 0;
   }

   @Override
   public String getUsage(String label) {
      // Concatenates entry 2, the label, entry 3 and the name; a null entry becomes the text
      // "null".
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

   @Override
   public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
      // If the flag at entry 4 is false, the method returns false (constants[0] is 0) without
      // checking the permission.
      if (isFalse(Analigy.get().getConfig().getBoolean(decryptedStrings[constants[4]]) ? 1 : 0)) {
         return constants[0] != 0;
      } else {
         CommandSender player = sender;
         if (isTrue(player.hasPermission(decryptedStrings[constants[5]]) ? 1 : 0)) {
            // The list is read from the message config before reload() is called below.
            for(String s : Analigy.get().getMessageConfig().getStringList(decryptedStrings[constants[6]])) {
               CC.sender(player, s);
               "".length();
               if (-"  ".length() >= 0) {
                  return ((3 ^ 0x5a) & ~(0xe ^ 0x57)) != 0;
               }
            }

            // Only the message config is reloaded; other configs keep what they hold.
            Analigy.get().getMessageConfig().reload();
         }

         // constants[1] is 1, so every sender who passes the flag check gets true, with or without
         // the permission.
         return constants[1] != 0;
      }
   }

   public MessageReloadCommand() {
      // Entries 0 and 1 are set by the static initializer before any constructor runs; a failed
      // decryption leaves null here.
      super(decryptedStrings[constants[0]], decryptedStrings[constants[1]]);
   }

   private static boolean isFalse(int x) {
      return x == 0;
   }

   // Index and size values used for the string table.
   private static void initConstants() {
      constants = new int[9];
      // Each side reduces to 0x2d, and ^ -1 inverts the right side, so 0x2d & ~0x2d is 0.
      constants[0] = (0xb0 ^ 0x8f ^ (0x46 ^ 0x54)) & (0xe ^ 0x39 ^ (0x68 ^ 0x72) ^ -" ".length());
      constants[1] = " ".length();
      constants[2] = "  ".length();
      constants[3] = "   ".length();
      constants[4] = 4 ^ 0;
      constants[5] = 0xaa ^ 0xaf;
      constants[6] = 0x99 ^ 0x9f;
      constants[7] = 0x99 ^ 0x9e;
      // 203^195 is 8, used as the DES key length, not the table length.
      constants[8] = 130 + 9 - 0 + 64 ^ 140 + 102 - 149 + 102;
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

   private static void initStrings() {
      // constants[7] is 7, so index 6 is the last slot.
      decryptedStrings = new String[constants[7]];
      decryptedStrings[constants[0]] = decryptDigest("", "");
      decryptedStrings[constants[1]] = xorDecode("", "");
      decryptedStrings[constants[2]] = decryptDes("", "");
      decryptedStrings[constants[3]] = decryptDigest("", "");
      decryptedStrings[constants[4]] = xorDecode("", "");
      decryptedStrings[constants[5]] = decryptDes("", "");
      decryptedStrings[constants[6]] = decryptDigest("", "");
   }

   // Base64-decodes, then XORs each char with the key repeated.
   private static String xorDecode(String encoded, String key) {
      // The decoded bytes are read back as UTF-8 first, so the XOR works on chars, not bytes.
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder decoded = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int i = constants[0];

      for(char c : encoded.toCharArray()) {
         // The key index wraps by modulo: with a 3-char key, the fifth char (i = 4) uses
         // keyChars[1]. A key with no chars makes the modulo throw ArithmeticException once any
         // char is processed, and this helper catches nothing.
         decoded.append((char)(c ^ keyChars[i % keyChars.length]));
         "".length();
         i++;
         "".length();
         if (-"   ".length() > 0) {
            return null;
         }
      }

      return String.valueOf(decoded);
   }

   static {
      // The string setup indexes the constants array, so this order is required.
      initConstants();
      initStrings();
   }
}
