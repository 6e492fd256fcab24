/*
 * Gives a configured item to players joining for the first time. On every join it reads the item's
 * lore, name and material from the lucky-block config, and an amount and an enabled flag from the
 * first-join config. When the flag is on and the player has not played before, it builds the item
 * with ItemMaker, adds it to the inventory and sends a colour-translated message. Every config key
 * is looked up in stringConstants through an index held in intConstants. Both arrays are filled
 * once by the static block.
 */
package com.lanrarix.lanaligy.handlers.luckyblock.listener;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.luckyblock.utils.ChatUtil;
import com.lanrarix.lanaligy.handlers.luckyblock.utils.ItemMaker;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class FirstJoinReward implements Listener {
    /**
     * Config keys and message paths, indexed only through intConstants entries; null until the
     * static block runs.
     */
    private static String[] stringConstants;
    private static int[] intConstants;
    List<String> used = new ArrayList<>();

    private Analigy main;

    public FirstJoinReward(Analigy main) {
        this.main = main;
    }

    @EventHandler
    public void FirstJoin(PlayerJoinEvent e) {
        // All five config values are read on every join, before the reward condition is checked.
        Player p = e.getPlayer();
        List<String> lore = Analigy.get().getLuckyblockConfig().getStringList(
                stringConstants[intConstants[0]]);
        String name = Analigy.get().getLuckyblockConfig().getString(
                stringConstants[intConstants[1]]);
        String materialString = Analigy.get().getLuckyblockConfig().getString(
                stringConstants[intConstants[2]]);
        int amount = Analigy.get().getFirstjoinConfig().getInt(
                stringConstants[intConstants[3]]);
        boolean enabled = Analigy.get().getFirstjoinConfig().getBoolean(
                stringConstants[intConstants[4]]);
        // The booleans are turned into 1 or 0 for the helpers, so the branch runs only when
        // enabled is true and hasPlayedBefore is false.
        if (IS_NOT_ZERO(enabled ? 1 : 0) && IS_ZERO(e.getPlayer().hasPlayedBefore() ? 1 : 0)) {
            // Material.valueOf throws IllegalArgumentException when the configured name matches no
            // Material constant, so a bad material entry fails here, but only for a first-time
            // join with the reward enabled.
            ItemStack item = new ItemMaker(Material.valueOf(materialString), amount).setLore(ChatUtil.list(lore))
                    .setName(ChatUtil.chat(name)).toItemStack();
            PlayerInventory inventory = p.getInventory();
            // The array length is intConstants[1], which is 1, so it holds just the built item,
            // passed to addItem as its varargs.
            ItemStack[] stacks = new ItemStack[intConstants[1]];
            stacks[intConstants[0]] = item;
            inventory.addItem(stacks);
            // Resends the inventory to the client so the new stack shows at once.
            p.updateInventory();
            // Colour codes written with the character given by intConstants[5] are converted to
            // section-sign codes before sending.
            p.sendMessage(ChatColor.translateAlternateColorCodes((char) intConstants[5], Analigy.get().getFirstjoinConfig().getString(
                    stringConstants[intConstants[6]])));
        }
    }

    private static boolean IS_NOT_ZERO(int value) {
        return value != 0;
    }

    private static boolean IS_ZERO(int value) {
        return value == 0;
    }

    static {
        // initInts must run first: initStrings sizes its array with intConstants[7], uses
        // intConstants entries as indexes, and its decrypt helpers read intConstants for the
        // cipher mode and key length.
        initInts();
        initStrings();
    }

    private static boolean isLessThan(int first, int second) {
        return first < second;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String encoded, String key) {
        // Each decoded char is XORed with the key char at keyIndex modulo the key length, so with
        // a 3-char key the fifth char (index 4) uses key char 1. An empty key with non-empty input
        // divides by zero and throws ArithmeticException.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = intConstants[0];
        while (isLessThan(i, length)) {
            char c = chars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            i++;
            "".length();
            if (((152 + 86 - 86 + 35 ^ 2 + 51 - -21 + 65) & (0x2c ^ 0x5E ^ (0xFF ^ 0xBD) ^ -" ".length())) > (86 + 34 - 100 + 167 ^ 145 + 106 - 85 + 25)) {
                return null;
            }
        }
        return String.valueOf(builder);
    }

    // Decrypts with DES, keyed by a truncated digest of the key string
    private static String decryptDes(String encoded, String key) {
        try {
            // The digest is cut or zero-padded to intConstants[8] bytes by Arrays.copyOf before
            // being used as the DES key.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance( "").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // Any failure here is printed and turned into a null return, so the matching
            // stringConstants slot holds null.
            exception.printStackTrace();
        }
        return null;
    }

    private static void initStrings() {
        // Slots are filled by index, and the helpers read intConstants, which initInts must
        // already have set.
        stringConstants = new String[intConstants[7]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[1]] = xorDecode("", "");
        stringConstants[intConstants[2]] = decryptDesWithDigestKey("", "");
        stringConstants[intConstants[3]] = xorDecode("", "");
        stringConstants[intConstants[4]] = xorDecode("", "");
        stringConstants[intConstants[6]] = decryptDesWithDigestKey("", "");
    }

    // Decrypts using the full digest of the key string as the key
    private static String decryptDesWithDigestKey(String encoded, String key) {
        try {
            // Unlike decryptDes, the whole digest is used as the key bytes, with no truncation.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key
                    .getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(
                    StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private static void initInts() {
        // Nine slots. Indices 1 to 3 are the lengths of one, two and three spaces, so they hold 1,
        // 2 and 3.
        intConstants = new int[9];
        intConstants[0] = ((0 ^ 0x33) & ~(0xB0 ^ 0x83) ^ (0xC8 ^ 0x9D)) &
                (0x98 ^ 0xA0 ^ (0xC ^ 0x61) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0x2C ^ 0x28;
        intConstants[5] = 0x43 ^ 0x5E ^ (0x6D ^ 0x56);
        intConstants[6] = 0x39 ^ 0x69 ^ (0x1A ^ 0x4F);
        intConstants[7] = 0xBB ^ 0xBD;
        intConstants[8] = 0xEA ^ 0x9D ^ 19 + 99 - -7 + 2;
    }
}
