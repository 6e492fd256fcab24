/*
 * Handles a command that builds a configured loot item and gives it either to every online player
 * or to one named player. The constructor binds this executor to a command name. onCommand checks
 * a permission, matches exactly three arguments, parses an amount, reads material, name, data
 * value and lore from the box config, then delivers the item. All fixed text is read from the
 * static strings table, which is indexed through the intConstants table. The static initializer
 * fills intConstants first because initStrings and the decoders read it.
 */
package com.lanrarix.lanaligy.managers.box.stelar;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.managers.box.utils.Builder;
import com.lanrarix.lanaligy.managers.box.utils.ColorUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.util.com.google.common.primitives.Ints;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BoxLootStelarCommand implements CommandExecutor
{
    /**
     * Bukkit's getCommand returns null for a name the plugin does not declare, so the name in
     * strings[0] must match a declared command or setExecutor fails here.
     */
    public BoxLootStelarCommand(Analigy plugin)
    {
        plugin.getCommand(strings[0]).setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // Turns the permission check into 1 or 0 for isZero. A sender without the permission gets
        // strings[2], and the method returns true, so Bukkit adds no usage text.
        if(isZero(sender.hasPermission(strings[1])?1:0))
        {
            sender.sendMessage(ColorUtils.Color(strings[2]));
            return intConstants[1]!=0;
        }
        // Only exactly three arguments pass, and the first must match strings[3] ignoring case.
        // Any other input falls through to the usage message at the end.
        if(intsEqual(args.length, intConstants[3]) && isNonZero(args[intConstants[0]].equalsIgnoreCase(strings[3])?1:0))
        {
            // A second argument equal to strings[4] selects the give-to-everyone branch; any other
            // value is treated as a player name in the else branch.
            if(isNonZero(args[intConstants[1]].equalsIgnoreCase(strings[4])?1:0))
            {
                // Ints.tryParse returns null for text that is not a base-ten int, such as "5x", so
                // a bad amount is reported before any item is built. The value is parsed again on
                // the next line.
                if(isNull(Ints.tryParse(args[intConstants[2]])))
                {
                    sender.sendMessage(ColorUtils.Color(strings[5]));
                    return intConstants[1]!=0;
                }
                int cantidad = Ints.tryParse(args[intConstants[2]]);
                // Material.valueOf throws IllegalArgumentException when the configured name is not
                // a Material constant. The configured int is narrowed to short for the data value.
                ItemStack item = Builder.nameItem(Material.valueOf(Analigy.get().getBoxStelarConfig().getString(strings[6])), Analigy.get().getBoxStelarConfig().getString(strings[7]), (short) Analigy.get().getBoxStelarConfig().getInt(strings[8]), cantidad, Analigy.get().getBoxStelarConfig().getStringList(strings[9]));
                for(Player players : Bukkit.getOnlinePlayers())
                {
                    // firstEmpty returns -1, which is intConstants[10], when no slot is free. In
                    // that case the item is dropped at the player's feet instead of being added.
                    if (intsEqual(players.getInventory().firstEmpty(), intConstants[10])) {
                        players.getWorld().dropItemNaturally(players.getLocation(), item);
                        // Bukkit.broadcast with a permission argument reaches only senders holding
                        // the permission in strings[intConstants[13]].
                        Bukkit.broadcast(ColorUtils.Color(strings[intConstants[11]] + players.getName() + strings[intConstants[12]]), strings[intConstants[13]]);
                        // The message joins the prefix, fixed text, the amount, the configured
                        // text at strings[intConstants[15]] and the sender's name, so the receiver
                        // sees who gave the item.
                        players.sendMessage(ColorUtils.Color(ColorUtils.PREFIX + strings[intConstants[14]] + cantidad + Analigy.get().getBoxStelarConfig().getString(strings[intConstants[15]]) + strings[intConstants[16]] + sender.getName() + strings[intConstants[17]]));
                    } else {
                        players.getInventory().addItem(item);
                        players.sendMessage(ColorUtils.Color(ColorUtils.PREFIX + strings[intConstants[18]] + cantidad + Analigy.get().getBoxStelarConfig().getString(strings[intConstants[19]]) + strings[intConstants[20]] + sender.getName() + strings[intConstants[21]]));
                    }
                }
            }
            else
            {
                // Bukkit.getPlayer looks up only online players, so an offline name is rejected
                // with strings[intConstants[22]] before the amount is checked.
                if(isNull(Bukkit.getPlayer(args[intConstants[1]])))
                {
                    sender.sendMessage(ColorUtils.Color(strings[intConstants[22]]));
                    return intConstants[1]!=0;
                }
                if(isNull(Ints.tryParse(args[intConstants[2]])))
                {
                    sender.sendMessage(ColorUtils.Color(strings[intConstants[23]]));
                    return intConstants[1]!=0;
                }
                Player target = Bukkit.getPlayer(args[intConstants[1]]);
                int cantidad = Ints.tryParse(args[intConstants[2]]);
                ItemStack item = Builder.nameItem(Material.valueOf(Analigy.get().getBoxStelarConfig().getString(strings[intConstants[24]])), Analigy.get().getBoxStelarConfig().getString(strings[intConstants[25]]), (short) Analigy.get().getBoxStelarConfig().getInt(strings[intConstants[26]]), cantidad, Analigy.get().getBoxStelarConfig().getStringList(strings[intConstants[27]]));
                // Uses the same full-inventory rule as the everyone branch: drop and broadcast
                // when firstEmpty is -1, otherwise add to the inventory.
                if (intsEqual(target.getInventory().firstEmpty(), intConstants[10])) {
                    target.getWorld().dropItemNaturally(target.getLocation(), item);
                    Bukkit.broadcast(ColorUtils.Color(strings[intConstants[28]] + target.getName() + strings[intConstants[29]]), strings[intConstants[30]]);
                    target.sendMessage(ColorUtils.Color(ColorUtils.PREFIX + strings[intConstants[31]] + cantidad + Analigy.get().getBoxStelarConfig().getString(strings[intConstants[32]]) + strings[intConstants[33]] + sender.getName() + strings[intConstants[34]]));
                } else {
                    target.getInventory().addItem(item);
                    target.sendMessage(ColorUtils.Color(ColorUtils.PREFIX + strings[intConstants[35]] + cantidad + Analigy.get().getBoxStelarConfig().getString(strings[intConstants[36]]) + strings[intConstants[37]] + sender.getName() + strings[intConstants[38]]));
                }
            }
            // Returning true after either branch keeps Bukkit from printing the declared usage.
            return intConstants[1]!=0;
        }
        // The usage text wraps the alias the sender typed. Returning false, since intConstants[0]
        // is 0, also makes Bukkit show the command's declared usage.
        sender.sendMessage(ColorUtils.Color(strings[intConstants[39]] + label + strings[intConstants[40]]));
        return intConstants[0]!=0;
    }

    /**
     * Takes a boolean already converted to 1 or 0, as onCommand passes it.
     */
    private static boolean isZero(int i)
    {
        return i==0;
    }

    private static boolean intsEqual(int i, int j)
    {
        return i==j;
    }

    private static boolean isNonZero(int i)
    {
        return !isZero(i);
    }

    private static boolean isNull(Object o)
    {
        return o==null;
    }

    /**
     * The first ten entries hold their own index; entry 4 is 53^49, which is 4. Entry 10 is -1.
     * From entry 11 on, each entry holds its index minus one, so intConstants[11] is 10 and
     * intConstants[41] is 40.
     */
    private static int[] intConstants;
    /**
     * The array is sized by intConstants[41], so it has 40 slots, indexed 0 to 39.
     */
    private static String[] strings;
    /**
     * Order matters here: initStrings sizes and indexes its array through intConstants, and the
     * decoders read intConstants[0], [2] and [8].
     */
    static
    {
        initIntConstants();
        initStrings();
    }

    private static void initIntConstants()
    {
        intConstants = new int[42];
        intConstants[0] = "".length();
        intConstants[1] = "".length()+1;
        intConstants[2] = "".length()+2;
        intConstants[3] = "".length()+3;
        intConstants[4] = 53^49;
        intConstants[5] = "".length()+5;
        intConstants[6] = "".length()+6;
        intConstants[7] = "".length()+7;
        intConstants[8] = "".length()+8;
        intConstants[9] = "".length()+9;
        intConstants[10] = -("".length()+1);
        intConstants[11] = "".length()+10;
        intConstants[12] = "".length()+11;
        intConstants[13] = "".length()+12;
        intConstants[14] = "".length()+13;
        intConstants[15] = "".length()+14;
        intConstants[16] = "".length()+15;
        intConstants[17] = "".length()+16;
        intConstants[18] = "".length()+17;
        intConstants[19] = "".length()+18;
        intConstants[20] = "".length()+19;
        intConstants[21] = "".length()+20;
        intConstants[22] = "".length()+21;
        intConstants[23] = "".length()+22;
        intConstants[24] = "".length()+23;
        intConstants[25] = "".length()+24;
        intConstants[26] = "".length()+25;
        intConstants[27] = "".length()+26;
        intConstants[28] = "".length()+27;
        intConstants[29] = "".length()+28;
        intConstants[30] = "".length()+29;
        intConstants[31] = "".length()+30;
        intConstants[32] = "".length()+31;
        intConstants[33] = "".length()+32;
        intConstants[34] = "".length()+33;
        intConstants[35] = "".length()+34;
        intConstants[36] = "".length()+35;
        intConstants[37] = "".length()+36;
        intConstants[38] = "".length()+37;
        intConstants[39] = "".length()+38;
        intConstants[40] = "".length()+39;
        intConstants[41] = "".length()+40;
    }

    private static void initStrings()
    {
        strings = new String[intConstants[41]];
        // Each slot is filled by one of three decoders, chosen per entry. A decoder that fails
        // leaves null in its slot.
        strings[intConstants[0]] = decryptDes("","");
        strings[intConstants[1]] = decryptDes("","");
        strings[intConstants[2]] = decryptDes("","");
        strings[intConstants[3]] = xorDecode("","");
        strings[intConstants[4]] = decryptDes("","");
        strings[intConstants[5]] = xorDecode("","");
        strings[intConstants[6]] = decryptDes("","");
        strings[intConstants[7]] = decryptDes("","");
        strings[intConstants[8]] = xorDecode("","");
        strings[intConstants[9]] = decryptDes("","");
        strings[intConstants[11]] = xorDecode("","");
        strings[intConstants[12]] = xorDecode("","");
        strings[intConstants[13]] = decryptWithKey("","");
        strings[intConstants[14]] = xorDecode("","");
        strings[intConstants[15]] = decryptDes("","");
        strings[intConstants[16]] = xorDecode("","");
        strings[intConstants[17]] = xorDecode("","");
        strings[intConstants[18]] = decryptDes("","");
        strings[intConstants[19]] = xorDecode("","");
        strings[intConstants[20]] = xorDecode("","");
        strings[intConstants[21]] = decryptDes("","");
        strings[intConstants[22]] = xorDecode("","");
        strings[intConstants[23]] = xorDecode("","");
        strings[intConstants[24]] = xorDecode("","");
        strings[intConstants[25]] = xorDecode("","");
        strings[intConstants[26]] = decryptDes("","");
        strings[intConstants[27]] = xorDecode("","");
        strings[intConstants[28]] = decryptDes("","");
        strings[intConstants[29]] = decryptDes("","");
        strings[intConstants[30]] = xorDecode("","");
        strings[intConstants[31]] = decryptWithKey("","");
        strings[intConstants[32]] = decryptWithKey("","");
        strings[intConstants[33]] = decryptDes("","");
        strings[intConstants[34]] = decryptWithKey("","");
        strings[intConstants[35]] = decryptWithKey("","");
        strings[intConstants[36]] = decryptDes("","");
        strings[intConstants[37]] = decryptDes("","");
        strings[intConstants[38]] = decryptWithKey("","");
        strings[intConstants[39]] = xorDecode("","");
        strings[intConstants[40]] = xorDecode("","");
    }

    private static String xorDecode(String encoded, String key)
    {
        // Base64-decodes the input, then reads the bytes back as UTF-8 before the XOR step.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder stringBuilder = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIndex = intConstants[0];
        for(char c: encoded.toCharArray())
        {
            // The key repeats cyclically. With a three-character key, encoded characters 0, 1, 2,
            // 3 are XORed with key characters 0, 1, 2, 0.
            stringBuilder.append((char) (c ^ keyArray[keyIndex++ % keyArray.length]));
        }
        return String.valueOf(stringBuilder);
    }
    private static String decryptDes(String encoded, String key)
    {
        try
        {
            // The key bytes are hashed, and Arrays.copyOf cuts or zero-pads the digest to
            // intConstants[8], which is 8 bytes, the length of a DES key.
            SecretKeySpec aesKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], aesKey);
            // The cipher input is the Base64-decoded bytes, and the plaintext is read as UTF-8.
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            // Any failure, such as a bad algorithm name, key or padding, is printed and the method
            // falls through to return null.
            e.printStackTrace();
        }
        return null;
    }
    private static String decryptWithKey(String encoded, String key)
    {
        try
        {
            // Unlike decryptDes, this uses the whole digest as the key without truncating it. The
            // rest of the steps match decryptDes, including mode 2 and returning null on failure.
            SecretKeySpec aesKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], aesKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
