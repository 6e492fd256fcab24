/*
 * Guards and opens a supply-drop chest whose position is kept in shared static maps. Breaking a
 * block is cancelled when its location equals the stored location. Right-clicking the block whose
 * coordinates match the stored values builds a 27-slot inventory of randomly drawn configured
 * items and opens it. The block is then removed, console commands may run depending on a config
 * flag, a message is broadcast, and the stored state is reset. Map keys and config paths come from
 * stringConstants, which the static initializer fills when the class loads.
 */
package com.lanrarix.lanaligy.handlers.supplydrop;

import com.lanrarix.lanaligy.Analigy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * All state is static, so every registered instance shares one stored drop position and its flags.
 */
public class SupplyDropListener implements Listener {

    public static Map<String, Boolean> toggle;
    /**
     * Holds the drop block's coordinates for onChestOpen; after an opening, three entries are set
     * to null.
     */
    public static Map<String, Double> xyz;
    /**
     * Set to false once a drop has been opened.
     */
    public static Map<String, Boolean> ison;
    /**
     * Location whose block cannot be broken; it is set to null after an opening.
     */
    public static Map<String, Location> loc;



    static {
        // Runs at class load, so the keys and paths exist before any event handler reads them.
        initStringConstants();
        xyz = new HashMap<String, Double>();
        ison = new HashMap<String, Boolean>();
        loc = new HashMap<String, Location>();
        toggle = new HashMap<>();
    }
    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        var block = event.getBlock();
        var location = block.getLocation();
        // Location.equals returns false for a null argument, so a break goes ahead when no
        // location is stored under this key.
        if(location.equals(SupplyDropListener.loc.get(stringConstants[0]))) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onChestOpen(PlayerInteractEvent event) {

        var player = event.getPlayer();
        // Other actions, such as clicks in the air or left-clicks, fall through untouched.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // All three entries must be present before any coordinate is compared.
            if(SupplyDropListener.xyz.get(stringConstants[1]) != null && SupplyDropListener.xyz.get(stringConstants[2]) != null && SupplyDropListener.xyz.get(stringConstants[3]) != null) {
                // The int block coordinate is compared with the unboxed Double, so a stored 10.0
                // matches block X 10, while 10.5 never matches.
                if (event.getClickedBlock().getX() == SupplyDropListener.xyz.get(stringConstants[4])
                        && event.getClickedBlock().getY() == SupplyDropListener.xyz.get(stringConstants[5])
                        && event.getClickedBlock().getZ() == SupplyDropListener.xyz.get(stringConstants[6])) {

                    // Twenty-seven slots make three rows of nine; the title's ampersand colour
                    // codes are translated first.
                    Inventory inv = Bukkit.createInventory(null, 27,
                            ChatColor.translateAlternateColorCodes('&', Analigy.get().getSupplyDropConfig().getString(stringConstants[7]))); //Create inventory
                    // Cancelling stops the block's normal interaction, so only the custom
                    // inventory appears.
                    event.setCancelled(true); // Event cancel
                    // Tracks free slots: entry i holds i until slot i is filled, then holds -1.
                    List<Integer> list = new ArrayList<>(26);

                    for (int i = 0; i < 26; i++) {
                        list.add(i, Integer.valueOf(i));
                    }

                    Iterator<String> iterator = Analigy.get().getSupplyDropConfig().getStringList(stringConstants[8]).iterator();
                    // When this config list is empty, no items are added and the inventory opens
                    // empty.
                    if (iterator.hasNext()) {
                        String command = iterator.next();
                        List<String> items = new ArrayList<>(Analigy.get().getSupplyDropConfig().getStringList(stringConstants[9]));
                        Random ri = new Random();
                        // Items are drawn with replacement, so duplicates can occur; an empty item
                        // list makes nextInt(0) throw IllegalArgumentException.
                        for (int i = 0; i < Analigy.get().getSupplyDropConfig().getInt(stringConstants[10]); i++) {
                            String generatedString = items.get(ri.nextInt(items.size()));
                            // The material is the text before the first occurrence of one
                            // constant, and the amount is the text after the first occurrence of
                            // another.
                            String materialString = StringUtils.substringBefore(generatedString, stringConstants[11]);
                            String amountString = StringUtils.substringAfter(generatedString, stringConstants[12]);
                            // matchMaterial returns null for an unknown name, and parseInt throws
                            // NumberFormatException for an amount that is not a number.
                            ItemStack item = new ItemStack(Material.matchMaterial(materialString), Integer.parseInt(amountString));
                            Random random = new Random();
                            // Picks a slot index from 0 to 25.
                            int slot = random.nextInt(26);

                            // The slot is still free while its entry equals its own index; a
                            // repeated draw of a filled slot falls through to addItem.
                            if (list.get(slot) == slot) {
                                inv.setItem(slot, item);
                                list.set(slot, -1);
                            } else {
                                // addItem places the item in the first slot that can take it and
                                // returns whatever does not fit; that return value is not used
                                // here.
                                inv.addItem(item);
                            }
                        }

                    }
                    // The inventory is opened before the block is replaced with air.
                    player.openInventory(inv); //Open inventory
                    //Disappear
                    event.getClickedBlock().setType(Material.AIR);

                    // This config flag decides whether the reward commands run and the message is
                    // sent.
                    if(Analigy.get().getSupplyDropConfig().getBoolean(stringConstants[13])) {

                        List<String> commands = new ArrayList<>(Analigy.get().getSupplyDropConfig().getStringList(stringConstants[14]));
                        Random ri = new Random();
                        for (int i = 0; i < Analigy.get().getSupplyDropConfig().getInt(stringConstants[15]); i++) {
                            // Commands are drawn with replacement; an empty command list throws
                            // IllegalArgumentException.
                            String generatedString = commands.get(ri.nextInt(commands.size()));
                            // replaceAll treats the constant as a regular expression and the
                            // player's name as the replacement text; the command runs as the
                            // console.
                            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), generatedString.replaceAll(stringConstants[16], player.getName()));
                        }
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Analigy.get().getSupplyDropConfig().getString(stringConstants[17]))); //Send message
                    }

                    // The placeholder is replaced with the player's name using the same
                    // regex-based replaceAll.
                    Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', Analigy.get().getSupplyDropConfig().getString(stringConstants[18]).replaceAll(stringConstants[19], player.getName()))); //Broadcast message

                    // Walks the online players without acting on them
                    for (Player players : Bukkit.getServer().getOnlinePlayers()) {
                    }
                    // These writes reset the drop state after an opening, so the checks in both
                    // handlers no longer match for these keys.
                    ison.put(stringConstants[20], false);
                    xyz.put(stringConstants[21], null);
                    xyz.put(stringConstants[22], null);
                    xyz.put(stringConstants[23], null);
                    loc.put(stringConstants[24], null);
                }
            }
        }
    }





    /**
     * Fills all 25 entries, each through one of three decoders; no entry depends on another.
     */
    private static void initStringConstants() {
        stringConstants = new String[25];
        stringConstants[0] = xorDecode("", "");
        stringConstants[1] = decryptDigestKey("", "");
        stringConstants[2] = decryptDes("", "");
        stringConstants[3] = decryptDes("", "");
        stringConstants[4] = decryptDigestKey("", "");
        stringConstants[5] = decryptDes("", "");
        stringConstants[6] = decryptDes("", "");
        stringConstants[7] = decryptDigestKey("", "");
        stringConstants[8] = decryptDigestKey("", "");
        stringConstants[9] = decryptDigestKey("", "");
        stringConstants[10] = decryptDigestKey("", "");
        stringConstants[11] = xorDecode("", "");
        stringConstants[12] = decryptDes("", "");
        stringConstants[13] = decryptDes("", "");
        stringConstants[14] = decryptDes("", "");
        stringConstants[15] = decryptDigestKey("", "");
        stringConstants[16] = xorDecode("", "");
        stringConstants[17] = decryptDigestKey("", "");
        stringConstants[18] = decryptDes("", "");
        stringConstants[19] = decryptDes("", "");
        stringConstants[20] = xorDecode("", "");
        stringConstants[21] = decryptDigestKey("", "");
        stringConstants[22] = xorDecode("", "");
        stringConstants[23] = decryptDes("", "");
        stringConstants[24] = xorDecode("", "");
    }

    /**
     * Base64-decodes the data as UTF-8, then XORs each char with the key, cycling through it: with
     * a three-char key, data chars 0, 1, 2, 3 use key chars 0, 1, 2, 0.
     */
    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int lastK = 0;
        char[] dataChars = data.toCharArray();
        int length = dataChars.length;
        int i = 0;
        while (isLessThan(i, length)) {
            char c = dataChars[i];
            stringBuilder.append(
                    (char) (c ^ keyChars[lastK % keyChars.length]));
            "".length();
            lastK++;
            i++;
            "".length();
            if (" ".length() > (0xa0 ^ 0xa4))
                return null;
        }
        return String.valueOf(stringBuilder);
    }

    /**
     * Hashes the passphrase and uses the full digest as the key, then decrypts the Base64 data.
     * The algorithm names come from the call's own arguments; any failure prints the stack trace
     * and returns null.
     */
    private static String decryptDigestKey(String data, String passwordDigest) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(passwordDigest.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(
                    Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Arrays.copyOf keeps only the first 8 digest bytes, the key length DES requires; failures
     * print the stack trace and return null.
     */
    private static String decryptDes(String data, String passwordDigest) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("")
                            .digest(passwordDigest.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(
                    Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A plain less-than comparison that serves as xorDecode's loop condition.
     */
    private static boolean isLessThan(int left, int right) {
        return (left < right);
    }


    /**
     * Indexes 0 to 24 are set by initStringConstants and used as map keys and config paths.
     */
    private static String[] stringConstants;
}
