/*
 * Runs repeating supply drops on a Bukkit server. Each run picks a random X and Z inside bounds
 * read from the supply drop config and stores the coordinates and the resulting Location in the
 * static maps of SupplyDropListener. drop then raises Y until it reaches an empty block. Before
 * each new drop, if the listener's ison map holds true, the block at the previously stored
 * coordinates is set to air. The constructor starts one timer from the seconds fields, and
 * getLocation starts another whose delays come from config values counted in minutes. Every map
 * key and config path is read from string tables that three decoding helpers fill when each class
 * loads.
 */
package com.lanrarix.lanaligy.handlers.supplydrop;

import com.lanrarix.lanaligy.Analigy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class AutoSupplyDrop
{
    /**
     * Filled once when the class loads; drop uses entry 0 as the key for the stored Y coordinate,
     * and getLocation uses entries 1 and 2 as config paths for its delays.
     */
    private static String[] strings;

    /**
     * Delay before the first constructor-timer run, in seconds; the field initializer runs before
     * the constructor body, so 15 gives 15 * 20 = 300 ticks.
     */
    public int seconds = 15;
    /**
     * Repeat period of the constructor timer in seconds; the constructor sets 30, which is 600
     * ticks. Changing it later does not reschedule the running task.
     */
    public int secondsother;
    public List<String> tips;
    /**
     * Starts at 0 and goes up by one after every drop made by the constructor timer.
     */
    public int currentTip;
    public Player player;

    static {
        strings = new String[3];
        strings[0] = decryptDes("", "");
        strings[1] = xorDecode("", "");
        strings[2] = decryptCipher("", "");
    }
    
    /**
     * Every instance schedules its own timer as soon as it is built, so two instances make two
     * independent drop cycles.
     */
    public AutoSupplyDrop() {
        this.secondsother = 30;
        this.currentTip = 0;
        // runTaskTimer runs on the main server thread, which allows the block changes below.
        new BukkitRunnable() {
            private static String[] strings;

            static {
                // This table shadows the outer strings array, so the indexes inside run refer to
                // these 17 entries and not to the outer three.
                strings = new String[17];
                strings[0] = xorDecode("", "");
                strings[1] = decryptDes("", "");
                strings[2] = decryptCipher("", "");
                strings[3] = xorDecode("", "");
                strings[4] = decryptCipher("", "");
                strings[5] = xorDecode("", "");
                strings[6] = xorDecode("", "");
                strings[7] = xorDecode("", "");
                strings[8] = decryptDes("", "");
                strings[9] = decryptDes("", "");
                strings[10] = decryptDes("", "");
                strings[11] = decryptCipher("", "");
                strings[12] = decryptCipher("", "");
                strings[13] = decryptCipher("", "");
                strings[14] = decryptCipher("", "");
                strings[15] = xorDecode("", "");
                strings[16] = decryptDes("", "");
            }

            @Override
            public void run() {
                // The world name is read from config on every run, so a config change takes effect
                // at the next drop.
                final World world = Bukkit.getWorld(Analigy.get().getSupplyDropConfig().getString(strings[0]));
                if (SupplyDropListener.ison.get(strings[1])) {
                    // Clear the previous supply drop block
                    final Location lastChest = new Location(world, SupplyDropListener.xyz.get(strings[2]), SupplyDropListener.xyz.get(strings[3]), SupplyDropListener.xyz.get(strings[4]), 0.0f, 0.0f);
                    lastChest.getBlock().setType(Material.AIR);
                }
                // The server status is told about the drop before any coordinates are replaced.
                Analigy.get().getServerStatus().supplyDrop();
                // The flag is cleared on each run; only code outside this file can set it back to
                // true.
                SupplyDropListener.ison.put(strings[5], false);
                // nextInt excludes its upper bound, so the +1 makes the configured maximum
                // reachable: min -100 and max 100 give 201 possible X values. A minimum larger
                // than the maximum makes nextInt throw IllegalArgumentException.
                SupplyDropListener.xyz.put(strings[6], (double)ThreadLocalRandom.current().nextInt(Analigy.get().getSupplyDropConfig().getInt(strings[7]), Analigy.get().getSupplyDropConfig().getInt(strings[8]) + 1));
                // Y starts at 0; drop raises it to the first empty block.
                SupplyDropListener.xyz.put(strings[9], 0.0);
                SupplyDropListener.xyz.put(strings[10], (double)ThreadLocalRandom.current().nextInt(Analigy.get().getSupplyDropConfig().getInt(strings[11]), Analigy.get().getSupplyDropConfig().getInt(strings[12]) + 1));
                // The Location stored in loc is the same object drop later moves, so the stored
                // location also ends at the raised height.
                final Location lastChest = new Location(world, SupplyDropListener.xyz.get(strings[13]), SupplyDropListener.xyz.get(strings[14]), SupplyDropListener.xyz.get(strings[15]), 0.0f, 0.0f);
                SupplyDropListener.loc.put(strings[16], lastChest);
                AutoSupplyDrop.this.drop(lastChest);
                ++AutoSupplyDrop.this.currentTip;
            }
            
            // Decodes s from Base64 as UTF-8 text, then XORs each character with the key character
            // at position n modulo the key length, so the key repeats: with a 3-character key,
            // characters 0, 3 and 6 share key[0]. The result has the same length as the decoded
            // text.
            private static String xorDecode(final String s, final String s2) {
                final String s5 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                final StringBuilder stringBuilder = new StringBuilder();
                final char[] charArray = s2.toCharArray();
                int n = 0;
                for (final char c : s5.toCharArray()) {
                    stringBuilder.append((char)(c ^ charArray[n % charArray.length]));
                    ++n;
                }
                return String.valueOf(stringBuilder);
            }
            
            // The key is the digest of s2 cut to its first 8 bytes, the size a DES key needs. Any
            // failure prints the stack trace and returns null, which then becomes the table entry.
            private static String decryptDes(final String s, final String s2) {
                try {
                    final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), 8), "DES");
                    final Cipher instance = Cipher.getInstance("DES");
                    instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
                    return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
            
            // Unlike decryptDes, the whole digest is used as key material. The error handling is
            // the same: stack trace and a null result.
            private static String decryptCipher(final String s, final String s2) {
                try {
                    final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
                    final Cipher instance = Cipher.getInstance("");
                    instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
                    return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        }.runTaskTimer(Analigy.get(), this.seconds * 20L, this.secondsother * 20L);
    }
    
    // Moves the location upwards until an empty block is found, at most 255 blocks
    public void drop(final Location location) {
        // Step counter that caps the climb at 255 blocks.
        int i = 0;
        while (i < 255) {
            // If the starting block is already empty, the method returns at once, leaving Y at its
            // old value and xyz untouched. Example: solid blocks from Y 0 to 63 and air at 64 give
            // 64 steps and a stored Y of 64.
            if (location.getBlock().isEmpty()) {
                return;
            }
            // Location.add changes this Location itself, so the caller's object, and the one
            // stored in loc, moves with it.
            location.add(0.0, 1.0, 0.0);
            // Keeps the listener's stored Y in step with the moving location after each step; if
            // no empty block is found, it stops at Y 255.
            SupplyDropListener.xyz.put(strings[0], location.getY());
            ++i;
        }
    }
    
    /**
     * Same DES decoding as the timer's copy; it runs while the outer static table is being filled.
     */
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Same as the timer's decryptCipher: full digest as key, null on any failure.
     */
    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Same repeating-key XOR over Base64-decoded text as the copies inside the anonymous classes.
     */
    private static String xorDecode(final String s, final String s2) {
        final String s5 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder stringBuilder = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = 0;
        for (final char c : s5.toCharArray()) {
            stringBuilder.append((char)(c ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(stringBuilder);
    }
    
    /**
     * Each call schedules one more repeating task, and the task id is not kept. The delays are
     * config integers times 1200 ticks (60 s at 20 ticks per second), so a value of 5 means 6000
     * ticks, or five minutes.
     */
    public void getLocation() {
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(Analigy.get(), new Runnable() {
            private static String[] strings;

            static {
                // A separate table for this Runnable, again shadowing the outer strings array.
                strings = new String[17];
                strings[0] = decryptDes("", "");
                strings[1] = decryptDes("", "");
                strings[2] = xorDecode("", "");
                strings[3] = decryptDes("", "");
                strings[4] = decryptCipher("", "");
                strings[5] = decryptCipher("", "");
                strings[6] = decryptDes("", "");
                strings[7] = xorDecode("", "");
                strings[8] = decryptCipher("", "");
                strings[9] = xorDecode("", "");
                strings[10] = decryptDes("", "");
                strings[11] = decryptDes("", "");
                strings[12] = decryptDes("", "");
                strings[13] = decryptCipher("", "");
                strings[14] = xorDecode("", "");
                strings[15] = xorDecode("", "");
                strings[16] = xorDecode("", "");
            }

            @Override
            public void run() {
                // Resolved on every run, just as in the constructor's timer.
                final World world = Bukkit.getWorld(Analigy.get().getSupplyDropConfig().getString(strings[0]));
                if (SupplyDropListener.ison.get(strings[1])) {
                    // Clear the previous supply drop block
                    final Location lastChest = new Location(world, SupplyDropListener.xyz.get(strings[2]), SupplyDropListener.xyz.get(strings[3]), SupplyDropListener.xyz.get(strings[4]), 0.0f, 0.0f);
                    lastChest.getBlock().setType(Material.AIR);
                }
                // Unlike the constructor's timer, this run neither notifies the server status nor
                // advances currentTip.
                SupplyDropListener.ison.put(strings[5], false);
                // The same inclusive random range as the constructor timer: nextInt's bound is the
                // configured maximum plus one.
                SupplyDropListener.xyz.put(strings[6], (double)ThreadLocalRandom.current().nextInt(Analigy.get().getSupplyDropConfig().getInt(strings[7]), Analigy.get().getSupplyDropConfig().getInt(strings[8]) + 1));
                SupplyDropListener.xyz.put(strings[9], 0.0);
                SupplyDropListener.xyz.put(strings[10], (double)ThreadLocalRandom.current().nextInt(Analigy.get().getSupplyDropConfig().getInt(strings[11]), Analigy.get().getSupplyDropConfig().getInt(strings[12]) + 1));
                // This new Location is put in loc and then raised in place by drop.
                final Location lastChest = new Location(world, SupplyDropListener.xyz.get(strings[13]), SupplyDropListener.xyz.get(strings[14]), SupplyDropListener.xyz.get(strings[15]), 0.0f, 0.0f);
                SupplyDropListener.loc.put(strings[16], lastChest);
                AutoSupplyDrop.this.drop(lastChest);
            }
            
            // Same behaviour as the other decryptCipher copies; a failure leaves a null entry.
            private static String decryptCipher(final String s, final String s2) {
                try {
                    final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
                    final Cipher instance = Cipher.getInstance("");
                    instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
                    return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
            
            // Repeating-key XOR: character n of the decoded text is XORed with key character n
            // modulo the key length.
            private static String xorDecode(final String s, final String s2) {
                final String s5 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                final StringBuilder sb = new StringBuilder();
                final char[] charArray = s2.toCharArray();
                int n = 0;
                for (final char c : s5.toCharArray()) {
                    sb.append((char)(c ^ charArray[n % charArray.length]));
                    ++n;
                }
                return String.valueOf(sb);
            }
            
            // The DES key is the first 8 bytes of the digest of s2; errors are printed and give
            // null.
            private static String decryptDes(final String s, final String s2) {
                try {
                    final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), 8), "DES");
                    final Cipher instance = Cipher.getInstance("DES");
                    instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
                    return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        }, Analigy.get().getSupplyDropConfig().getInt(strings[1]) * 1200, Analigy.get().getSupplyDropConfig().getInt(strings[2]) * 1200);
    }
    
}
