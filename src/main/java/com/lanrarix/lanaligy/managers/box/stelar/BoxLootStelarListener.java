/*
 * Runs a loot-box mini-game on a Bukkit server. Right-clicking a configured box item rebuilds two
 * weighted reward pools, takes one box item from the player and opens a chest menu. Clicks in that
 * menu turn regular or final trigger items into configured rewards and run their commands.
 * OPENED_BOXES is shared by the click, close and final-reward paths: regular claims raise a
 * per-player count, and only a count of nine or more unlocks the final reward. Config paths and
 * messages come from two lookup tables that the static block fills at class load, before any
 * handler runs.
 */
package com.lanrarix.lanaligy.managers.box.stelar;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.managers.box.utils.Builder;
import com.lanrarix.lanaligy.managers.box.utils.ColorUtils;
import com.lanrarix.items.utils.CraftAction;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.util.com.google.common.primitives.Ints;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;

public class BoxLootStelarListener implements Listener {

    /**
     * Counts, per player UUID, the regular rewards claimed since the menu last opened. Entries are
     * removed when the menu closes or when the final reward is paid out.
     */
    public static HashMap<UUID, Integer> OPENED_BOXES = new HashMap<>();
    /**
     * Weighted list of final-reward config keys: setupChances adds each key as many times as its
     * configured pool value, so a uniform pick from this list is a weighted draw.
     */
    public static ArrayList<String> FINAL_ITEMS = new ArrayList<>();
    /**
     * Weighted list of regular-reward config keys, built the same way as FINAL_ITEMS. Both lists
     * are static and cleared on every box open, so one player's open rebuilds the pools for
     * everyone.
     */
    public static ArrayList<String> REGULAR_ITEMS = new ArrayList<>();
    
    /**
     * Decoded strings holding config paths, path fragments and message text, indexed through
     * intTable.
     */
    private static String[] stringTable;
    
    /**
     * Index-to-int lookup used for slots, counts, flags and stringTable positions; most entries
     * equal their index, but entries 19 to 40 are remapped.
     */
    private static int[] intTable;

    // Lookup tables are filled once when the class loads.
    static {
        initIntTable();
        initStringTable();
    }

    /**
     * Creating an instance registers all four handlers with the server's plugin manager, under the
     * plugin returned by Analigy.get().
     */
    public BoxLootStelarListener() {
        PluginManager manager = Bukkit.getServer().getPluginManager();
        manager.registerEvents(this, Analigy.get());
    }

