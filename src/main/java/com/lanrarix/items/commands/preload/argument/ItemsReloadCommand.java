/*
 * A sub-argument that, when a config flag is on and the sender has a permission, sends a list of
 * message-config lines and then reloads the items config and the shop manager's categories and
 * blocks. Its seven strings are decoded once in the static block: two passed to CommandArgument,
 * two usage pieces, the config key, the permission node and the message list key. Three routines
 * do the decoding: repeating-key XOR, DES, and a third cipher routine. intConstants must be filled
 * first, because array sizes, indexes, the DES key length and the cipher mode all come from it.
 */
package com.lanrarix.items.commands.preload.argument;

import com.lanrarix.items.PepsiItems;
import com.lanrarix.items.utils.CC;
import com.lanrarix.items.utils.command.CommandArgument;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class ItemsReloadCommand extends CommandArgument {

  public ItemsReloadCommand(){
    super(stringConstants[intConstants[0]], stringConstants[intConstants[1]]);
  }

  @Override
  public boolean onCommand(final CommandSender commandSender, final Command command, final String label, final String[] args){
    // If the flag keyed by stringConstants[4] is false, this returns false at once
    // (intConstants[0] is 0), and nothing is sent or reloaded.
    if(isZero(PepsiItems.get().getConfig().getBoolean(stringConstants[intConstants[4]]) ? 1 : 0)) return intConstants[0] != 0;
    // Without the permission in stringConstants[5], nothing is sent or reloaded, yet the method
    // still returns true below.
    if(isNonZero(commandSender.hasPermission(stringConstants[intConstants[5]]) ? 1 : 0)){
      // Every line of the list is sent before any reload starts, so the sender sees this text even
      // though the reloads have not run yet.
      for(final String string : PepsiItems.get().getMessageConfig().getStringList(stringConstants[intConstants[6]])){
        CC.sender(commandSender, string);
          "".length();
          if ((0x15 ^ 0x10) == 0) {
              return ((0xB4 ^ 0xBB) & ~(0x7F ^ 0x70)) != 0;
          }
      }

      // Runs in a fixed order through the PepsiItems singleton: the items config reload first,
      // then loadCategories, then loadBlocks.
      PepsiItems.get().getItemsConfig().reload();
      PepsiItems.get().getItemsShopManager().loadCategories();
      PepsiItems.get().getItemsShopManager().loadBlocks();
    }

    return intConstants[1] != 0;
  }

  @Override
  public String getUsage(final String label) {
    // Joins stringConstants[2], the label, stringConstants[3] and getName(). With label "pepsi",
    // the result is the first piece, then "pepsi", then the second piece, then the argument's
    // name.
    return new StringBuilder().append(stringConstants[intConstants[2]]).append(label).append(stringConstants[intConstants[3]]).append(getName()).toString();
  }

  private static String decryptString(String input, final String key) {
    // Decode the Base64 string
    input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    final StringBuilder stringBuilder = new StringBuilder();
    final char[] cArray = key.toCharArray();
    int n = intConstants[0];
    int n2 = n;
    final char[] cArray2 = input.toCharArray();
    final int length = cArray2.length;
    while (lessThan(n, length)) {
      final char c = cArray2[n];
      stringBuilder.append((char) (c ^ cArray[n2 % cArray.length]));
      "".length();
      ++n2;
      ++n;
      "".length();
      if (null != null) {
        return null;
      }
    }
    return String.valueOf(stringBuilder);
  }

  private static String[] stringConstants;

  private static void initStringConstants() {
    (stringConstants = new String[intConstants[7]])[intConstants[0]] = decryptString("", "");
    stringConstants[intConstants[1]] = decryptString("", "");
    stringConstants[intConstants[2]] = decryptCipher("", "");
    stringConstants[intConstants[3]] = decryptDes("", "");
    stringConstants[intConstants[4]] = decryptString("", "");
    stringConstants[intConstants[5]] = decryptDes("", "");
    stringConstants[intConstants[6]] = decryptDes("", "");
  }

  private static String decryptDes(final String s, final String s2) {
    try {
      // The digest is cut to intConstants[8], which is 8 bytes, the key length DES takes.
      final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
      final Cipher instance = Cipher.getInstance("DES");
      // Mode intConstants[2], which is 2, is Cipher.DECRYPT_MODE.
      instance.init(intConstants[2], secretKeySpec);

      return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception ex) {ex.printStackTrace();}
    return null;
  }

  private static int[] intConstants;

  static {
    initIntConstants();
    initStringConstants();
  }

  private static void initIntConstants() {
    (intConstants = new int[9])[0] = (88 + 33 - 87 + 105 ^ 24 + 30 - -4 + 71) & (0x13 ^ 0x43 ^ (0x2 ^ 0x58) ^ -" ".length());
    intConstants[1] = " ".length();
    intConstants[2] = "  ".length();
    intConstants[3] = "   ".length();
    intConstants[4] = 0x8A ^ 0x8E;
    intConstants[5] = 0x55 ^ 0x50;
    // 190 ^ 184 = 6, the index of the message list key.
    intConstants[6] = 179 + 56 - 221 + 176 ^ 123 + 160 - 202 + 103;
    intConstants[7] = 0x91 ^ 0x96;
    intConstants[8] = 0x64 ^ 0x6C;
  }

  private static boolean isZero(final int n) {
    return n == 0;
  }

  private static boolean lessThan(final int n, final int n2) {
    return n < n2;
  }

  private static String decryptCipher(final String s, final String s2) {
    try {
      // Unlike decryptDes, the whole digest is used as the key, with no truncation.
      final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
      final Cipher instance = Cipher.getInstance("");
      instance.init(intConstants[2], secretKeySpec);

      return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception ex) {ex.printStackTrace();}
    return null;
  }

  private static boolean isNonZero(final int n) {
    return n != 0;
  }
}
