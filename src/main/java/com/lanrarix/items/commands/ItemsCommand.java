/*
 * Opens the items shop category menu for a player who runs the command, but only while a boolean
 * in the plugin config is on. The static block fills intConstants first and then stringConstants,
 * because the string setup and decryptString both read intConstants. The constructor looks up the
 * command named by the first decoded string and sets this object as its executor.
 */
package com.lanrarix.items.commands;

import com.lanrarix.items.PepsiItems;
import com.lanrarix.items.manager.ItemsShopCategoryMenu;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ItemsCommand implements CommandExecutor {

  public ItemsCommand(final PepsiItems pepsiItems){
    pepsiItems.getCommand(stringConstants[intConstants[0]]).setExecutor(this);
  }

  @Override
  public boolean onCommand(final CommandSender commandSender, final Command command, final String label, final String[] args){
    // Three things must all hold: the config flag keyed by stringConstants[1] is true, args.length
    // is not intConstants[1] (1), and the sender is a Player, which the cast below needs.
    if(isNonZero(PepsiItems.get().getConfig().getBoolean(stringConstants[intConstants[1]]) ? 1 : 0) && notEquals(args.length, intConstants[1]) && commandSender instanceof Player){
      final Player player = (Player) commandSender;
      new ItemsShopCategoryMenu().openMenu(player);
      // intConstants[1] is 1, so this returns true.
      return intConstants[1] != 0;
    }
    // intConstants[0] is 0, so a disabled flag, exactly one argument or a non-player sender all
    // return false.
    return intConstants[0] != 0;
  }

  /**
   * Base64-decodes the input as UTF-8, then XORs each char with the key char at the same index
   * modulo the key length, so the key repeats over longer input.
   */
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
    stringConstants = new String[intConstants[2]];
    stringConstants[intConstants[0]] = decryptString("", "");
    stringConstants[intConstants[1]] = decryptString("", "");
  }

  private static int[] intConstants;

  static {
    // Must come first, since initStringConstants takes its array size and indexes from
    // intConstants.
    initIntConstants();
    initStringConstants();
  }

  private static void initIntConstants() {
    (intConstants = new int["   ".length()])[0] = (0x4E ^ 0x18) & ~(0x18 ^ 0x4E);
    intConstants[1] = " ".length();
    intConstants[2] = "  ".length();
  }

  private static boolean lessThan(final int n, final int n2) {
    return n < n2;
  }

  private static boolean isNonZero(final int n) {
    return n != 0;
  }

  private static boolean notEquals(final int n, final int n2) {
    return n != n2;
  }
}
