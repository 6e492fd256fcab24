/*
 * Reload subcommand for the lucky block feature. When a config flag is on and the sender holds a
 * permission, it sends a configured list of message lines, reloads three configs, and loads blocks
 * and then categories. It then confirms in chat and plays a level-up sound to players. Every key,
 * permission node and text comes from a static string table that the static initializer fills once
 * at class load, indexed through a second static int array, so both arrays are ready before any
 * constructor or command call.
 */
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

public class LuckyBlockReloadCommand extends CommandArgument {
   /**
    * Eight slots, indices 0 to 7. Slots 0 and 1 feed the constructor, 2 and 3 the usage text, and
    * 4 to 7 the flag key, permission node, message-list key and confirmation text.
    */
   private static String[] decryptedStrings;
   /**
    * Nine values, equal to their own index 0 through 8. Values 0 to 7 index the string table, 2
    * doubles as the cipher mode, and 8 is both the table length and the DES key length.
    */
   private static int[] constants;

   @Override
   public String getUsage(String label) {
      // Appends entry 2, the label, entry 3 and then the name; StringBuilder writes a null entry
      // as the text "null".
      return String.valueOf(
         new StringBuilder().append(decryptedStrings[constants[2]])
            .append(label)
            .append(decryptedStrings[constants[3]])
            .append(this.getName())
      );
   }

   @Override
   public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
      // When the flag at entry 4 reads false, the command skips the permission check and returns
      // false, because constants[0] is 0.
      if (isFalse(Analigy.get().getConfig().getBoolean(decryptedStrings[constants[4]]) ? 1 : 0)) {
         return constants[0] != 0;
      } else {
         CommandSender player = sender;
         // Without the permission at entry 5 nothing is sent or reloaded, yet the method still
         // ends with true below.
         if (isTrue(player.hasPermission(decryptedStrings[constants[5]]) ? 1 : 0)) {
            // The lines go out before any reload, one CC.sender call per entry; an empty list
            // sends nothing.
            for(String s : Analigy.get().getMessageConfig().getStringList(decryptedStrings[constants[6]])) {
               CC.sender(player, s);
               "".length();
               if ((0x51 ^ 0x55) > (0x9c ^ 0x98)) {
                  return ((0x2f ^ 0x23) & ~(0xab ^ 0xa7)) != 0;
               }
            }

            // The three config files are reloaded before the manager loads blocks and then
            // categories.
            Analigy.get().getFirstjoinConfig().reload();
            Analigy.get().getLuckyblockConfig().reload();
            Analigy.get().getLuckymenuConfig().reload();
            Analigy.get().getLuckyBlockManager().loadBlocks();
            "".length();
            Analigy.get().getLuckyBlockManager().loadCategories();
            "".length();
            player.sendMessage(ChatUtil.chat(decryptedStrings[constants[7]]));
            // Only a Player has a location for the sound; other senders get the chat message
            // alone.
            if (player instanceof Player) {
               ((Player) player).playSound(((Player) player).getLocation(), Sound.LEVEL_UP, 20.0F, 20.0F);
            }
         }

         // constants[1] is 1, so with the flag on every sender ends here with true, permitted or
         // not.
         return constants[1] != 0;
      }
   }

   public LuckyBlockReloadCommand() {
      // The static initializer has filled entries 0 and 1 before any constructor runs; a failed
      // decryption leaves null here.
      super(decryptedStrings[constants[0]], decryptedStrings[constants[1]]);
   }

   private static boolean isFalse(int x) {
      return x == 0;
   }

   private static boolean isTrue(int x) {
      return x != 0;
   }

   // Index and size values used for the string table.
   private static void initConstants() {
      constants = new int[9];
      // Both XOR pairs give 0x3c, so the mask clears every bit and the result is 0.
      constants[0] = (0xa3 ^ 0x9f) & ~(0x4e ^ 0x72);
      constants[1] = " ".length();
      constants[2] = "  ".length();
      constants[3] = "   ".length();
      // 0xc5^0x94 is 0x51 and 0xc9^0x9c is 0x55, and 0x51^0x55 is 4.
      constants[4] = 0xc5 ^ 0x94 ^ (0xc9 ^ 0x9c);
      constants[5] = 0x5c ^ 0x59;
      // Addition binds before ^: 141+82-113+45 is 155, 19+67-67+138 is 157, and 155^157 is 6.
      constants[6] = 141 + 82 - 113 + 45 ^ 19 + 67 - 67 + 138;
      constants[7] = 0xd6 ^ 0x95 ^ (0xdb ^ 0x9f);
      // By the same precedence, 205^197 is 8.
      constants[8] = 112 + 29 - 123 + 187 ^ 127 + 142 - 256 + 184;
   }

   private static void initStrings() {
      // Sized by constants[8], so index 7 is the last valid slot.
      decryptedStrings = new String[constants[8]];
      decryptedStrings[constants[0]] = decryptDigest("", "");
      decryptedStrings[constants[1]] = decryptDigest("", "");
      decryptedStrings[constants[2]] = decryptDigest("", "");
      decryptedStrings[constants[3]] = decryptDes("", "");
      decryptedStrings[constants[4]] = decryptDes("", "");
      decryptedStrings[constants[5]] = decryptDes("", "");
      decryptedStrings[constants[6]] = decryptDes("", "");
      decryptedStrings[constants[7]] = decryptDes(
         "",""
      );
   }

   // Key is the full digest of the key string; returns null on any failure.
   private static String decryptDigest(String data, String key) {
      try {
         SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         // Mode 2 is Cipher.DECRYPT_MODE.
         cipher.init(constants[2], secretKeySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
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
         cipher.init(constants[2], secretKeySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   static {
      // initConstants must run first, since initStrings and both decrypt helpers read the
      // constants array.
      initConstants();
      initStrings();
   }
}
