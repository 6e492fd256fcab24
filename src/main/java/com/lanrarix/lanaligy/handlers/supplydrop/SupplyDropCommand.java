/*
 * Runs the supply-drop feature through a command handler and a timer. Each one picks a random
 * column in a configured world, clears the chest from the previous drop and hands the spot to
 * drop, which climbs to the first empty block, places a chest and broadcasts its coordinates. All
 * state shared between calls lives in static maps on SupplyDropListener: ison flags a standing
 * chest, xyz holds coordinates, loc holds the Location and toggle holds a per-player flag keyed by
 * UUID string. Command names, config keys, permissions and map keys are read from STR by INT
 * indexes, so INT must be filled before STR. The constructor only registers the command; the timer
 * runs only once getLocation is called.
 */
package com.lanrarix.lanaligy.handlers.supplydrop;

import com.lanrarix.lanaligy.Analigy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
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
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Has no instance fields; its methods share only the static tables below and SupplyDropListener's
 * static maps.
 */
public class SupplyDropCommand implements CommandExecutor {
    @SuppressWarnings({"deprecation", "RedundantCast"})
	public SupplyDropCommand(final Analigy plugin) {
        // Registers this object as the executor for the command named by the first table entry, so
        // construction alone wires up command handling; getCommand finds only commands the plugin
        // declares.
        plugin.getCommand(STR[INT[0]]).setExecutor(this);
    }
    
