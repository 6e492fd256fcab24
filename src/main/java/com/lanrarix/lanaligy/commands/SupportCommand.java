/*
 * Builds a menu of player heads for the player and answers a few subcommands, taking every config
 * path, permission and message from a static string table filled once when the class loads.
 * onCommand requires a player sender, a toggle in the main config and a permission, then either
 * opens the menu or runs one of three subcommands; failing a subcommand's permission opens the
 * menu instead. openInventory places one head per enabled key of a support-config section, records
 * each head's slot in the shared reservedSlot list, then puts a filler item in every other slot.
 */
package com.lanrarix.lanaligy.commands;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.lanaligy.utils.configs.DataFile;
import com.lanrarix.lanaligy.utils.sItemBuilder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class SupportCommand implements CommandExecutor {
    /**
     * Holds the slots kept free of filler in the most recently built menu; this is the caller's
     * own list object, so each build changes it for every other holder too.
     */
    private List<Integer> reservedSlot;
    // Encoded string table, decoded once when the class loads
    private static String[] strings;

    static {
        // Runs when the class is initialised, so the table is filled before onCommand or
        // openInventory first read it.
        loadStrings();
    }

    private static void loadStrings() {
        // Indices 0 to 50 each appear at exactly one place in this class; a cipher helper that
        // fails stores null at its index.
        strings = new String[51];
        strings[0] = decryptDigestKey("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptDigestKey("", "");
        strings[3] = decryptDigestKey("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decryptXor("", "");
        strings[6] = decryptXor("", "");
        strings[7] = decryptDes("", "");
        strings[8] = decryptXor("", "");
        strings[9] = decryptXor("", "");
        strings[10] = decryptDigestKey("", "");
        strings[11] = decryptDes("", "");
        strings[12] = decryptDes("", "");
        strings[13] = decryptDigestKey("", "");
        strings[14] = decryptDes("", "");
        strings[15] = decryptXor("", "");
        strings[16] = decryptDes("", "");
        strings[17] = decryptDigestKey("", "");
        strings[18] = decryptDes("", "");
        strings[19] = decryptDes("", "");
        strings[20] = decryptXor("", "");
        strings[21] = decryptDigestKey("", "");
        strings[22] = decryptDigestKey("", "");
        strings[23] = decryptXor("", "");
        strings[24] = decryptDigestKey("", "");
        strings[25] = decryptXor("", "");
        strings[26] = decryptXor("", "");
        strings[27] = decryptXor("", "");
        strings[28] = decryptXor("", "");
        strings[29] = decryptDigestKey("", "");
        strings[30] = decryptDes("", "");
        strings[31] = decryptDes("", "");
        strings[32] = decryptDes("", "");
        strings[33] = decryptDigestKey("", "");
        strings[34] = decryptDes("", "");
        strings[35] = decryptDes("", "");
        strings[36] = decryptXor("", "");
        strings[37] = decryptDigestKey("", "");
        strings[38] = decryptXor("", "");
        strings[39] = decryptDigestKey("", "");
        strings[40] = decryptDigestKey("", "");
        strings[41] = decryptXor("", "");
        strings[42] = decryptXor("", "");
        strings[43] = decryptXor("", "");
        strings[44] = decryptXor("", "");
        strings[45] = decryptXor("", "");
        strings[46] = decryptDigestKey("", "");
        strings[47] = decryptDigestKey("", "");
        strings[48] = decryptDigestKey("", "");
        strings[49] = decryptXor("", "");
        strings[50] = decryptDes("", "");
    }
    
    /**
     * Stores the given list itself, not a copy, so openInventory clears and fills the caller's
     * list.
     */
    public SupportCommand(List<Integer> reservedSlot) {
        this.reservedSlot = reservedSlot;
    }

    private void openInventory(Player player) {
        // Clearing first drops slots from an earlier build, so a key that has since been switched
        // off no longer blocks filler from its old slot.
        reservedSlot.clear();
        // Size is a configured row count times 9, keeping it a multiple of 9 as Bukkit requires;
        // for example 3 rows gives 27 slots.
        Inventory inventory = Bukkit.createInventory(null, Analigy.get().getSupport().getInt(strings[0]) * 9, CC.translate(Analigy.get().getSupport().getString(strings[1])));
        ConfigurationSection menuConfig = Analigy.get().getSupport().getConfigurationSection(strings[2]);
        // Material.valueOf throws IllegalArgumentException when the configured name matches no
        // Material constant, so that name must be an exact constant name.
        ItemStack filler = new sItemBuilder(Material.valueOf(Analigy.get().getSupport().getString(strings[3]))).data(Analigy.get().getSupport().getInt(strings[4])).name(CC.translate(strings[5]))
                .lore(CC.translate(strings[6])).build();

        // getKeys(false) returns only the direct child keys, so each child is one candidate head;
        // the section must exist, since getConfigurationSection returns null for a missing path.
        menuConfig.getKeys(false).forEach(section -> {
            // Each key's settings are read from paths built as prefix + key + suffix, and only
            // keys whose flag is true get a reserved slot and a head.
            if (Analigy.get().getSupport().getBoolean(strings[29] + section + strings[30])) {
                reservedSlot.add(Analigy.get().getSupport().getInt(strings[31] + section + strings[32]));
                List<String> loreConfig = Analigy.get().getSupport().getStringList(strings[33] + section + strings[34]);
                // Rewrites each lore line in place, replacing three placeholders with a configured
                // text, a configured integer and the viewing player's name.
                for (int i = 0; i < loreConfig.size(); i++) {
                    loreConfig.set(i, loreConfig.get(i)
                            .replace(strings[35], Analigy.get().getSupport().getString(strings[36] + section + strings[37]))
                            .replace(strings[38], String.valueOf(Analigy.get().getSupport().getInt(strings[39] + section + strings[40])))
                            .replace(strings[41], player.getName()));
                }
                // The display name's placeholder is filled from the main config (getConfig), not
                // the support config, while the skull owner comes from the support config.
                ItemStack head = new sItemBuilder(Material.SKULL_ITEM).data(3).name(CC.translate(Analigy.get().getSupport().getString(strings[42] + section + strings[43]).replace(strings[44], String.valueOf(Analigy.get().getConfig().getInt(strings[45] + section + strings[46])))))
                        .lore(CC.translate(loreConfig))
                        .owner(Analigy.get().getSupport().getString(strings[47] + section + strings[48])).build();
                inventory.setItem(Analigy.get().getSupport().getInt(strings[49] + section + strings[50]), head);
            }
        });
        // Loops over a row count read from the config times 9, giving the filler to each slot not
        // reserved; with 3 rows and heads at 11 and 15, slots 0 to 26 except those two get it.
        for (int i = 0; i < Analigy.get().getSupport().getInt(strings[7]) * 9; i++) {
            if (reservedSlot.contains(i)) continue;
            inventory.setItem(i, filler);
        }
        player.openInventory(inventory);
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Returning false makes Bukkit show the command's usage message, so every rejected path
        // here also shows it.
        if (!(commandSender instanceof Player)) return false;
        Player player = (Player) commandSender;
        if (!Analigy.get().getConfig().getBoolean(strings[8])) return false;
        if (!player.hasPermission(strings[9]))  return false;
        // With no arguments the menu opens and the command counts as handled.
        if (args.length == 0) {openInventory(player); return true;}
        // The first subcommand has its own toggle and permission, then reloads the main config and
        // the data file before confirming to the player.
        if (args[0].equalsIgnoreCase(strings[10])) {
            if (!Analigy.get().getConfig().getBoolean(strings[11])) return false;
            if (!player.hasPermission(strings[12])){
                openInventory(player);
                return false;
            }
            Analigy.get().reloadConfig();
            DataFile.getConfig().reload();
            player.sendMessage(CC.translate(strings[13]));
            return true;
        }
        // The second subcommand looks up a key built from the second argument in upper case, so
        // "abc" and "ABC" match the same entry, while the reply echoes the argument as typed.
        if (args[0].equalsIgnoreCase(strings[14])) {
            if (!Analigy.get().getConfig().getBoolean(strings[15])) return false;
            if (!player.hasPermission(strings[16])) {
                openInventory(player);
                return false;
            }
            // A missing second argument opens the menu and returns false instead of throwing
            // ArrayIndexOutOfBoundsException on args[1].
            if (args.length < 2) {openInventory(player); return false;}
            if (Analigy.get().getSupport().contains(strings[17] + args[1].toUpperCase())) {
                player.sendMessage(CC.translate(strings[18] + args[1] + strings[19] + Analigy.get().getSupport().getInt(strings[20] + args[1].toUpperCase() + strings[21]) + strings[22]));
                return true;
            }
        }
        // The third subcommand checks the same way and sends the string stored at that key.
        if (args[0].equalsIgnoreCase(strings[23])) {
            if (!Analigy.get().getConfig().getBoolean(strings[24])) return false;
            if (!player.hasPermission(strings[25]))  {
                openInventory(player);
                return false;
            }
            if (args.length < 2) {openInventory(player); return false;}
            if (Analigy.get().getSupport().contains(strings[26] + args[1].toUpperCase())) {
                player.sendMessage(CC.translate(Analigy.get().getSupport().getString(strings[27] + args[1].toUpperCase() + strings[28])));
                return true;
            }
        }
        // Unknown subcommands, and lookups whose key is missing, fall through to here.
        return false;
    }

    /**
     * Uses the first 8 bytes of a digest of the key text as a DES key, Base64-decodes the input,
     * decrypts it and reads the result as UTF-8; any exception prints its stack trace and yields
     * null.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same flow as decryptDes, except the whole digest becomes the key and the key algorithm and
     * cipher are the ones named in the literals.
     */
    private static String decryptDigestKey(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Has no try block, so invalid Base64 throws IllegalArgumentException to the caller instead of
     * returning null.
     */
    private static String decryptXor(String encrypted, String key) {
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encrypted.toCharArray()) {
            // keyIndex % keyChars.length cycles through the key; with a 3-character key, the
            // fourth character is XORed with key character 0 again.
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
}
