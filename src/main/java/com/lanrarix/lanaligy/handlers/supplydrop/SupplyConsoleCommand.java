/*
 * Places supply-drop chests, both when the command runs and from a repeating server task, and
 * tracks the current drop in static maps that SupplyDropListener shares: `ison` holds the active
 * flag, `xyz` the coordinates and `loc` the Location. Each path first clears the previous chest if
 * one is flagged active. It then picks random X and Z between two config bounds, starts Y at 0 and
 * hands the Location to `drop`, which climbs upward until it finds an empty block for the chest.
 * Every map key and config key is read from the `strings` table through an index held in the
 * `numbers` table. The static initializer builds both tables, so `initNumbers` must run before
 * `initStrings`.
 */
package com.lanrarix.lanaligy.handlers.supplydrop;

import com.lanrarix.lanaligy.Analigy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SupplyConsoleCommand implements CommandExecutor {

    //NUMBERS USED AS ARRAY INDICES AND CONSTANTS
    private static int[] numbers;

    static {
        // Order matters: initStrings and every decode helper index into numbers, so running
        // initStrings first would dereference a null array.
        initNumbers();
        initStrings();
    }

    //DES WITH THE FIRST 8 BYTES OF THE HASHED KEY

    private static String decryptDes(String encrypted, String key) {
        // Hashes the key, keeps the first numbers[8] (8) bytes as a DES key, Base64-decodes the
        // input and decrypts it to a UTF-8 string.
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final byte[] keyBytes = Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), numbers[8]);
            final SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // numbers[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(numbers[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            // Any failure, such as a bad Base64 payload or a padding error, is printed and turned
            // into null, so the matching strings slot stays null rather than halting class
            // loading.
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    //USES THE WHOLE HASHED KEY

    private static String decryptWithFullKey(String encrypted, String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            // Unlike decryptDes, the whole digest becomes the key, so the key length equals the
            // digest length.
            final byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //XOR AGAINST THE KEY, CYCLING THROUGH ITS CHARACTERS

    private static String decryptXor(String encrypted, final String key) {
        // The input is Base64-decoded first; the XOR then runs over the UTF-16 chars of the
        // decoded text, not over raw bytes.
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = numbers[0];
        for (final char c : encrypted.toCharArray()) {
            // The key index wraps with modulo, so with a 3-char key, text chars 0, 1, 2 and 3 use
            // key chars 0, 1, 2 and 0.
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static void initStrings() {
        // numbers[34] is 31, so the slots run 0 to 30. The assignments below fill each of them,
        // because numbers[20..31] and numbers[33] continue the sequence at 18 to 30.
        strings = new String[numbers[34]]; //THIS IS THE SIZE OF THE ARRAY
        strings[numbers[0]] = decryptDes("", "");
        strings[numbers[1]] = decryptXor("", "");
        strings[numbers[2]] = decryptXor("", "");
        strings[numbers[3]] = decryptWithFullKey("", "");
        strings[numbers[4]] = decryptDes("", "");
        strings[numbers[5]] = decryptXor("", "");
        strings[numbers[6]] = decryptDes("", "");
        strings[numbers[7]] = decryptWithFullKey("", "");
        strings[numbers[8]] = decryptWithFullKey("", "");
        strings[numbers[9]] = decryptWithFullKey("", "");
        strings[numbers[10]] = decryptDes("", "");
        strings[numbers[11]] = decryptXor("", "");
        strings[numbers[12]] = decryptWithFullKey("", "");
        strings[numbers[13]] = decryptXor("", "");
        strings[numbers[14]] = decryptWithFullKey("", "");
        strings[numbers[15]] = decryptWithFullKey("", "");
        strings[numbers[16]] = decryptDes("", "");
        strings[numbers[17]] = decryptXor("", "");
        // numbers[18] and numbers[19] are skipped because they hold a loop limit and a colour
        // character, not indexes.
        strings[numbers[20]] = decryptWithFullKey("", "");
        strings[numbers[21]] = decryptWithFullKey("", "");
        strings[numbers[22]] = decryptDes("", "");
        strings[numbers[23]] = decryptXor("", "");
        strings[numbers[24]] = decryptDes("", "");
        strings[numbers[25]] = decryptXor("", "");
        strings[numbers[26]] = decryptWithFullKey("", "");
        strings[numbers[27]] = decryptDes("", "");
        strings[numbers[28]] = decryptDes("", "");
        strings[numbers[29]] = decryptWithFullKey("", "");
        strings[numbers[30]] = decryptXor("", "");
        strings[numbers[31]] = decryptWithFullKey("", "");
        strings[numbers[33]] = decryptXor("", "");
    }

    /**
     * Shared by the constructor, drop and onCommand. It is filled once during class
     * initialization.
     */
    private static String[] strings;

    public void getLocation() {
        // Registers the anonymous task below with the Bukkit scheduler. Its delay and period are
        // config integers multiplied by numbers[32] (1200 ticks per minute), so a value of 30
        // gives 36000 ticks, and the task runs on the main server thread.
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(Analigy.get(), new Runnable() {

            // These tables shadow the outer ones, so inside run the indexes refer to this task's
            // own 17-entry strings table.
            private static String[] strings;
            private static int[] numbers;

            static {
                initNumbers();
                initStrings();
            }

            private static String decryptDes(String encrypted, String key) {
                try {
                    final MessageDigest digest = MessageDigest.getInstance("");
                    final byte[] keyBytes = Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), numbers[8]);
                    final SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
                    final Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(numbers[2], keySpec);
                    return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                } catch (final Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            private static String decryptWithFullKey(String encrypted, String key) {
                try {
                    final MessageDigest digest = MessageDigest.getInstance("");
                    final byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
                    final SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
                    final Cipher cipher = Cipher.getInstance("");
                    cipher.init(numbers[2], keySpec);
                    return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                } catch (final Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            private static boolean isNonZero(final int value) {
                return value != 0;
            }

            private static void initStrings() {
                // numbers[17] is 17, so the assignments below fill slots 0 to 16, one for each key
                // that run reads.
                strings = new String[numbers[17]];
                strings[numbers[0]] = decryptXor("", "");
                strings[numbers[1]] = decryptWithFullKey("", "");
                strings[numbers[2]] = decryptWithFullKey("", "");
                strings[numbers[3]] = decryptWithFullKey("", "");
                strings[numbers[4]] = decryptDes("", "");
                strings[numbers[5]] = decryptWithFullKey("", "");
                strings[numbers[6]] = decryptDes("", "");
                strings[numbers[7]] = decryptXor("", "");
                strings[numbers[8]] = decryptDes("", "");
                strings[numbers[9]] = decryptWithFullKey("", "");
                strings[numbers[10]] = decryptXor("", "");
                strings[numbers[11]] = decryptWithFullKey("", "");
                strings[numbers[12]] = decryptWithFullKey("", "");
                strings[numbers[13]] = decryptXor("", "");
                strings[numbers[14]] = decryptXor("", "");
                strings[numbers[15]] = decryptDes("", "");
                strings[numbers[16]] = decryptDes("", "");
            }

            private static String decryptXor(String encrypted, final String key) {
                encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                final StringBuilder builder = new StringBuilder();
                final char[] keyChars = key.toCharArray();
                int keyIndex = numbers[0];
                for (final char c : encrypted.toCharArray()) {
                    builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
                    keyIndex++;
                }
                return String.valueOf(builder);
            }

            @Override
            public void run() {
                // The world comes from a name stored in the config. If Bukkit finds no such world
                // it returns null, and the Locations built below then carry no world.
                final World world = Bukkit.getWorld(Analigy.get().getSupplyDropConfig().getString(strings[numbers[0]]));
                // Reads the shared active flag. The map must already hold this key, because
                // unboxing a missing Boolean throws a NullPointerException.
                if (isNonZero(SupplyDropListener.ison.get(strings[numbers[1]]) ? 1 : 0)) {
                    final Location previousDrop = new Location(world, SupplyDropListener.xyz.get(strings[numbers[2]]), SupplyDropListener.xyz.get(strings[numbers[3]]),
                            SupplyDropListener.xyz.get(strings[numbers[4]]), 0, 0);
                    // Removes the chest left by the previous drop before a new position is chosen.
                    previousDrop.getBlock().setType(Material.AIR);
                }
                // The flag is cleared here and set again only if drop actually places a chest.
                SupplyDropListener.ison.put(strings[numbers[5]], numbers[0] != 0);
                // nextInt's upper bound is exclusive, so adding numbers[1] makes the config
                // maximum inclusive: bounds -100 and 100 give nextInt(-100, 101). The minimum must
                // not exceed the maximum, or nextInt throws IllegalArgumentException.
                SupplyDropListener.xyz.put(strings[numbers[6]], (double) ThreadLocalRandom.current().nextInt(Analigy.get().getSupplyDropConfig().getInt(strings[numbers[7]]),
                        Analigy.get().getSupplyDropConfig().getInt(strings[numbers[8]]) + numbers[1]));
                // Y starts at 0; drop raises it until it reaches an empty block.
                SupplyDropListener.xyz.put(strings[numbers[9]], 0.0);
                SupplyDropListener.xyz.put(strings[numbers[10]], (double) ThreadLocalRandom.current().nextInt(Analigy.get().getSupplyDropConfig().getInt(strings[numbers[11]]),
                        Analigy.get().getSupplyDropConfig().getInt(strings[numbers[12]]) + numbers[1]));
                // The Location is built from the values just stored in xyz, so the map and the
                // Location start out the same.
                final Location dropLocation = new Location(world, SupplyDropListener.xyz.get(strings[numbers[13]]), SupplyDropListener.xyz.get(strings[numbers[14]]),
                        SupplyDropListener.xyz.get(strings[numbers[15]]), 0, 0);
                // loc holds this same object, and drop moves it in place with add, so the stored
                // entry tracks the final height.
                SupplyDropListener.loc.put(strings[numbers[16]], dropLocation);
                // Calls the enclosing instance's drop, not a copy held by this task.
                drop(dropLocation);
            }

            private static void initNumbers() {
                // An identity table: each index i holds i, for the 17 string slots plus the array
                // size.
                numbers = new int[18];
                numbers[0] = 0;
                numbers[1] = 1;
                numbers[2] = 2;
                numbers[3] = 3;
                numbers[4] = 4;
                numbers[5] = 5;
                numbers[6] = 6;
                numbers[7] = 7;
                numbers[8] = 8;
                numbers[9] = 9;
                numbers[10] = 10;
                numbers[11] = 11;
                numbers[12] = 12;
                numbers[13] = 13;
                numbers[14] = 14;
                numbers[15] = 15;
                numbers[16] = 16;
                numbers[17] = 17;
            }
        }, Analigy.get().getSupplyDropConfig().getInt(strings[numbers[31]]) * numbers[32],
                Analigy.get().getSupplyDropConfig().getInt(strings[numbers[33]]) * numbers[32]);
    }

    //CONSTRUCTOR

    public SupplyConsoleCommand(final Analigy plugin) {
        // Binds this executor to a command named by the strings table. Bukkit's getCommand returns
        // null for a name that the plugin does not declare.
        plugin.getCommand(strings[numbers[0]]).setExecutor(this);
    }

    public void drop(final Location location) {
        // Tries at most numbers[18] (255) heights, starting from the Y already in the location.
        for (int attempt = numbers[0]; attempt < numbers[18]; attempt++) {
            // The first empty block wins. If Y 0 to 63 are solid and Y 64 is air, the chest lands
            // at Y 64 after 64 upward steps.
            if (isNonZero(location.getBlock().isEmpty() ? 1 : 0)) {
                location.getBlock().setType(Material.CHEST);
                // The config message has its '&' colour codes translated. Three regex placeholders
                // are replaced with coordinates read from xyz, which by then hold the final
                // height.
                Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes((char) numbers[19],
                        Analigy.get().getSupplyDropConfig().getString(strings[numbers[20]]).replaceAll(strings[numbers[21]], String.valueOf(SupplyDropListener.xyz.get(strings[numbers[22]]))).replaceAll(strings[numbers[23]],
                                String.valueOf(SupplyDropListener.xyz.get(strings[numbers[24]]))).replaceAll(strings[numbers[25]], String.valueOf(SupplyDropListener.xyz.get(strings[numbers[26]])))));
                // Marks a drop active only after the chest exists, so the next run or command
                // knows it has a block to clear.
                SupplyDropListener.ison.put(strings[numbers[27]], numbers[1] != 0);
                SupplyDropListener.xyz.put(strings[numbers[28]], location.getY());
                SupplyDropListener.loc.put(strings[numbers[29]], location);
                // Returning here ends the climb. If all 255 heights are occupied, no chest is
                // placed and the active flag stays false.
                return;
            }
            // Location.add changes this object in place, which also moves the Location stored in
            // loc.
            location.add(0, 1, 0);
            // Keeps the stored Y in step with the location at each step.
            SupplyDropListener.xyz.put(strings[numbers[30]], location.getY());
        }
    }

    private static void initNumbers() {
        // Entries 0 to 17 map to themselves. Entries 20 to 31 and 33 to 34 map to 18 to 31, so the
        // string indexes continue past the three constants stored at 18, 19 and 32.
        numbers = new int[35];
        numbers[0] = 0;
        numbers[1] = 1;
        numbers[2] = 2;
        numbers[3] = 3;
        numbers[4] = 4;
        numbers[5] = 5;
        numbers[6] = 6;
        numbers[7] = 7;
        numbers[8] = 8;
        numbers[9] = 9;
        numbers[10] = 10;
        numbers[11] = 11;
        numbers[12] = 12;
        numbers[13] = 13;
        numbers[14] = 14;
        numbers[15] = 15;
        numbers[16] = 16;
        numbers[17] = 17;
        numbers[18] = 255;
        numbers[19] = 38; //'&' COLOR CODE CHARACTER
        numbers[20] = 18;
        numbers[21] = 19;
        numbers[22] = 20;
        numbers[23] = 21;
        numbers[24] = 22;
        numbers[25] = 23;
        numbers[26] = 24;
        numbers[27] = 25;
        numbers[28] = 26;
        numbers[29] = 27;
        numbers[30] = 28;
        numbers[31] = 29;
        numbers[32] = 1200; //TICKS PER MINUTE
        numbers[33] = 30;
        numbers[34] = 31;
    }

    //COMMAND THINGIE

    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
        // Same sequence as the scheduled task, but it reads its keys from the outer strings table,
        // offset by one because slot 0 holds the command name.
        final World world = Bukkit.getWorld(Analigy.get().getSupplyDropConfig().getString(strings[numbers[1]]));
        // The map must hold this key, or unboxing the missing Boolean throws.
        if (isNonZero(SupplyDropListener.ison.get(strings[numbers[2]]) ? 1 : 0)) {
            final Location previousDrop = new Location(world, SupplyDropListener.xyz.get(strings[numbers[3]]), SupplyDropListener.xyz.get(strings[numbers[4]]),
                    SupplyDropListener.xyz.get(strings[numbers[5]]), 0, 0);
            previousDrop.getBlock().setType(Material.AIR);
        }
        // Only the command path makes this call. The scheduled task does not.
        Analigy.get().getServerStatus().supplyDrop();
        // Cleared until drop confirms a chest was placed.
        SupplyDropListener.ison.put(strings[numbers[6]], numbers[0] != 0);
        // The bounds are inclusive, as in the task: the maximum plus numbers[1] is the exclusive
        // limit passed to nextInt.
        SupplyDropListener.xyz.put(strings[numbers[7]],
                (double) ThreadLocalRandom.current().nextInt(Analigy.get().getSupplyDropConfig().getInt(strings[numbers[8]]), Analigy.get().getSupplyDropConfig().getInt(strings[numbers[9]]) + numbers[1]));
        // Y starts at 0 so the climb in drop begins at the bottom.
        SupplyDropListener.xyz.put(strings[numbers[10]], 0.0);
        SupplyDropListener.xyz.put(strings[numbers[11]],
                (double) ThreadLocalRandom.current().nextInt(Analigy.get().getSupplyDropConfig().getInt(strings[numbers[12]]), Analigy.get().getSupplyDropConfig().getInt(strings[numbers[13]]) + numbers[1]));
        final Location dropLocation = new Location(world, SupplyDropListener.xyz.get(strings[numbers[14]]), SupplyDropListener.xyz.get(strings[numbers[15]]),
                SupplyDropListener.xyz.get(strings[numbers[16]]), 0, 0);
        // Stored before drop runs, and then moved in place by drop's upward steps.
        SupplyDropListener.loc.put(strings[numbers[17]], dropLocation);
        drop(dropLocation);
        // Always true, so Bukkit treats the command as handled and does not print its usage text.
        return numbers[1] != 0;
    }
}
