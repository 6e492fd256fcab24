/*
 * Builds the parent command that groups eleven reload arguments and attaches itself as the
 * executor of a plugin command. A static initializer first fills a small index table and then a
 * two-entry string table, one entry decrypted and one XOR-decoded at class load. The constructor
 * takes its own name from the first string and the plugin command's name from the second. Because
 * the constructor reads both tables, static initialization has to finish before any instance
 * exists, and the JVM runs it before the constructor.
 */
package com.lanrarix.lanaligy.commands.preload;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.commands.preload.argument.BlockReloadCommand;
import com.lanrarix.lanaligy.commands.preload.argument.BoxReloadCommand;
import com.lanrarix.lanaligy.commands.preload.argument.CoinsReloadCommand;
import com.lanrarix.lanaligy.commands.preload.argument.DataReloadCommand;
import com.lanrarix.lanaligy.commands.preload.argument.ItemsReloadCommand;
import com.lanrarix.lanaligy.commands.preload.argument.LuckyBlockReloadCommand;
import com.lanrarix.lanaligy.commands.preload.argument.MessageReloadCommand;
import com.lanrarix.lanaligy.commands.preload.argument.NameMCReloadCommand;
import com.lanrarix.lanaligy.commands.preload.argument.PlayerDTReloadCommand;
import com.lanrarix.lanaligy.commands.preload.argument.SupplyDropReloadCommand;
import com.lanrarix.lanaligy.commands.preload.argument.SupportReloadCommand;
import com.lanrarix.lanaligy.utils.command.ArgumentExecutor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PepsiCommand extends ArgumentExecutor {
   /**
    * Index table whose entries equal their own index: entry 0 works out to 0x31 & ~0x31 = 0, entry
    * 1 is 1 and entry 2 is 2. These values serve as array slots, loop starting points and the
    * cipher mode.
    */
   private static int[] constants;
   private static String[] decodedStrings;

   static {
      // Constants must be set before the strings, because initStrings sizes and indexes its array
      // with them and the decoders read constants[0] and constants[2].
      initConstants();
      initStrings();
   }

   private static void initConstants() {
      constants = new int[3];
      constants[0] = (0x80 ^ 0xb1) & ~(0x29 ^ 0x18);
      constants[1] = " ".length();
      constants[2] = "  ".length();
   }

   private static boolean isLessThan(int left, int right) {
      return left < right;
   }

   public PepsiCommand(Analigy plugin) {
      super(decodedStrings[constants[0]]);
      this.addArgument(new BlockReloadCommand());
      this.addArgument(new BoxReloadCommand());
      this.addArgument(new CoinsReloadCommand());
      this.addArgument(new DataReloadCommand());
      this.addArgument(new MessageReloadCommand());
      this.addArgument(new NameMCReloadCommand());
      this.addArgument(new PlayerDTReloadCommand());
      this.addArgument(new SupportReloadCommand());
      this.addArgument(new ItemsReloadCommand());
      this.addArgument(new LuckyBlockReloadCommand());
      this.addArgument(new SupplyDropReloadCommand());
      // Runs only after every argument is added, and binds this executor to the plugin command
      // named by decoded slot 1.
      plugin.getCommand(decodedStrings[constants[1]]).setExecutor(this);
   }

   // Base64-decodes the input and XORs it with the repeating key.
   private static String xorDecode(String string, String key) {
      // The Base64 bytes are turned back into UTF-8 text first, so the XOR works on chars, not raw
      // bytes.
      string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder decoded = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = constants[0];
      char[] chars = string.toCharArray();
      int length = chars.length;
      int index = constants[0];

      while(isLessThan(index, length)) {
         char c = chars[index];
         // The key wraps by modulo. With a 3-char key and a 5-char input, the key chars used are
         // 0, 1, 2, 0, 1.
         decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         "".length();
         ++keyIndex;
         ++index;
         "".length();
         // The left side is 4 and the right side is 59 & ~59 = 0, so 4 <= 0 is false and every
         // character is decoded.
         if ((0xd9 ^ 0xc6 ^ (0x5b ^ 0x40)) <= ((130 + 101 - 216 + 157 ^ 100 + 133 - 84 + 2) & (0xe3 ^ 0x8a ^ (0x70 ^ 0x22) ^ -" ".length()))) {
            return null;
         }
      }

      return String.valueOf(decoded);
   }

   private static void initStrings() {
      // The length is constants[2] = 2, which holds exactly the two slots the constructor reads.
      decodedStrings = new String[constants[2]];
      decodedStrings[constants[0]] = decryptCipher("", "");
      decodedStrings[constants[1]] = xorDecode("", "");
   }

   private static String decryptCipher(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         // Mode 2 is Cipher.DECRYPT_MODE, and the key is the full digest of the key text. Any
         // exception is printed and the method returns null.
         cipher.init(constants[2], keySpec);
         byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
         return new String(decryptedBytes, StandardCharsets.UTF_8);
      } catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }
}
