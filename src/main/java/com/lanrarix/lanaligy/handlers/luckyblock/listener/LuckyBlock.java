/*
 * Turns sponge blocks into lucky blocks and opens a category menu from a configured item. Placing
 * a sponge tags its block state with metadata. Breaking a sponge whose state carries the metadata
 * key cancels the normal break and clears the block. It then drops one to three items picked at
 * random from ten fixed stacks and messages the player. Right-clicking air with an item similar to
 * the one built from the lucky-block config opens a LuckyBlockCategoryMenu. Keys and message paths
 * come from stringConstants, filled in the static block after intConstants.
 */
package com.lanrarix.lanaligy.handlers.luckyblock.listener;

import com.google.common.collect.Lists;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.luckyblock.menu.LuckyBlockCategoryMenu;
import com.lanrarix.lanaligy.handlers.luckyblock.utils.ChatUtil;
import com.lanrarix.lanaligy.handlers.luckyblock.utils.ItemMaker;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class LuckyBlock implements Listener {
    private static String[] stringConstants;
    private static int[] intConstants;
    private Analigy main;

    public LuckyBlock(Analigy main) {
        this.main = main;
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        if (IS_NOT_NULL(e.getBlock().getType())) {
            if (IS_NOT_ZERO(e.getBlock().getType().equals(Material.SPONGE) ? 1 : 0)) {
                BlockState state = e.getBlock().getState();
                // The metadata value is null and owned by the plugin instance; onBreak only checks
                // whether the key is present.
                state.setMetadata(stringConstants[intConstants[0]], new FixedMetadataValue(Analigy.get(), null));
            }
        }
    }

    // Decrypts with DES, keyed by a truncated digest of the key string
    private static String decryptDes(String encoded, String key) {
        try {
            // Builds a DES key from the digest cut or zero-padded to intConstants[8] bytes,
            // decrypts in mode intConstants[2] (2, Cipher.DECRYPT_MODE), and returns null after
            // printing any exception.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private static boolean isLessThan(int first, int second) {
        return first < second;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String encoded, String key) {
        // The key repeats through keyIndex modulo its length, so with a 2-char key, index 3 uses
        // key char 1. An empty key with non-empty input throws ArithmeticException.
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
            // 1 >= 2 is false, so this return never fires and the loop always runs to the end of
            // the input.
            if (" ".length() >= "  ".length()) {
                return null;
            }
        }
        return String.valueOf(builder);
    }

    private static boolean IS_NULL(Object object) {
        return object == null;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        if (IS_NOT_NULL(e.getBlock().getType())) {
            if (IS_NOT_ZERO(e.getBlock().getType().equals(Material.SPONGE) ? 1 : 0)) {
                // Only sponges with the metadata key react; plain sponges break normally.
                if (IS_NOT_ZERO(e.getBlock().getState().hasMetadata(stringConstants[intConstants[1]]) ? 1 : 0)) {
                    // intConstants[1] is 1, so the event is always cancelled here, which stops the
                    // vanilla drop. Setting the block to AIR then removes it by hand.
                    e.setCancelled(intConstants[1] != 0);
                    e.getBlock().setType(Material.AIR);
                    // Ten single-item stacks, each equally likely on every pick. The same stack
                    // can be chosen more than once in one break.
                    List<ItemStack> drops = Lists.newArrayList();
                    drops.add(new ItemStack(Material.DIAMOND));
                    "".length();
                    drops.add(new ItemStack(Material.EMERALD));
                    "".length();
                    drops.add(new ItemStack(Material.DIAMOND_BLOCK));
                    "".length();
                    drops.add(new ItemStack(Material.EMERALD_BLOCK));
                    "".length();
                    drops.add(new ItemStack(Material.COAL));
                    "".length();
                    drops.add(new ItemStack(Material.COAL_BLOCK));
                    "".length();
                    drops.add(new ItemStack(Material.GOLD_INGOT));
                    "".length();
                    drops.add(new ItemStack(Material.GOLD_BLOCK));
                    "".length();
                    drops.add(new ItemStack(Material.IRON_INGOT));
                    "".length();
                    drops.add(new ItemStack(Material.IRON_BLOCK));
                    "".length();
                    // Drops one to three random items
                    for (int i = (int) (Math.random() * 3.0D + 1.0D), j = intConstants[0]; isLessThan(j, i); j++) {
                        // A new Random is made each pass; nextInt(10) gives an index from 0 to 9.
                        ItemStack items = drops.get(new Random().nextInt(drops.size()));
                        // dropItemNaturally spawns the stack at the broken block's location with a
                        // small random offset.
                        e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), items);
                        "".length();
                        if (null != null) {
                            return;
                        }
                    }
                    // The message text is sent as stored in the message config, with no
                    // colour-code translation.
                    e.getPlayer().sendMessage(Analigy.get().getMessageConfig().getString(
                            stringConstants[intConstants[2]]));
                    // The key is removed from a fresh state snapshot of the block, now AIR, with
                    // the plugin as owner.
                    e.getBlock().getState().removeMetadata(
                            stringConstants[intConstants[3]], Analigy.get());
                }
            }
        }
    }

    private static boolean IS_NOT_NULL(Object object) {
        return object != null;
    }

    private static boolean IS_NOT_ZERO(int value) {
        return value != 0;
    }

    @EventHandler
    public void clickPackage(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        List<String> lore = main.getLuckyblockConfig().getStringList(
                stringConstants[intConstants[4]]);
        String name = main.getLuckyblockConfig().getString(stringConstants[
                intConstants[5]]);
        String materialString = main.getLuckyblockConfig().getString(
                stringConstants[intConstants[6]]);
        // Reference equality is enough because Action values are enum constants. Only
        // RIGHT_CLICK_AIR counts, so right-clicking a block never opens the menu.
        if (IS_SAME(e.getAction(), Action.RIGHT_CLICK_AIR)) {
            // getItem is null when the hand is empty, and the isSimilar call below would fail on
            // it.
            if (IS_NULL(e.getItem())) {
                return;
            }
            // isSimilar compares type and meta but not stack size, so a stack of any amount
            // matches if name and lore, formatted through ChatUtil, equal the configured ones. An
            // unknown material name makes Material.valueOf throw.
            if (IS_NOT_ZERO(e.getItem().isSimilar(new ItemMaker(Material.valueOf(materialString)).setLore(
                    ChatUtil.list(lore)).setName(ChatUtil.chat(name)).toItemStack()) ? 1 : 0)) {
                // A new menu object is created for each matching click.
                LuckyBlockCategoryMenu categoryMenu = new LuckyBlockCategoryMenu();
                categoryMenu.openMenu(p);
            }
        }
    }

    private static boolean IS_SAME(Object first, Object second) {
        return first == second;
    }

    // Decrypts using the full digest of the key string as the key
    private static String decryptDesWithDigestKey(String encoded, String key) {
        // Uses the whole digest as key bytes, decrypts in mode intConstants[2], and returns null
        // after printing any exception.
        try {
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

    private static void initStrings() {
        // Array length and every index come from intConstants, so initInts must already have run.
        stringConstants = new String[intConstants[7]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[2]] = xorDecode("", "");
        stringConstants[intConstants[3]] = decryptDes("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[5]] = decryptDesWithDigestKey("", "");
        stringConstants[intConstants[6]] = decryptDes("", "");
    }

    static {
        // initInts runs first because initStrings and every decrypt helper read intConstants.
        initInts();
        initStrings();
    }

    private static void initInts() {
        // Nine slots. Indices 1 to 3 hold 1, 2 and 3 from the space-string lengths. Index 2 also
        // serves as the cipher mode and index 1 as the cancel flag.
        intConstants = new int[9];
        intConstants[0] = (0x59 ^ 0x2C ^ (0xAE ^ 0x97)) &
                (0x76 ^ 0xB ^ (0x35 ^ 4) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 130 + 144 - 150 + 25 ^ 91 + 7 - 80 + 127;
        intConstants[5] = 0x60 ^ 0x41 ^ (0x3E ^ 0x1A);
        intConstants[6] = 0xB0 ^ 0x81 ^ (0x46 ^ 0x71);
        intConstants[7] = 0x27 ^ 0xE ^ (0xBD ^ 0x93);
        intConstants[8] = 0x13 ^ 0x39 ^ (0xE0 ^ 0xC2);
    }
}
