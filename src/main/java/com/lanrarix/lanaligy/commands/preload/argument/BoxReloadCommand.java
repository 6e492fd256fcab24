package com.lanrarix.lanaligy.commands.preload.argument;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.luckyblock.utils.ChatUtil;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.lanaligy.utils.command.CommandArgument;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BoxReloadCommand extends CommandArgument {
   /**
    * Nine-entry index table in which each entry equals its index. For example, entry 7 is 196 ^
    * 195 = 7 and entry 0 is 0x5E & ~0x5E = 0.
    */
   private static int[] constants;
   private static String[] decodedStrings;

   static {
      // The order matters, because initStrings sizes and indexes its array through the constants.
      initConstants();
      initStrings();
   }

   private static boolean isLessThan(int i, int j) {
      return i < j;
   }

   @Override
   public String getUsage(String label) {
      StringBuilder usage = new StringBuilder();
      // The result is slot 2, then the label, then slot 3, then the argument name.
      return String.valueOf(usage.append(decodedStrings[constants[2]]).append(label).append(decodedStrings[constants[3]]).append(this.getName()));
   }

   private static void initStrings() {
      // The length is constants[8] = 8, covering slots 0 to 7. Slot 7 is the message sent after a
      // reload.
      decodedStrings = new String[constants[8]];
      decodedStrings[constants[0]] = decryptDes("", "");
      decodedStrings[constants[1]] = decryptDes("", "");
      decodedStrings[constants[2]] = xorDecode("", "");
      decodedStrings[constants[3]] = xorDecode("", "");
      decodedStrings[constants[4]] = decryptCipher("", "");
      decodedStrings[constants[5]] = xorDecode("", "");
      decodedStrings[constants[6]] = decryptCipher("", "");
      decodedStrings[constants[7]] = decryptDes("", "");
   }

   // DES decryption keyed by the first bytes of the key's digest.
   private static String decryptDes(String ciphertext, String key) {
      try {
         // The digest is cut to its first 8 bytes for the DES key, or zero-padded if it is
         // shorter.
         SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         // Mode constants[2] = 2 is Cipher.DECRYPT_MODE. Any exception is printed and the method
         // returns null.
         cipher.init(constants[2], secretKey);
         byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)));
         return new String(plainTextBytes, StandardCharsets.UTF_8);
      } catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }

   private static String decryptCipher(String ciphertext, String key) {
      try {
         // Unlike decryptDes, this uses the whole digest as the key.
         SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(constants[2], secretKey);
         byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)));
         return new String(plainTextBytes, StandardCharsets.UTF_8);
      } catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }

   private static boolean isZero(int i) {
      return i == 0;
   }

   // Base64-decodes the input and XORs it with the repeating key.
   private static String xorDecode(String str, String key) {
      str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = constants[0];

      for (char c : str.toCharArray()) {
         // The key wraps by modulo. With a 2-char key, input chars 0, 1, 2, 3 use key chars 0, 1,
         // 0, 1.
         result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
         "".length();
         keyIndex++;
         "".length();
         // 1 <= 0 is false, so every character is decoded.
         if (" ".length() <= 0) {
            return null;
         }
      }

      return String.valueOf(result);
   }

   @Override
   public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
      // The flag maps to 1 or 0. When it is off, the method returns constants[0] != 0, which is
      // false.
      if (isZero(Analigy.get().getConfig().getBoolean(decodedStrings[constants[4]]) ? constants[1] : 0)) {
         return constants[0] != 0;
      }

      CommandSender player = sender;
      // A sender without the permission gets no messages, no reload and no sound, and the call
      // still returns true.
      if (isNonZero(player.hasPermission(decodedStrings[constants[5]]) ? constants[1] : 0)) {
         for (String msg : Analigy.get().getMessageConfig().getStringList(decodedStrings[constants[6]])) {
            CC.sender(player, msg);
            "".length();
            if (null != null) {
               return ((0x1c ^ 0x6b ^ (0x40 ^ 0x7b)) & (59 + 104 - -38 + 50 ^ 38 + 64 - 28 + 109 ^ -" ".length())) != 0;
            }
         }

         Analigy.get().getBoxStelarConfig().reload();
         // Slot 7 goes through ChatUtil.chat and is sent only after the reload call has returned.
         player.sendMessage(ChatUtil.chat(decodedStrings[constants[7]]));
         // Non-player senders such as the console receive the message but no sound, since the
         // sound is played at the Player's location.
         if (player instanceof Player) {
            ((Player) player).playSound(((Player) player).getLocation(), Sound.LEVEL_UP, 20.0F, 20.0F);
         }
      }

      // constants[1] is 1, so both the reload path and the permission-denied path return true.
      return constants[1] != 0;
   }

   private static boolean isNonZero(int i) {
      return i != 0;
   }

   private static void initConstants() {
      constants = new int[9];
      constants[0] = (0x76 ^ 0x12 ^ (0xad ^ 0x97)) & (0x78 ^ 0x3c ^ (0x9e ^ 0x84) ^ -" ".length());
      constants[1] = " ".length();
      constants[2] = "  ".length();
      constants[3] = "   ".length();
      constants[4] = 0xcd ^ 0x80 ^ (0xd4 ^ 0x9d);
      constants[5] = 0x35 ^ 0x2f ^ (0xba ^ 0xa5);
      constants[6] = 0x69 ^ 0x6f;
      constants[7] = 89 + 136 - 40 + 11 ^ 91 + 158 - 157 + 103;
      constants[8] = 0x25 ^ 0x2D;
   }

   public BoxReloadCommand() {
      // Slots 0 and 1 must already be decoded, and the static initializer does that before any
      // constructor runs.
      super(decodedStrings[constants[0]], decodedStrings[constants[1]]);
   }
}
