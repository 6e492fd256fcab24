/*
 * A sub-argument that, when a config flag is on and the sender has a permission, sends a list of
 * message-config lines and then reloads only the message config. Its seven strings are decoded in
 * the static block by three routines: repeating-key XOR, DES with an 8-byte key cut from a digest,
 * and a third cipher routine with the full digest. By use, they are two values for
 * CommandArgument, two usage pieces, the config key, the permission node and the message list key.
 * intConstants has to be filled before any of this, because every size, index, key length and
 * cipher mode is read from it.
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

public class MessageReloadCommand extends CommandArgument {

  public MessageReloadCommand(){
    super(stringConstants[intConstants[0]], stringConstants[intConstants[1]]);
  }

  @Override
  public String getUsage(final String label) {
    // Gives stringConstants[2] + label + stringConstants[3] + getName(), the same layout as the
    // items reload usage.
    return new StringBuilder().append(stringConstants[intConstants[2]]).append(label).append(stringConstants[intConstants[3]]).append(getName()).toString();
  }

  @Override
  public boolean onCommand(final CommandSender commandSender, final Command command, final String label, final String[] args){
    // A false flag under stringConstants[4] returns false (intConstants[0] is 0) before the
    // permission is even checked.
    if(isZero(PepsiItems.get().getConfig().getBoolean(stringConstants[intConstants[4]]) ? 1 : 0)) return intConstants[0] != 0;
    // Without the permission nothing happens, but the method still returns true.
    if(isNonZero(commandSender.hasPermission(stringConstants[intConstants[5]]) ? 1 : 0)){
      // The lines are read and sent before the reload, so they come from the message config as it
      // stood before this command.
      for(final String string : PepsiItems.get().getMessageConfig().getStringList(stringConstants[intConstants[6]])){
        CC.sender(commandSender, string);
          "".length();
          if ("  ".length() < 0) {
              return ((0xA ^ 0) & ~(0x35 ^ 0x3F)) != 0;
          }
      }
      // Only the message config is reloaded. The items config and the shop manager are left alone.
      PepsiItems.get().getMessageConfig().reload();
    }
    return intConstants[1] != 0;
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
      if (-(0xAF ^ 0xC0 ^ (0xAA ^ 0xC0)) >= 0) {
        return null;
      }
    }
    return String.valueOf(stringBuilder);
  }

  private static String[] stringConstants;

  private static void initStringConstants() {
    (stringConstants = new String[intConstants[7]])[intConstants[0]] = decryptString("", "");
    stringConstants[intConstants[1]] = decryptDes("", "");
    stringConstants[intConstants[2]] = decryptCipher("", "");
    stringConstants[intConstants[3]] = decryptString("", "");
    stringConstants[intConstants[4]] = decryptDes("", "");
    stringConstants[intConstants[5]] = decryptString("", "");
    stringConstants[intConstants[6]] = decryptCipher("", "");
  }

  private static String decryptDes(final String s, final String s2) {
    try {
      // The digest is cut to intConstants[8], 8 bytes, for the DES key.
      final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
      final Cipher instance = Cipher.getInstance("DES");
      // intConstants[2] is 2, Cipher.DECRYPT_MODE.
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
    (intConstants = new int[9])[0] = (23 + 47 - -112 + 26 ^ 36 + 85 - 71 + 82) & (0xDA ^ 0xBB ^ (0x1E ^ 0x2B) ^ -" ".length());
    intConstants[1] = " ".length();
    intConstants[2] = "  ".length();
    intConstants[3] = "   ".length();
    intConstants[4] = 0x98 ^ 0x9C;
    // 0x36 ^ 0x33 = 5, the permission index.
    intConstants[5] = 0x69 ^ 0x5F ^ (0x10 ^ 0x23);
    intConstants[6] = 0x7E ^ 0x78;
    // 159 ^ 152 = 7, the string array length.
    intConstants[7] = 46 + 1 - 22 + 134 ^ 116 + 134 - 240 + 142;
    // 161 ^ 169 = 8, the DES key length in bytes.
    intConstants[8] = 157 + 50 - 185 + 139 ^ 37 + 71 - 98 + 159;
  }

  private static boolean lessThan(final int n, final int n2) {
    return n < n2;
  }

  private static boolean isZero(final int n) {
    return n == 0;
  }

  private static boolean isNonZero(final int n) {
    return n != 0;
  }

  private static String decryptCipher(final String s, final String s2) {
    try {
      // The full digest becomes the key here, with no truncation as in decryptDes.
      final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
      final Cipher instance = Cipher.getInstance("");
      instance.init(intConstants[2], secretKeySpec);

      return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception ex) {ex.printStackTrace();}
    return null;
  }
}
