/*
 * Builds a parent command that hands work to two sub-arguments, one for message reload and one for
 * items reload. The static block decodes two strings after filling intConstants: the first with
 * Blowfish and the second with the repeating-key XOR routine. The constructor passes the first
 * string to ArgumentExecutor, registers both arguments, and then sets itself as executor of the
 * command named by the second string.
 */
package com.lanrarix.items.commands.preload;

import com.lanrarix.items.PepsiItems;
import com.lanrarix.items.commands.preload.argument.ItemsReloadCommand;
import com.lanrarix.items.commands.preload.argument.MessageReloadCommand;
import com.lanrarix.items.utils.command.ArgumentExecutor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PepsiCommand extends ArgumentExecutor {

  public PepsiCommand(final PepsiItems pepsiItems){
    super(stringConstants[intConstants[0]]);
    addArgument(new MessageReloadCommand());
    addArgument(new ItemsReloadCommand());

    pepsiItems.getCommand(stringConstants[intConstants[1]]).setExecutor(this);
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
      if ("  ".length() <= 0) {
        return null;
      }
    }
    return String.valueOf(stringBuilder);
  }

  private static String[] stringConstants;

  private static void initStringConstants() {
    stringConstants = new String[intConstants[2]];
    stringConstants[intConstants[0]] = decryptBlowfish("", "OjidK");
    stringConstants[intConstants[1]] = decryptString("", "");
  }

  private static String decryptBlowfish(final String s, final String s2) {
    try {
      // The key bytes are the full message digest of the key text, used as the Blowfish key.
      final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
      final Cipher instance = Cipher.getInstance("Blowfish");
      // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
      instance.init(intConstants[2], secretKeySpec);

      // The input is Base64 text, and the decrypted bytes are read back as UTF-8.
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
    (intConstants = new int["   ".length()])[0] = (0xB7 ^ 0xAA) & ~(0x69 ^ 0x74);
    intConstants[1] = " ".length();
    intConstants[2] = "  ".length();
  }

  private static boolean lessThan(final int n, final int n2) {
    return n < n2;
  }
}
