/*
 * Lets a right-click with a milk bucket in hand restore health or, at exactly full health, hunger,
 * then swaps the held item for one empty bucket. On every click, whether the feature is enabled
 * and how much health and food are given are read from the plugin config, using keys held in
 * stringConstants. A static initializer fills intConstants before stringConstants, because string
 * decoding and the array indices both read intConstants. Health is tried first, and food changes
 * only when health is exactly 20.
 */
package com.lanrarix.lanaligy.handlers;

import com.lanrarix.lanaligy.Analigy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RightClickListener implements Listener {

    /**
     * Slots 0 to 2 serve both as indices into stringConstants and as the small numbers 0, 1 and 2.
     * Slot 3 is the cap of 20 used for both health and food.
     */
    private static int[] intConstants;
    /**
     * Config keys in use order: the enabled flag, the health amount and the food amount.
     */
    private static String[] stringConstants;

    static {
        // Must come first: initStringConstants indexes its array through intConstants, and
        // decodeXor starts its key index from intConstants[0].
        initIntConstants();
        initStringConstants();
    }

    /**
     * Small comparison wrappers used by onPlayerInteract. isSame and isNotSame compare references,
     * which suits the enum constants they are given.
     */
    private static boolean isNonZero(int a) {
        return a != 0;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isNotSame(Object a, Object b) {
        return a != b;
    }

    private static boolean isZero(int a) {
        return a == 0;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean isPositive(int a) {
        return a > 0;
    }

    private static boolean isNegative(int a) {
        return a < 0;
    }

    private static void initStringConstants() {

        stringConstants = new String[3];

        stringConstants[intConstants[0]] = decodeXor("", "");
        stringConstants[intConstants[1]] = decryptBlowfish("","");
        stringConstants[intConstants[2]] = decodeXor("","");

    }

    private static void initIntConstants() {

        intConstants = new int[5];

        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;     // also Cipher.DECRYPT_MODE
        intConstants[3] = 20;    // max health / max food level
        intConstants[4] = 3;

    }

    /**
     * Base64-decodes j into UTF-8 text, then XORs each char with the key char at the same position
     * modulo the key length. A three-char key is therefore applied as k0 k1 k2 k0 k1 and so on.
     */
    private static String decodeXor(String j, String k) {
        j = base64Decode(j);
        String decodedString = "";
        char[] key = k.toCharArray();
        int keyIndex = intConstants[0];

        for (char c : j.toCharArray()) {
            decodedString += (char) (c ^ key[keyIndex % key.length]);
            keyIndex++;
        }

        return decodedString;
    }

    private static String base64Decode(String decodeString) {
        return new String(Base64.getDecoder().decode(decodeString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    /**
     * Returns -1, 0 or 1 like compareDoubles but tests less-than first. For NaN, equality and
     * less-than both fail, so this returns 1 while compareDoubles returns -1.
     */
    private static int compareDoublesInverted(double a, double b) {
        return a == b ? 0 : a < b ? -1 : 1;

    }

    private static int compareDoubles(double a, double b) {
        return a == b ? 0 : a > b ? 1 : -1;
    }


    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {

        // Returns unless the action is RIGHT_CLICK_AIR or RIGHT_CLICK_BLOCK, comparing the enum
        // constants by identity.
        if(isNotSame(e.getAction(), Action.RIGHT_CLICK_AIR) && !isSame(e.getAction(), Action.RIGHT_CLICK_BLOCK)) return; //RightClick

        // Maps the config boolean to 1 or 0 and then tests non-zero, which amounts to testing the
        // boolean itself.
        if(isNonZero((Analigy.get().getConfig().getBoolean(stringConstants[intConstants[0]])) ? intConstants[1] : intConstants[0])) {

            // Bukkit's getInt yields 0 for an absent key, so a missing amount adds nothing.
            int healthAmount = Analigy.get().getConfig().getInt(stringConstants[intConstants[1]]);
            int foodAmount = Analigy.get().getConfig().getInt(stringConstants[intConstants[2]]);

            if(isSame(e.getPlayer().getItemInHand().getType(), Material.MILK_BUCKET)) {
                // A fresh stack of one empty bucket. Its meta is also copied onto the held stack
                // before the hand is replaced with it.
                ItemStack bucket = new ItemStack(Material.BUCKET, intConstants[1]);
                ItemMeta bucketMeta = bucket.getItemMeta();
                // Health branch, taken only when health is strictly between 0 and 20. Health of 0
                // or above 20 skips both this branch and the food branch.
                if(isNegative(compareDoublesInverted(e.getPlayer().getHealth(), 20.0)) && isPositive(compareDoubles(e.getPlayer().getHealth(), 0.0))) {
                    // Adds the full amount when health is at most 20 - healthAmount. For example,
                    // healthAmount 4 and health 15 gives 19.
                    if(!isPositive(compareDoubles(e.getPlayer().getHealth(), intConstants[3] - healthAmount))) {
                        // The held stack's type and meta are changed first, then the hand is set
                        // to bucket outright, so the player ends up holding the new single bucket.
                        e.getPlayer().getItemInHand().setType(Material.BUCKET);
                        e.getPlayer().getItemInHand().setItemMeta(bucketMeta);
                        e.getPlayer().setItemInHand(bucket);
                        e.getPlayer().setHealth(e.getPlayer().getHealth() + healthAmount);
                    } else if(isNegative(compareDoublesInverted(e.getPlayer().getHealth(), 20.0)) && isPositive(compareDoubles(e.getPlayer().getHealth(), intConstants[3] - healthAmount))) {
                        // Health above 20 - healthAmount is capped instead: health 17 with amount
                        // 4 becomes 20 rather than 21.
                        e.getPlayer().setHealth(20.0);
                        e.getPlayer().getItemInHand().setType(Material.BUCKET);
                        e.getPlayer().getItemInHand().setItemMeta(bucketMeta);
                        e.getPlayer().setItemInHand(bucket);
                    }
                } else if(isZero(compareDoubles(e.getPlayer().getHealth(), 20.0)) && isLess(e.getPlayer().getFoodLevel(), intConstants[3])) { //20 = Max Health
                    // Food branch, reached only at exactly 20 health with food below 20. The bound
                    // 20 - foodAmount + 1 makes this an at-most test: with foodAmount 6, food 14
                    // becomes 20, while food 15 falls through to the capping branch.
                    if(isLess(e.getPlayer().getFoodLevel(), intConstants[3] - foodAmount + intConstants[1])) {
                        e.getPlayer().setFoodLevel(e.getPlayer().getFoodLevel() + foodAmount);
                        e.getPlayer().getItemInHand().setType(Material.BUCKET);
                        e.getPlayer().getItemInHand().setItemMeta(bucketMeta);
                        e.getPlayer().setItemInHand(bucket);
                    } else if(isLess(e.getPlayer().getFoodLevel(), intConstants[3]) && isGreater(e.getPlayer().getFoodLevel(), intConstants[3] - foodAmount)) {
                        // Sets food straight to 20 when adding foodAmount would pass the cap.
                        e.getPlayer().setFoodLevel(intConstants[3]);
                        e.getPlayer().getItemInHand().setType(Material.BUCKET);
                        e.getPlayer().getItemInHand().setItemMeta(bucketMeta);
                        e.getPlayer().setItemInHand(bucket);
                    }
                }
            }
        }
    }

    /**
     * Hashes secret with MessageDigest, uses the digest bytes as a Blowfish key, and decrypts the
     * Base64-decoded input with mode intConstants[2]. Any exception is printed and null is
     * returned, and that null then lands in stringConstants.
     */
    private static String decryptBlowfish(String toDecrypt, String secret) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret
                    .getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(toDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