    /**
     * Handles clicks inside the box menu. A click on the regular trigger material or the final
     * trigger material pays a reward; any other named item in that menu only has its click
     * cancelled.
     */
    @EventHandler
    public void click(InventoryClickEvent event) {
        // The outside check runs first so the clicked-inventory title lookup below only runs for
        // clicks that land on a slot.
        if (event.getSlotType() == InventoryType.SlotType.OUTSIDE) return;
        // The menu is recognised only by its colour-translated title, compared case-insensitively,
        // so other inventories with the same title are handled too.
        if (!event.getClickedInventory().getName().equalsIgnoreCase(ColorUtils.Color(Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[28]])))) return;
        if (event.getCurrentItem() == null) return;

        if (event.getCurrentItem().getType() == null) return;
        // Items without meta or a display name return here before any cancel, so such clicks go
        // through.
        if (event.getCurrentItem().getItemMeta() == null) return;
        if (event.getCurrentItem().getItemMeta().getDisplayName() == null) return;
        Player whoClicked = (Player) event.getWhoClicked();


        // Regular branch: the clicked item's type must equal the Material named in config;
        // Material.valueOf throws if the configured name is not a constant.
        if (event.getCurrentItem().getType() == Material.valueOf(Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[29]]))) {
            // intTable[1] is 1, so this always cancels the click and the item stays in the menu.
            event.setCancelled(intTable[1] != 0);

            Random rand = new Random();
            // A uniform index into REGULAR_ITEMS picks a key with probability weight/total. With
            // keys a (pool 3) and b (pool 1), the list is [a,a,a,b] and a wins 3 times in 4. An
            // empty list makes nextInt throw IllegalArgumentException.
            int randomIndex = rand.nextInt(REGULAR_ITEMS.size());
            // Each reward property is read from a path made of a prefix string, the chosen key and
            // a suffix string, so every reward key needs its own block of settings in the box
            // config.
            int chance = Analigy.get().getBoxStelarConfig().getInt(String.valueOf(new StringBuilder().append(stringTable[intTable[30]]).append(REGULAR_ITEMS.get(randomIndex)).append(stringTable[intTable[31]])));
            String name = Analigy.get().getBoxStelarConfig().getString(String.valueOf(new StringBuilder().append(stringTable[intTable[32]]).append(REGULAR_ITEMS.get(randomIndex)).append(stringTable[intTable[33]])));
            Material material = Material.valueOf(Analigy.get().getBoxStelarConfig().getString(String.valueOf(new StringBuilder().append(stringTable[intTable[22]]).append(REGULAR_ITEMS.get(randomIndex)).append(stringTable[intTable[23]]))));
            List<String> commands = Analigy.get().getBoxStelarConfig().getStringList(String.valueOf(new StringBuilder().append(stringTable[intTable[24]]).append(REGULAR_ITEMS.get(randomIndex)).append(stringTable[intTable[34]])));
            int amount = Analigy.get().getBoxStelarConfig().getInt(String.valueOf(new StringBuilder().append(stringTable[intTable[35]]).append(REGULAR_ITEMS.get(randomIndex)).append(stringTable[intTable[36]])));
            short data = (short) Analigy.get().getBoxStelarConfig().getInt(String.valueOf(new StringBuilder().append(stringTable[intTable[37]]).append(REGULAR_ITEMS.get(randomIndex)).append(stringTable[intTable[38]])));
            List<String> enchantments = Analigy.get().getBoxStelarConfig().getStringList(String.valueOf(new StringBuilder().append(stringTable[intTable[39]]).append(REGULAR_ITEMS.get(randomIndex)).append(stringTable[intTable[40]])));
            List<String> lore = Analigy.get().getBoxStelarConfig().getStringList(String.valueOf(new StringBuilder().append(stringTable[intTable[25]]).append(REGULAR_ITEMS.get(randomIndex)).append(stringTable[intTable[41]])));
            
            // The reward stack is built from the looked-up material, name, data value, amount and
            // lore before enchantments are added.
            ItemStack item = Builder.nameItem(material, name, data, amount, lore);

            if (isNonZero(enchantments.size())) {
                for (String e : enchantments) {

                    // Each enchantment entry is split on a separator: the part before it is looked
                    // up as a Bukkit enchantment name, and the part after it is the level.
                    Enchantment enchantment = Enchantment.getByName(e.split(stringTable[intTable[42]])[intTable[0]]);
                    // Ints.tryParse returns null for a non-numeric level, and unboxing that null
                    // into int throws NullPointerException.
                    int level = Ints.tryParse(e.split(stringTable[intTable[43]])[intTable[1]]);

                    item.addUnsafeEnchantment(enchantment, level);
                }
            }

            // The reward replaces the clicked trigger item in the same slot, so that slot triggers
            // again only if the reward has a trigger material.
            event.getClickedInventory().setItem(event.getSlot(), item);

            // In each configured command, a placeholder is replaced with the clicker's name, and
            // the result is handed with the player to CraftAction.executeActions.
            commands.forEach(command -> {
                command = command.replace(stringTable[intTable[80]], whoClicked.getName());
                CraftAction.executeActions(whoClicked, command);
            });

            // The chat message joins the prefix, fixed text, the reward name and a configured
            // string, then translates colour codes on the whole result.
            whoClicked.sendMessage(ColorUtils.Color(String.valueOf(new StringBuilder().append(ColorUtils.PREFIX).append(stringTable[intTable[44]]).append(name).append(stringTable[intTable[45]]).append(Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[46]])).append(stringTable[intTable[47]]))));
            whoClicked.playSound(whoClicked.getLocation(), Sound.NOTE_BASS, 5, 5);

            // First claim stores 1; each later claim adds intTable[1], which is 1. After nine
            // regular clicks the count is 9, which is enough to unlock the final branch.
            if (isNonZero(OPENED_BOXES.containsKey(event.getWhoClicked().getUniqueId()) ? 1 : 0)) {
                OPENED_BOXES.put(event.getWhoClicked().getUniqueId(), OPENED_BOXES.get(event.getWhoClicked().getUniqueId()) + intTable[1]);
                return;
            }
            OPENED_BOXES.put(event.getWhoClicked().getUniqueId(), 1);
        } else if (event.getCurrentItem().getType() == Material.valueOf(Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[48]]))) {
            // Final branch, taken when the clicked type matches a second configured Material; like
            // the regular branch, it cancels the click first.
            event.setCancelled(intTable[1] != 0);

            // intTable[9] is 9, so a player with no entry or fewer than nine regular claims gets
            // the configured refusal message and nothing else happens.
            if (!OPENED_BOXES.containsKey(event.getWhoClicked().getUniqueId()) || isLessThan(OPENED_BOXES.get(event.getWhoClicked().getUniqueId()), intTable[9])) {
                whoClicked.sendMessage(ColorUtils.Color(stringTable[intTable[49]]));
                return;
            }

            Random rand = new Random();
            int chance;
            // Draws from FINAL_ITEMS with the same weighted-list scheme; an empty final pool
            // throws here in the same way as the regular pool.
            int randomIndex = rand.nextInt(FINAL_ITEMS.size());
            chance = Analigy.get().getBoxStelarConfig().getInt(String.valueOf(new StringBuilder().append(stringTable[intTable[50]]).append(FINAL_ITEMS.get(randomIndex)).append(stringTable[intTable[51]])));
            String name = Analigy.get().getBoxStelarConfig().getString(String.valueOf(new StringBuilder().append(stringTable[intTable[52]]).append(FINAL_ITEMS.get(randomIndex)).append(stringTable[intTable[53]])));
            Material material = Material.valueOf(Analigy.get().getBoxStelarConfig().getString(String.valueOf(new StringBuilder().append(stringTable[intTable[54]]).append(FINAL_ITEMS.get(randomIndex)).append(stringTable[intTable[55]]))));
            List<String> commands = Analigy.get().getBoxStelarConfig().getStringList(String.valueOf(new StringBuilder().append(stringTable[intTable[56]]).append(FINAL_ITEMS.get(randomIndex)).append(stringTable[intTable[57]])));
            int amount = Analigy.get().getBoxStelarConfig().getInt(String.valueOf(new StringBuilder().append(stringTable[intTable[58]]).append(FINAL_ITEMS.get(randomIndex)).append(stringTable[intTable[59]])));
            short data = (short) Analigy.get().getBoxStelarConfig().getInt(String.valueOf(new StringBuilder().append(stringTable[intTable[60]]).append(FINAL_ITEMS.get(randomIndex)).append(stringTable[intTable[61]])));
            List<String> enchantments = Analigy.get().getBoxStelarConfig().getStringList(String.valueOf(new StringBuilder().append(stringTable[intTable[62]]).append(FINAL_ITEMS.get(randomIndex)).append(stringTable[intTable[63]])));
            List<String> lore = Analigy.get().getBoxStelarConfig().getStringList(String.valueOf(new StringBuilder().append(stringTable[intTable[64]]).append(FINAL_ITEMS.get(randomIndex)).append(stringTable[intTable[65]])));

            // Built exactly as in the regular branch, but from the final-reward paths.
            ItemStack item = Builder.nameItem(material, name, data, amount, lore);

           
           if (isNonZero(enchantments.size())) {
                for (String e : enchantments) {

                    Enchantment enchantment = Enchantment.getByName(e.split(stringTable[intTable[66]])[intTable[0]]);
                    // The same tryParse unboxing applies: a missing or non-numeric level throws
                    // before the enchantment is applied.
                    int level = Ints.tryParse(e.split(stringTable[intTable[67]])[intTable[1]]);

                    item.addUnsafeEnchantment(enchantment, level);
                }
            }

            // As in the regular branch, the reward replaces the clicked slot's item.
            event.getClickedInventory().setItem(event.getSlot(), item);

            commands.forEach(command -> {
                // Uses a separate stringTable entry for the placeholder than the regular branch,
                // so the two placeholders can differ.
                command = command.replace(stringTable[intTable[79]], whoClicked.getName());
                CraftAction.executeActions(whoClicked, command);
            });

            whoClicked.sendMessage(ColorUtils.Color(String.valueOf(new StringBuilder().append(ColorUtils.PREFIX).append(stringTable[intTable[68]]).append(name).append(stringTable[intTable[69]]).append(Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[70]])).append(stringTable[intTable[71]]))));
            // Removing the count makes a further final reward need nine new regular claims.
            OPENED_BOXES.remove(whoClicked.getUniqueId());
            whoClicked.playSound(whoClicked.getLocation(), Sound.NOTE_BASS, 5, 5);
        } else event.setCancelled(intTable[1] != 0);
    }

    /**
     * Stops players not in creative mode from placing ender chests: they get a message and the
     * placement is cancelled. Creative players can still place them.
     */
    @EventHandler
    public void place(BlockPlaceEvent event) {
       if (event.getBlockPlaced().getType() == Material.ENDER_CHEST) {
            if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
                event.getPlayer().sendMessage(ColorUtils.Color(stringTable[intTable[21]]));
                event.setCancelled(intTable[1] != 0);
            }
        }
    }

    /**
     * Opens the box menu when a player right-clicks, in air or on a block, while holding the
     * configured box item.
     */
    @EventHandler
    public void onRightClick(PlayerInteractEvent event) {
        // The nested checks let either right-click action through and return on every other
        // action.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK)
            if (event.getAction() != Action.RIGHT_CLICK_AIR)
                return;
        if (event.getItem() == null) return;
        if (event.getItem().getType() == null) return;

        // The material check comes before the meta checks, so items of other types leave without
        // touching their meta.
        if (event.getItem().getType() != Material.valueOf(Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[0]]))) {
            return;
        }
        if (event.getItem().getItemMeta() == null) return;
        if (event.getItem().getItemMeta().getDisplayName() == null) return;
        // The held item must also carry the configured display name after colour translation,
        // compared case-insensitively.
        if (!event.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(ColorUtils.Color(Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[1]])))) return;

        // Pools are rebuilt from the current config on every open, so config edits to weights take
        // effect on the next open.
        setupChances();

        // The menu has no holder, and its size and title come from config. Later handlers
        // recognise it only by that title.
        Inventory stelar = Bukkit.createInventory(null, Analigy.get().getBoxStelarConfig().getInt(stringTable[intTable[2]]), ColorUtils.Color(Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[3]])));

        ItemStack frame = Builder.nameItem(
                Material.valueOf(Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[4]])),
                Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[5]]),
                (short) Analigy.get().getBoxStelarConfig().getInt(stringTable[intTable[6]]),
                Analigy.get().getBoxStelarConfig().getInt(stringTable[intTable[7]]),
                Analigy.get().getBoxStelarConfig().getStringList(stringTable[intTable[8]])
        );
        ItemStack paneItem = Builder.nameItem(
                Material.valueOf(Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[9]])),
                Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[10]]),
                (short) Analigy.get().getBoxStelarConfig().getInt(stringTable[intTable[11]]),
                Analigy.get().getBoxStelarConfig().getInt(stringTable[intTable[12]]),
                Analigy.get().getBoxStelarConfig().getStringList(stringTable[intTable[13]])
        );
        // The filler uses an empty lore list: intTable[0] is 0, so the array passed to asList has
        // length zero.
        ItemStack empty = Builder.nameItem(
                Material.valueOf(Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[14]])),
                Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[15]]),
                (short) Analigy.get().getBoxStelarConfig().getInt(stringTable[intTable[16]]),
                Analigy.get().getBoxStelarConfig().getInt(stringTable[intTable[17]]),
                Arrays.asList(new String[intTable[0]])
        );

        // Fills slots 0 up to the configured count minus one with the filler. A count larger than
        // the inventory size makes setItem fail with an out-of-range slot.
        for (int i = intTable[0]; isLessThan(i, Analigy.get().getBoxStelarConfig().getInt(stringTable[intTable[18]])); i++) {
            stelar.setItem(i, empty);
        }

        // Frame items go to slots 12–14, 21–23 and 30–32. Because of the remapped lookup,
        // intTable[19] to intTable[24] hold 21, 22, 23, 30, 31 and 32.
        stelar.setItem(intTable[12], frame);
        stelar.setItem(intTable[13], frame);
        stelar.setItem(intTable[14], frame);

        stelar.setItem(intTable[19], frame);
        stelar.setItem(intTable[20], frame);
        stelar.setItem(intTable[21], frame);

        stelar.setItem(intTable[22], frame);
        stelar.setItem(intTable[23], frame);
        stelar.setItem(intTable[24], frame);

        // intTable[25] holds 40, so the pane item goes to slot 40.
        stelar.setItem(intTable[25], paneItem);

        // Builds an amount-1 copy of the box item, so that removeItem below takes only one
        // matching item from the player.
        ItemStack open = Builder.nameItem(
                Material.valueOf(Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[26]])),
                Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[27]]),
                (short) Analigy.get().getBoxStelarConfig().getInt(stringTable[intTable[19]]),
                intTable[1],
                Analigy.get().getBoxStelarConfig().getStringList(stringTable[intTable[20]])
        );

        PlayerInventory inventory = event.getPlayer().getInventory();

        // Bukkit's removeItem matches stacks that are similar to the given item. If the player's
        // box item differs in meta from this built copy, nothing is removed, but the menu still
        // opens.
        inventory.removeItem(new ItemStack[]{open});

        // The menu opens after the box is consumed; OPENED_BOXES is not touched here, so a
        // player's count starts from whatever the close handler left.
        event.getPlayer().openInventory(stelar);
    }

    /**
     * Closing a menu with the configured title drops the player's count, so progress toward the
     * final reward never lasts past one menu session.
     */
    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (event.getInventory().getName().equalsIgnoreCase(ColorUtils.Color(Analigy.get().getBoxStelarConfig().getString(stringTable[intTable[72]]))))
            if (OPENED_BOXES.containsKey(event.getPlayer().getUniqueId()))
                OPENED_BOXES.remove(event.getPlayer().getUniqueId());
    }

    /**
     * Clears both pools, then adds each direct child key of two config sections as many times as
     * its pool value. Example: keys x pool 2 and y pool 0 give [x,x]. A zero or negative pool
     * leaves the key out, and a missing section makes getConfigurationSection return null.
     */
    public void setupChances() {
        REGULAR_ITEMS.clear();
        FINAL_ITEMS.clear();
        // intTable[0] != 0 is false, so getKeys returns only the direct child keys, not nested
        // paths.
        for (String key : Analigy.get().getBoxStelarConfig().getConfiguration().getConfigurationSection(stringTable[intTable[73]]).getKeys(intTable[0] != 0)) {
            int pool = Analigy.get().getBoxStelarConfig().getInt(String.valueOf(new StringBuilder().append(stringTable[intTable[74]]).append(key).append(stringTable[intTable[75]])));
            for (int i = intTable[0]; isLessThan(i, pool); i++)
                REGULAR_ITEMS.add(key);
        }
        for (String key : Analigy.get().getBoxStelarConfig().getConfiguration().getConfigurationSection(stringTable[intTable[76]]).getKeys(intTable[0] != 0)) {
            int pool = Analigy.get().getBoxStelarConfig().getInt(String.valueOf(new StringBuilder().append(stringTable[intTable[77]]).append(key).append(stringTable[intTable[78]])));
            for (int i = intTable[0]; isLessThan(i, pool); i++)
                FINAL_ITEMS.add(key);
        }
    }

    /**
     * Decodes one table entry. A digest of the key text is cut to 8 bytes for a DES key, the
     * Base64 text is decoded and deciphered, and the bytes are read as UTF-8.
     */
    private static String decryptDes(final String encoded, final String keyText) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] key = digest.digest(keyText.getBytes(StandardCharsets.UTF_8));
            // intTable[8] is 8, and DES keys are 8 bytes long, so Arrays.copyOf keeps the first 8
            // digest bytes.
            key = Arrays.copyOf(key,  intTable[8]);
            final SecretKey secretKey = new SecretKeySpec(key, "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // intTable[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intTable[2], secretKey);
            final byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same decoding steps as decryptDes, but the full digest is used as the key, with no
     * truncation.
     */
    private static String decryptDesAlt(final String encoded, final String keyText) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] key = digest.digest(keyText.getBytes(StandardCharsets.UTF_8));
            final SecretKey secretKey = new SecretKeySpec(key, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], secretKey);
            final byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes the input to a UTF-8 string, then XORs each character with the key character
     * at the same position modulo the key length. For a 3-character key, character 4 uses key
     * character 1.
     */
    private static String xorDecode(String encoded, String keyText) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();

        // j always equals i, and the modulo makes the key repeat across the text.
        for (int i = intTable[0], j = intTable[0]; isLessThan(i, encoded.toCharArray().length); i++, j++) {
            builder.append((char) (encoded.toCharArray()[i] ^ keyText.toCharArray()[j % keyText.toCharArray().length]));
        }

        return String.valueOf(builder);
    }
    
    /**
     * Wraps a non-zero test so that int results such as list sizes or 1/0 flags can be used as
     * conditions.
     */
    private static boolean isNonZero(int status) {
        return status != 0;
    }
    /**
     * Strict less-than comparison, used for loop bounds and the nine-claim threshold.
     */
    private static boolean isLessThan(int index, int bound) {
        return index < bound;
    }
    /**
     * Must run before initStringTable, because the string table's size and indices, and both
     * decrypt methods, read this table.
     */
    private static void initIntTable() {
        intTable = new int[82];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 7;
        intTable[8] = 8;
        intTable[9] = 9;
        intTable[10] = 10;
        intTable[11] = 11;
        intTable[12] = 12;
        intTable[13] = 13;
        intTable[14] = 14;
        intTable[15] = 15;
        intTable[16] = 16;
        intTable[17] = 17;
        intTable[18] = 18;
        // Remapped block: entries 19–40 do not equal their index, for example intTable[19] is 21
        // and intTable[26] is 19. Changing these values moves menu slots and changes which strings
        // are read.
        intTable[19] = 21;
        intTable[20] = 22;
        intTable[21] = 23;
        intTable[22] = 30;
        intTable[23] = 31;
        intTable[24] = 32;
        intTable[25] = 40;
        intTable[26] = 19;
        intTable[27] = 20;
        intTable[28] = 24;
        intTable[29] = 25;
        intTable[30] = 26;
        intTable[31] = 27;
        intTable[32] = 28;
        intTable[33] = 29;
        intTable[34] = 33;
        intTable[35] = 34;
        intTable[36] = 35;
        intTable[37] = 36;
        intTable[38] = 37;
        intTable[39] = 38;
        intTable[40] = 39;
        intTable[41] = 41;
        intTable[42] = 42;
        intTable[43] = 43;
        intTable[44] = 44;
        intTable[45] = 45;
        intTable[46] = 46;
        intTable[47] = 47;
        intTable[48] = 48;
        intTable[49] = 49;
        intTable[50] = 50;
        intTable[51] = 51;
        intTable[52] = 52;
        intTable[53] = 53;
        intTable[54] = 54;
        intTable[55] = 55;
        intTable[56] = 56;
        intTable[57] = 57;
        intTable[58] = 58;
        intTable[59] = 59;
        intTable[60] = 60;
        intTable[61] = 61;
        intTable[62] = 62;
        intTable[63] = 63;
        intTable[64] = 64;
        intTable[65] = 65;
        intTable[66] = 66;
        intTable[67] = 67;
        intTable[68] = 68;
        intTable[69] = 69;
        intTable[70] = 70;
        intTable[71] = 71;
        intTable[72] = 72;
        intTable[73] = 73;
        intTable[74] = 74;
        intTable[75] = 75;
        intTable[76] = 76;
        intTable[77] = 77;
        intTable[78] = 78;
        intTable[79] = 79;
        intTable[80] = 80;
        intTable[81] = 81;
    }

    /**
     * Decodes every entry with one of three decoders. Through the intTable mapping, each of the 81
     * positions is assigned exactly once, in mixed order.
     */
    private static void initStringTable() {
        // intTable[81] is 81, giving indices 0 to 80. That covers intTable[80], the highest
        // position the handlers use.
        stringTable = new String[intTable[81]];
        stringTable[intTable[0]] = decryptDes("", "");
        stringTable[intTable[1]] = decryptDesAlt("", "");
        stringTable[intTable[2]] = decryptDesAlt("", "");
        stringTable[intTable[3]] = decryptDesAlt("", "");
        stringTable[intTable[4]] = xorDecode("", "");
        stringTable[intTable[5]] = decryptDesAlt("", "");
        stringTable[intTable[6]] = decryptDesAlt("", "");
        stringTable[intTable[7]] = decryptDesAlt("", "");
        stringTable[intTable[8]] = xorDecode("", "");
        stringTable[intTable[9]] = decryptDesAlt("", "");
        stringTable[intTable[10]] = decryptDes("", "");
        stringTable[intTable[11]] = xorDecode("", "");
        stringTable[intTable[12]] = xorDecode("", "");
        stringTable[intTable[13]] = decryptDes("", "");
        stringTable[intTable[14]] = xorDecode("", "");
        stringTable[intTable[15]] = decryptDes("", "");
        stringTable[intTable[16]] = decryptDes("", "");
        stringTable[intTable[17]] = decryptDes("", "");
        stringTable[intTable[18]] = decryptDesAlt("", "");
        stringTable[intTable[26]] = decryptDesAlt("", "");
        stringTable[intTable[27]] = xorDecode("", "");
        stringTable[intTable[19]] = decryptDes("", "");
        stringTable[intTable[20]] = decryptDesAlt("", "");
        stringTable[intTable[21]] = decryptDes("", "");
        stringTable[intTable[28]] = decryptDesAlt("", "");
        stringTable[intTable[29]] = decryptDesAlt("", "");
        stringTable[intTable[30]] = xorDecode("", "");
        stringTable[intTable[31]] = xorDecode("", "");
        stringTable[intTable[32]] = decryptDes("", "");
        stringTable[intTable[33]] = decryptDesAlt("", "");
        stringTable[intTable[22]] = decryptDesAlt("", "");
        stringTable[intTable[23]] = decryptDesAlt("", "");
        stringTable[intTable[24]] = xorDecode("", "");
        stringTable[intTable[34]] = xorDecode("", "");
        stringTable[intTable[35]] = decryptDes("", "");
        stringTable[intTable[36]] = decryptDesAlt("", "");
        stringTable[intTable[37]] = xorDecode("", "");
        stringTable[intTable[38]] = xorDecode("", "");
        stringTable[intTable[39]] = decryptDesAlt("", "");
        stringTable[intTable[40]] = decryptDes("",
                "");
        stringTable[intTable[25]] = decryptDes("",
                "");
        stringTable[intTable[41]] = xorDecode("",
                "");
        stringTable[intTable[42]] = xorDecode("",
                "");
        stringTable[intTable[43]] = decryptDesAlt("",
                "");
        stringTable[intTable[44]] = xorDecode("", "");
        stringTable[intTable[45]] = decryptDesAlt("",
                "");
        stringTable[intTable[46]] = xorDecode("",
                "");
        stringTable[intTable[47]] = decryptDesAlt("",
                "");
        stringTable[intTable[48]] = xorDecode("",
                "");
        stringTable[intTable[49]] = xorDecode("",
                "");
        stringTable[intTable[50]] = decryptDes("", "");
        stringTable[intTable[51]] = decryptDesAlt("",
                "");
        stringTable[intTable[52]] = decryptDes("", "");
        stringTable[intTable[53]] = decryptDes("",
                "");
        stringTable[intTable[54]] = decryptDes("", "");
        stringTable[intTable[55]] = xorDecode("",
                "");
        stringTable[intTable[56]] = decryptDes("",
                "");
        stringTable[intTable[57]] = decryptDesAlt("",
                "");
        stringTable[intTable[58]] = decryptDes("",
                "");
        stringTable[intTable[59]] = decryptDesAlt("",
                "");
        stringTable[intTable[60]] = decryptDes("", "");
        stringTable[intTable[61]] = decryptDes("",
                "");
        stringTable[intTable[62]] = decryptDes("", "");
        stringTable[intTable[63]] = decryptDes("",
                "");
        stringTable[intTable[64]] = decryptDes("", "");
        stringTable[intTable[65]] = decryptDes("", "");
        stringTable[intTable[66]] = decryptDes("", "");
        stringTable[intTable[67]] = xorDecode("", "");
        stringTable[intTable[68]] = xorDecode("", "");
        stringTable[intTable[69]] = decryptDes("",
                "");
        stringTable[intTable[70]] = xorDecode("",
                "");
        stringTable[intTable[71]] = xorDecode("",
                "");
        stringTable[intTable[72]] = decryptDes("", "");
        stringTable[intTable[73]] = decryptDesAlt("",
                "");
        stringTable[intTable[74]] = xorDecode("",
                "");
        stringTable[intTable[75]] = xorDecode("", "");
        stringTable[intTable[76]] = decryptDes("", "");
        stringTable[intTable[77]] = decryptDesAlt("",
                "");
        stringTable[intTable[78]] = decryptDesAlt("",
                "");
        stringTable[intTable[79]] = decryptDes("",
                "");
        stringTable[intTable[80]] = decryptDesAlt("",
                "");
    }
}