    /**
     * Searches upward from loc for the first empty block, trying positions while the counter stays
     * below INT[32]. Location.add changes loc in place, so the Location the caller cached in
     * SupplyDropListener.loc is the same object and ends at the chest. If every position tried is
     * occupied, no chest is placed, no message is sent and ison keeps the value the caller set.
     */
    @SuppressWarnings({"RedundantCast", "deprecation"})
	public void drop(final Location loc) {
        for(int i = INT[0];SupplyDropCommand.isLessThan(i, INT[32]);++i) {
            // isEmpty is mapped to 1 or 0 so that isNonZero can test it; the branch runs on the
            // first empty block reached.
            if(SupplyDropCommand.isNonZero(loc.getBlock().isEmpty()?INT[1]:INT[0])) {
                loc.getBlock().setType(Material.CHEST);
                // Broadcasts the configured message after swapping three placeholders for values
                // read from xyz, then turns the table's color-code character into Minecraft color
                // codes. replaceAll treats each placeholder key as a regular expression.
                Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes((char)INT[2], Analigy.get().getSupplyDropConfig().getString(STR[INT[33]]).replaceAll(STR[INT[34]], String.valueOf(SupplyDropListener.xyz.get(STR[INT[35]]))).replaceAll(STR[INT[36]], String.valueOf(SupplyDropListener.xyz.get(STR[INT[37]]))).replaceAll(STR[INT[38]], String.valueOf(SupplyDropListener.xyz.get(STR[INT[39]])))));
                // Marks a chest as standing; the next drop reads this flag to decide whether to
                // clear the old chest first.
                SupplyDropListener.ison.put(STR[INT[2]], INT[1]!=INT[0]);
                // Records the final height and the Location so that the next run can find and
                // remove this chest.
                SupplyDropListener.xyz.put(STR[INT[40]], loc.getY());
                SupplyDropListener.loc.put(STR[INT[41]], loc);
                // walks the online players without acting on them
                final Iterator<? extends Player> iterator = Bukkit.getServer().getOnlinePlayers().iterator();
                while(SupplyDropCommand.isNonZero(iterator.hasNext()?INT[1]:INT[0])) {
                    final Player p = (Player)iterator.next();
                }
                // Stops after placing one chest, so the climb ends here.
                return;
            }
            // Occupied block: step one block up and record the new height before trying again.
            loc.add(0, 1, 0);
            SupplyDropListener.xyz.put(STR[INT[42]], loc.getY());
        }
    }
    
    /**
     * Starts the automatic drop timer on the main server thread. The first run waits the
     * configured delay and later runs repeat at the configured period, both config integers
     * multiplied by INT[44]; scheduleSyncRepeatingTask counts in server ticks. Each call schedules
     * one more task.
     */
    public void getLocation() {
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(Analigy.get(), new Runnable() {
            // Texts for this task, looked up by DROP_INT indexes and filled in the static block
            // below.
            private static String[] DROP_STR;
            // Index table; it must be filled before DROP_STR, since every text routine reads it.
            private static int[] DROP_INT;

            static {
                // Ints come first: initDropStrings sizes its array from DROP_INT[17], and the
                // decrypt routines read DROP_INT for the cipher mode and the key length.
                initDropInts();
                initDropStrings();
            }

            private static boolean dropIsLessThan(final int value, final int limit) {
                return value < limit;
            }

            private static boolean dropIsNonZero(final int value) {
                return value != 0;
            }

            // Eighteen index values; slots 1 to 3 are the lengths of one-, two- and three-space
            // strings, that is 1, 2 and 3. Slot 2 also serves as the cipher mode.
            private static void initDropInts() {
                DROP_INT = new int[18];
                DROP_INT[0] = (0x75 ^ 0x12 ^ (0x21 ^ 0x1b)) & (145 + 126 - 234 + 182 ^ 6 + 130 - 93 + 91 ^ -" ".length());
                DROP_INT[1] = " ".length();
                DROP_INT[2] = "  ".length();
                DROP_INT[3] = "   ".length();
                DROP_INT[4] = 0xdb ^ 0xa7 ^ (0xbf ^ 0xc7);
                DROP_INT[5] = 0xa7 ^ 0xa2;
                DROP_INT[6] = 0x49 ^ 0x7f ^ (0x35 ^ 5);
                DROP_INT[7] = 0x53 ^ 0x11 ^ (8 ^ 0x4d);
                DROP_INT[8] = 0xbd ^ 0xa5 ^ (0x41 ^ 0x51);
                DROP_INT[9] = 0x70 ^ 0x79;
                DROP_INT[10] = 0x42 ^ 0x52 ^ (0x5c ^ 0x46);
                DROP_INT[11] = 0x59 ^ 0x52;
                DROP_INT[12] = 0x62 ^ 0x51 ^ (0x94 ^ 0xab);
                DROP_INT[13] = 70 + 149 - 99 + 48 ^ 94 + 13 - 59 + 117;
                DROP_INT[14] = 0x6f ^ 0x61;
                DROP_INT[15] = 5 ^ 0xa;
                DROP_INT[16] = 0xa9 ^ 0xb9;
                DROP_INT[17] = 0xbe ^ 0xaf;
            }

            // Hashes the key with MessageDigest and uses the whole digest as the secret key. It
            // then decrypts the Base64 text in mode DROP_INT[2], which is 2, the value of
            // Cipher.DECRYPT_MODE, and reads the result as UTF-8. Any failure in lookup, key
            // setup, decoding or padding is printed, and that table slot gets null.
            private static String dropDecryptDefault(final String data, final String key) {
                try {
                    final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
                    final Cipher cipher = Cipher.getInstance("");
                    cipher.init(DROP_INT[2], secretKeySpec);
                    return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // Fills the 17 slots indexed by DROP_INT[0] to DROP_INT[16] using the three text
            // routines; the array length is DROP_INT[17].
            private static void initDropStrings() {
                DROP_STR = new String[DROP_INT[17]];
                DROP_STR[DROP_INT[0]] = dropDecryptDes("", "");
                DROP_STR[DROP_INT[1]] = dropDecryptDefault("", "");
                DROP_STR[DROP_INT[2]] = dropDecryptDes("", "");
                DROP_STR[DROP_INT[3]] = dropDecryptXor("", "");
                DROP_STR[DROP_INT[4]] = dropDecryptDefault("", "");
                DROP_STR[DROP_INT[5]] = dropDecryptDefault("", "");
                DROP_STR[DROP_INT[6]] = dropDecryptDes("", "");
                DROP_STR[DROP_INT[7]] = dropDecryptDefault("", "");
                DROP_STR[DROP_INT[8]] = dropDecryptDes("", "");
                DROP_STR[DROP_INT[9]] = dropDecryptDefault("", "");
                DROP_STR[DROP_INT[10]] = dropDecryptDefault("", "");
                DROP_STR[DROP_INT[11]] = dropDecryptDefault("", "");
                DROP_STR[DROP_INT[12]] = dropDecryptDes("", "");
                DROP_STR[DROP_INT[13]] = dropDecryptDes("", "");
                DROP_STR[DROP_INT[14]] = dropDecryptDes("", "");
                DROP_STR[DROP_INT[15]] = dropDecryptDefault("", "");
                DROP_STR[DROP_INT[16]] = dropDecryptDes("", "");
            }

            // One timer run: reads the world named in config, removes the last chest if ison says
            // one stands, clears the flag, picks a new random column and calls drop. It mirrors
            // the drop-now branch of onCommand, except that it does not notify the server status.
            @SuppressWarnings({"RedundantCast", "deprecation"})
			@Override
			public void run() {
                final World world = Bukkit.getWorld(Analigy.get().getSupplyDropConfig().getString(DROP_STR[DROP_INT[0]]));
                // The coordinates used are the ones the previous drop left in xyz.
                if(dropIsNonZero(SupplyDropListener.ison.get(DROP_STR[DROP_INT[1]])?1:0)) {
                    final Location cachedLoc = new Location(world, SupplyDropListener.xyz.get(DROP_STR[DROP_INT[2]]), SupplyDropListener.xyz.get(DROP_STR[DROP_INT[3]]), SupplyDropListener.xyz.get(DROP_STR[DROP_INT[4]]), 0, 0);
                    cachedLoc.getBlock().setType(Material.AIR);
                }
                SupplyDropListener.ison.put(DROP_STR[DROP_INT[5]], DROP_INT[0]!=0);
                // nextInt excludes its upper bound, so adding DROP_INT[1], which is 1, makes the
                // configured maximum reachable: with 10 and 20 in config, the value is any whole
                // number from 10 to 20.
                SupplyDropListener.xyz.put(DROP_STR[DROP_INT[6]], (double)ThreadLocalRandom.current().nextInt(Analigy.get().getSupplyDropConfig().getInt(DROP_STR[DROP_INT[7]]), Analigy.get().getSupplyDropConfig().getInt(DROP_STR[DROP_INT[8]]) + DROP_INT[1]));
                // Stores 0.0 as the coordinate that drop starts climbing from.
                SupplyDropListener.xyz.put(DROP_STR[DROP_INT[9]], 0.0);
                SupplyDropListener.xyz.put(DROP_STR[DROP_INT[10]], (double)ThreadLocalRandom.current().nextInt(Analigy.get().getSupplyDropConfig().getInt(DROP_STR[DROP_INT[11]]), Analigy.get().getSupplyDropConfig().getInt(DROP_STR[DROP_INT[12]]) + DROP_INT[1]));
                // Builds the Location from the three stored values; this same object is cached in
                // loc and then moved upward by drop.
                final Location loc = new Location(world, SupplyDropListener.xyz.get(DROP_STR[DROP_INT[13]]), SupplyDropListener.xyz.get(DROP_STR[DROP_INT[14]]), SupplyDropListener.xyz.get(DROP_STR[DROP_INT[15]]), 0, 0);
                SupplyDropListener.loc.put(DROP_STR[DROP_INT[16]], loc);
                SupplyDropCommand.this.drop(loc);
            }

            // Like dropDecryptDefault, but Arrays.copyOf cuts or pads the digest to DROP_INT[8]
            // bytes to form a DES key.
            private static String dropDecryptDes(final String data, final String key) {
                try {
                    final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), DROP_INT[8]), "DES");
                    final Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(DROP_INT[2], secretKeySpec);
                    return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // base64-decodes the text and XORs it with the repeating key
            private static String dropDecryptXor(String data, final String key) {
                // The Base64 bytes are read as UTF-8 before the XOR, so the XOR works on chars,
                // not on raw bytes.
                data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                final StringBuilder result = new StringBuilder();
                final char[] keyChars = key.toCharArray();
                int keyIndex = DROP_INT[0];
                final char[] dataChars = data.toCharArray();
                for (int length = dataChars.length, i = DROP_INT[0]; dropIsLessThan(i, length); ++i) {
                    final char c = dataChars[i];
                    // Key chars repeat: with a 3-char key, keyIndex 4 picks key char 4 % 3 = 1.
                    // XOR is its own inverse, so the same key recovers the input.
                    result.append((char)((int)c ^ keyChars[keyIndex++ % keyChars.length]));
                }
                return String.valueOf(result);
            }
        }, (long)(Analigy.get().getSupplyDropConfig().getInt(STR[INT[43]]) * INT[44]), (long)(Analigy.get().getSupplyDropConfig().getInt(STR[INT[45]]) * INT[44]));
    }
    
    /**
     * Handles the command for players only. With no argument it shows a help message. Otherwise
     * the first argument, compared case-insensitively, picks a reload branch, a per-player toggle
     * branch or a drop-now branch, and any other word gets an error message.
     */
    @SuppressWarnings({"RedundantCast", "deprecation"})
	@Override
	public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
        // Console and other non-player senders get false, which Bukkit answers with the command's
        // usage text.
        if (!(sender instanceof Player)) return false;
        final Player player = (Player)sender;
        // The UUID string is this player's key in SupplyDropListener.toggle.
        final String uuid = player.getUniqueId().toString();
        // Acts only when the typed alias matches STR[INT[1]]; other aliases skip straight to the
        // return.
        if(SupplyDropCommand.isNonZero(label.equalsIgnoreCase(STR[INT[1]])?INT[1]:INT[0])) {
            if(SupplyDropCommand.isZero(args.length)) {
                player.sendMessage(ChatColor.translateAlternateColorCodes((char)INT[2], Analigy.get().getSupplyDropConfig().getString(STR[INT[3]])));
            }
            else if(SupplyDropCommand.isAtLeast(args.length, INT[1]))
            if(SupplyDropCommand.isNonZero(args[INT[0]].equalsIgnoreCase(STR[INT[4]])?INT[1]:INT[0])) {
                // Refused only when the player lacks both permissions; either one allows the
                // reload.
                if(SupplyDropCommand.isZero(player.hasPermission(STR[INT[5]])?INT[1]:INT[0]) && !SupplyDropCommand.isNonZero(player.hasPermission(STR[INT[6]])?INT[1]:INT[0])) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes((char)INT[2], Analigy.get().getSupplyDropConfig().getString(STR[INT[8]])));
                }
                else {
                    // The reload runs before the reply, so the confirmation text comes from the
                    // fresh config.
                    Analigy.get().getSupplyDropConfig().reload();
                    player.sendMessage(ChatColor.translateAlternateColorCodes((char)INT[2], Analigy.get().getSupplyDropConfig().getString(STR[INT[7]])));
                }
            }
            else if(SupplyDropCommand.isNonZero(args[INT[0]].equalsIgnoreCase(STR[INT[9]])?INT[1]:INT[0])) {
                // The first branch runs when the player's stored flag is false and sets a new
                // value. The else branch stores INT[0]!=INT[0], which is always false.
                if(SupplyDropCommand.isZero(SupplyDropListener.toggle.get(uuid)?INT[1]:INT[0])) {
                    SupplyDropListener.toggle.put(uuid, INT[1]!=INT[0]);
                    player.sendMessage(ChatColor.translateAlternateColorCodes((char)INT[2], Analigy.get().getSupplyDropConfig().getString(STR[INT[10]])));
                }
                else {
                    SupplyDropListener.toggle.put(uuid, INT[0]!=INT[0]);
                    player.sendMessage(ChatColor.translateAlternateColorCodes((char)INT[2], Analigy.get().getSupplyDropConfig().getString(STR[INT[11]])));
                }
                // Each use of the toggle branch schedules one more such task; it starts at once
                // and repeats every 90 ticks.
                Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(Analigy.get(), new Runnable() {
                    // Holds three map keys indexed through TOGGLE_INT; the static block fills the
                    // ints first, because initToggleStrings sizes its array from TOGGLE_INT[3].
                    private static String[] TOGGLE_STR;
                    private static int[] TOGGLE_INT;

                    static {
                        initToggleInts();
                        initToggleStrings();
                    }

                    @SuppressWarnings({"RedundantCast", "deprecation"})
					@Override
					public void run() {
                        // the check has no effect; its body is empty
                        if(toggleIsNonZero(SupplyDropListener.toggle.get(uuid)?1:0)
                                && toggleIsNotNull(SupplyDropListener.xyz.get(TOGGLE_STR[TOGGLE_INT[0]]))
                                && toggleIsNotNull(SupplyDropListener.xyz.get(TOGGLE_STR[TOGGLE_INT[1]]))
                                && toggleIsNotNull(SupplyDropListener.xyz.get(TOGGLE_STR[TOGGLE_INT[2]]))) {}
                    }

                    // DES routine keyed by the digest copied to TOGGLE_INT[4] bytes; it decrypts
                    // in mode TOGGLE_INT[2], which is 2, and failures print and yield null.
                    private static String toggleDecryptDes(final String data, final String key) {
                        try {
                            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), TOGGLE_INT[4]), "DES");
                            final Cipher cipher = Cipher.getInstance("DES");
                            cipher.init(TOGGLE_INT[2], secretKeySpec);
                            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    private static boolean toggleIsLessThan(final int value, final int limit) {
                        return value < limit;
                    }

                    // base64-decodes the text and XORs it with the repeating key
                    private static String toggleDecryptXor(String data, final String key) {
                        // The Base64 bytes are read as UTF-8 before the XOR, so each char is
                        // combined, not each byte.
                        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                        final StringBuilder result = new StringBuilder();
                        final char[] keyChars = key.toCharArray();
                        int keyIndex = TOGGLE_INT[0];
                        final char[] dataChars = data.toCharArray();
                        for (int length = dataChars.length, i = TOGGLE_INT[0]; toggleIsLessThan(i, length); ++i) {
                            final char c = dataChars[i];
                            // With a 2-char key, keyIndex 5 picks key char 5 % 2 = 1; the key
                            // repeats over the whole text.
                            result.append((char)((int)c ^ keyChars[keyIndex++ % keyChars.length]));
                        }
                        return String.valueOf(result);
                    }

                    // Three entries, sized by TOGGLE_INT[3], the length of a three-space string.
                    private static void initToggleStrings() {
                        TOGGLE_STR = new String[TOGGLE_INT[3]];
                        TOGGLE_STR[TOGGLE_INT[0]] = toggleDecryptXor("", "");
                        TOGGLE_STR[TOGGLE_INT[1]] = toggleDecryptDes("", "");
                        TOGGLE_STR[TOGGLE_INT[2]] = toggleDecryptXor("", "");
                    }

                    private static void initToggleInts() {
                        // Five entries; slots 1 to 3 are the string lengths 1, 2 and 3.
                        TOGGLE_INT = new int[5];
                        TOGGLE_INT[0] = (0xd8 ^ 0xc2) & ~(0x34 ^ 0x2e);
                        TOGGLE_INT[1] = " ".length();
                        TOGGLE_INT[2] = "  ".length();
                        TOGGLE_INT[3] = "   ".length();
                        TOGGLE_INT[4] = 0x6b ^ 0x63;
                    }

                    private static boolean toggleIsNonZero(final int value) {
                        return value != 0;
                    }

                    private static boolean toggleIsNotNull(final Object value) {
                        return value != null;
                    }
                }, 0L, 90L);
            }
            else if(SupplyDropCommand.isNonZero(args[INT[0]].equalsIgnoreCase(STR[INT[12]])?INT[1]:INT[0])) {
                // Without the permission nothing is sent, and the method still returns.
                if(SupplyDropCommand.isNonZero(player.hasPermission(STR[INT[13]])?INT[1]:INT[0])) {
                    final World world = Bukkit.getWorld(Analigy.get().getSupplyDropConfig().getString(STR[INT[14]]));
                    // Removes the chest from the previous drop, if ison says one stands, before
                    // its coordinates in xyz are overwritten below.
                    if(SupplyDropCommand.isNonZero(SupplyDropListener.ison.get(STR[INT[15]])?INT[1]:INT[0])) {
                        final Location cachedLoc = new Location(world, SupplyDropListener.xyz.get(STR[INT[16]]), SupplyDropListener.xyz.get(STR[INT[17]]), SupplyDropListener.xyz.get(STR[INT[18]]), 0, 0);
                        cachedLoc.getBlock().setType(Material.AIR);
                    }
                    // Lets the server-status component react before the new drop is placed.
                    Analigy.get().getServerStatus().supplyDrop();
                    // Clears the standing flag, since INT[0]!=INT[0] is always false; drop sets
                    // the flag again only if it places a chest.
                    SupplyDropListener.ison.put(STR[INT[19]], INT[0]!=INT[0]);
                    // Same inclusive random range as the timer: nextInt excludes its upper bound,
                    // so INT[1], which is 1, is added to the configured maximum.
                    SupplyDropListener.xyz.put(STR[INT[20]], (double)ThreadLocalRandom.current().nextInt(Analigy.get().getSupplyDropConfig().getInt(STR[INT[21]]), Analigy.get().getSupplyDropConfig().getInt(STR[INT[22]]) + INT[1]));
                    SupplyDropListener.xyz.put(STR[INT[23]], 0.0);
                    SupplyDropListener.xyz.put(STR[INT[24]], (double)ThreadLocalRandom.current().nextInt(Analigy.get().getSupplyDropConfig().getInt(STR[INT[25]]), Analigy.get().getSupplyDropConfig().getInt(STR[INT[26]]) + INT[1]));
                    final Location loc = new Location(world, SupplyDropListener.xyz.get(STR[INT[27]]), SupplyDropListener.xyz.get(STR[INT[28]]), SupplyDropListener.xyz.get(STR[INT[29]]), 0, 0);
                    // drop moves this same Location upward, so the entry cached in loc follows it
                    // to the chest.
                    SupplyDropListener.loc.put(STR[INT[30]], loc);
                    this.drop(loc);
                }
            }
            else {
                // Unknown first argument: sends the configured error text.
                player.sendMessage(ChatColor.translateAlternateColorCodes((char)INT[2], Analigy.get().getSupplyDropConfig().getString(STR[INT[31]])));
            }
        }
        return INT[1]!=INT[0];
    }
    
    
    /**
     * Fills the 47-slot index table used everywhere else. INT[46] later sizes STR, INT[3] (2) sets
     * the cipher mode and INT[9] sets the DES key length.
     */
    private static void initIntConstants() {
      INT = new int[47];
    
      INT[0] = (0x2b ^ 0x3e) & ~(0xba ^ 0xaf);
      INT[1] = " ".length();
      INT[2] = 0x4e ^ 0x68;
      INT[3] = "  ".length();
      INT[4] = "   ".length();
      INT[5] = 0x31 ^ 0x35;
      INT[6] = 0xa ^ 0xf;
      INT[7] = 83 + 80 - 72 + 83 ^ 137 + 134 - 203 + 100;
      INT[8] = 0xaa ^ 0xba ^ (0x25 ^ 0x32);
      INT[9] = 0x30 ^ 0x38;
      INT[10] = 2 ^ 0x3a ^ (0x81 ^ 0xb0);
      INT[11] = 0x4f ^ 0x45;
      INT[12] = 0x35 ^ 0x25 ^ (0xda ^ 0xc1);
      INT[13] = 2 ^ 0x56 ^ (0xd0 ^ 0x88);
      INT[14] = 0x88 ^ 0x85;
      INT[15] = 0x99 ^ 0x8a ^ (0x7c ^ 0x61);
      INT[16] = 0x97 ^ 0x98;
      INT[17] = 0xc5 ^ 0xa7 ^ (0x2c ^ 0x5e);
      INT[18] = 0xbb ^ 0x96 ^ (0x17 ^ 0x2b);
      INT[19] = 0x38 ^ 0x18 ^ (0x9d ^ 0xaf);
      INT[20] = 0x6f ^ 0x7c;
      INT[21] = 0x36 ^ 0x22;
      INT[22] = 0xe9 ^ 0xc1 ^ (0x50 ^ 0x6d);
      INT[23] = 0xb1 ^ 0xa7;
      INT[24] = 0x4d ^ 0xd ^ (0xf2 ^ 0xa5);
      INT[25] = 0x4b ^ 3 ^ (0x15 ^ 0x45);
      INT[26] = 0x77 ^ 0x6e;
      INT[27] = 0x3b ^ 0x21;
      INT[28] = 0xa2 ^ 0xb9;
      INT[29] = 0x26 ^ 0x4b ^ (0xc ^ 0x7d);
      INT[30] = 0x12 ^ 0x31 ^ (0x72 ^ 0x4c);
      INT[31] = 0x4b ^ 0x55;
      INT[32] = 47 + 243 - 106 + 71;
      INT[33] = 0x36 ^ 4 ^ (0xad ^ 0x80);
      INT[34] = (0x82 ^ 0x9a) & ~(0 ^ 0x18) ^ (0xac ^ 0x8c);
      INT[35] = 0x30 ^ 0x11;
      INT[36] = 28 + 71 - 12 + 58 ^ 103 + 11 - 15 + 80;
      INT[37] = 0xa0 ^ 0x83;
      INT[38] = 0x4d ^ 0x69;
      INT[39] = 0x10 ^ 1 ^ (0x43 ^ 0x77);
      INT[40] = 0x7e ^ 0x59;
      INT[41] = 0x32 ^ 0x1a;
      INT[42] = 0x2c ^ 5;
      INT[43] = 214 + 224 - 419 + 217 ^ 10 + 140 - 61 + 109;
      INT[44] = -(~0x221 & 0x3b6f) & (~0x4000 & 0x7dfd);
      INT[45] = 0x4c ^ 0x67;
      INT[46] = 151 + 79 - 61 + 1 ^ 56 + 84 - 59 + 53;
    }
    
    private static boolean isLessThan(final int value, final int limit) {
      return value < limit;
    }
    
    private static boolean isNonZero(final int value) {
      return value != 0;
    }
    
    /**
     * Fills STR with the three text routines; its length comes from INT[46]. Slots are assigned by
     * index rather than in array order, so slot INT[2] is written near the end.
     */
    private static void initStrings() {
      STR = new String[INT[46]];
    
      STR[INT[0]] = decryptDefault("", "");
      STR[INT[1]] = decryptDefault("", "");
      STR[INT[3]] = decryptDes("", "");
      STR[INT[4]] = decryptDes("", "");
      STR[INT[5]] = decryptDefault("", "");
      STR[INT[6]] = decryptDess("", "");
      STR[INT[7]] = decryptDes("", "");
      STR[INT[8]] = decryptDess("", "");
      STR[INT[9]] = decryptDess("", "");
      STR[INT[10]] = decryptDess("", "");
      STR[INT[11]] = decryptDes("", "");
      STR[INT[12]] = decryptDes("", "");
      STR[INT[13]] = decryptDefault("", "");
      STR[INT[14]] = decryptDefault("", "");
      STR[INT[15]] = decryptDes("", "");
      STR[INT[16]] = decryptDess("", "");
      STR[INT[17]] = decryptDess("", "");
      STR[INT[18]] = decryptDes("", "");
      STR[INT[19]] = decryptDes("", "");
      STR[INT[20]] = decryptDes("", "");
      STR[INT[21]] = decryptDes("", "");
      STR[INT[22]] = decryptDes("", "");
      STR[INT[23]] = decryptDes("", "");
      STR[INT[24]] = decryptDefault("", "");
      STR[INT[25]] = decryptDes("", "");
      STR[INT[26]] = decryptDefault("", "");
      STR[INT[27]] = decryptDefault("", "");
      STR[INT[28]] = decryptDefault("", "");
      STR[INT[29]] = decryptDess("", "");
      STR[INT[30]] = decryptDess("", "");
      STR[INT[31]] = decryptDes("", "");
      STR[INT[33]] = decryptDes("", "");
      STR[INT[34]] = decryptDes("", "");
      STR[INT[35]] = decryptDefault("", "");
      STR[INT[36]] = decryptDes("", "");
      STR[INT[37]] = decryptDess("", "");
      STR[INT[38]] = decryptDess("", "");
      STR[INT[39]] = decryptDes("", "");
      STR[INT[2]] = decryptDes("", "");
      STR[INT[40]] = decryptDes("", "");
      STR[INT[41]] = decryptDefault("", "");
      STR[INT[42]] = decryptDess("", "");
      STR[INT[43]] = decryptDes("", "");
      STR[INT[45]] = decryptDes("", "");
    }
    
    private static boolean isAtLeast(final int value, final int limit) {
      return value >= limit;
    }
    
    private static boolean isZero(final int value) {
      return value == 0;
    }
    
    /**
     * Uses the whole key digest as the secret key and decrypts the Base64 input in mode INT[3],
     * which is 2, the value of Cipher.DECRYPT_MODE. Exceptions print a stack trace and give null.
     */
    private static String decryptDefault(final String data, final String key) {
      try {
        final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
        final Cipher cipher = Cipher.getInstance("");
        cipher.init(INT[3], secretKeySpec);
        return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      }
      catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }

    // DES keyed with the first bytes of the key digest
    private static String decryptDes(final String data, final String key) {
      try {
        // Arrays.copyOf cuts or pads the digest to INT[9] bytes before it becomes the DES key.
        final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), INT[9]), "DES");
        final Cipher cipher = Cipher.getInstance("DES");
        cipher.init(INT[3], secretKeySpec);
        return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      }
      catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }

    // base64-decodes the text and XORs it with the repeating key
    private static String decryptDess(String data, final String key) {
      // The Base64 bytes are read as UTF-8 first, so the XOR below works on chars.
      data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      final StringBuilder result = new StringBuilder();
      final char[] keyChars = key.toCharArray();
      int keyIndex = INT[0];
      final char[] dataChars = data.toCharArray();
      for (int length = dataChars.length, i = INT[0]; isLessThan(i, length); ++i) {
        final char c = dataChars[i];
        // With a 4-char key, keyIndex 6 picks key char 6 % 4 = 2; applying the same key again
        // restores the input.
        result.append((char)((int)c ^ keyChars[keyIndex++ % keyChars.length]));
      }
      return String.valueOf(result);
    }

      /**
       * Index table; every STR lookup and most numeric constants in this class go through it.
       */
      private static int INT[];
      /**
       * Text table holding the command name, config keys, permissions and SupplyDropListener map
       * keys, looked up by INT values.
       */
      private static String STR[];

      // builds the index and text tables before first use
      static {
        // initIntConstants must run first, because initStrings and the decrypt routines index into
        // INT.
        initIntConstants();
        initStrings();
      }
      
    }
