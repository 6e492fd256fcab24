/*
 * A menu button for one shop entry that shows the entry as an item and, on click, buys or sells it
 * against the player's balance held by the Lazarus economy manager. Each behaviour is switched by
 * boolean flags in the items config, looked up under paths built from the entry's category and
 * block id placed between fixed key fragments. A purchase either hands over a named item or runs
 * configured actions and optionally gives a plain item. A sale counts matching plain items in the
 * inventory, credits the price and takes the items away. Key fragments and chat messages all come
 * from the static strings table, filled once at class load.
 */
package com.lanrarix.items.manager.buttons;

import com.lanrarix.items.PepsiItems;
import com.lanrarix.items.handler.ItemsShopBlock;
import com.lanrarix.items.utils.CC;
import com.lanrarix.items.utils.CraftAction;
import com.lanrarix.items.utils.file.FileConfig;
import com.lanrarix.items.utils.item.ItemBuilder;
import com.lanrarix.items.utils.menu.Button;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.qiooip.lazarus.Lazarus;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

/**
 * One button per shop entry; its icon, price, amount and config path all come from the wrapped
 * block.
 */
public class ItemsShopBlockButton extends Button {

    private static Economy econ = null;

    // Config keys and messages, decoded once when the class is loaded
    private static String[] strings;

    static {
        // Fills the table before any instance is built, so every method can index it directly.
        initStrings();
    }

    /**
     * Read once when the button is constructed; the flag lookups instead fetch the config through
     * PepsiItems.get() on each call.
     */
    private final FileConfig itemsConfig = PepsiItems.get().getItemsConfig();

    private final ItemsShopBlock block;
    /**
     * Running total for the sell branch. It is a field because the lambda that sums stack amounts
     * cannot assign to a local, and it is set back to 0 on both exits of that branch.
     */
    int blocks = 0;

    public ItemsShopBlockButton(ItemsShopBlock block) {
        this.block = block;
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        // The glow flag is read each time the item is built rather than cached.
        return new ItemBuilder(block.getIcon())
                .amount(block.getAmount())
                .data(block.getData())
                .name(block.getDisplayName())
                .lore(block.getDescription())
                .glow(PepsiItems.get().getItemsConfig().getBoolean(strings[0] + block.getCategory() + strings[1] + block.getBlock() + strings[2]))
                .build();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbar) {


        // The three branches below are separate ifs, not else-if, so one click can run more than
        // one of them unless an early return ends the method.
        if (PepsiItems.get().getItemsConfig().getBoolean(strings[3] + block.getCategory() + strings[4] + block.getBlock() + strings[5])) {
            // Balances are ints: with a price of 200, a balance of 500 passes and becomes 300,
            // while 150 fails.
            int balance = Lazarus.getInstance().getEconomyManager().getBalance(player);

            // Returning here also skips the later branches for this click.
            if (balance < block.getPrice()) {
                playFail(player);
                player.sendMessage(CC.translate(strings[6]));
                return;
            }

            Lazarus.getInstance().getEconomyManager().setBalance(player, balance - block.getPrice());
            playSuccess(player);
            // The player is charged before the item is handed over.
            giveSpawner(player);

            player.sendMessage(CC.translate(strings[7] + Lazarus.getInstance().getEconomyManager().getBalance(player)));
        }

        // Runs only when both flags are false, so an entry with neither flag set is bought by
        // running its configured actions.
        if (!PepsiItems.get().getItemsConfig().getBoolean(strings[8] + block.getCategory() + strings[9] + block.getBlock() + strings[10])
                && !PepsiItems.get().getItemsConfig().getBoolean(strings[11] + block.getCategory() + strings[12] + block.getBlock() + strings[13])) {

            int balance = Lazarus.getInstance().getEconomyManager().getBalance(player);

            if (balance < block.getPrice()) {
                playFail(player);
                player.sendMessage(CC.translate(strings[14]));
                return;
            }

            Lazarus.getInstance().getEconomyManager().setBalance(player, balance - block.getPrice());
            List<String> actions = itemsConfig.getStringList(strings[15] + block.getCategory() + strings[16] + block.getBlock() + strings[17]);
            actions.forEach(action -> {

                // Each action is a template; the two placeholder fragments are swapped for the
                // entry's display name and category before CraftAction runs it.
                action = action.replace(strings[31], block.getDisplayName());
                action = action.replace(strings[32], block.getCategory());
                CraftAction.executeActions(player, action);
            });
            playSuccess(player);

            // The plain item is given on top of the actions only when this further flag is set.
            if (PepsiItems.get().getItemsConfig().getBoolean(strings[18] + block.getCategory() + strings[19] + block.getBlock() + strings[20])) {
                addItem(player);
            }


            player.sendMessage(CC.translate(strings[21] + Lazarus.getInstance().getEconomyManager().getBalance(player)));
        }

        // Sell branch: the player gains the price and loses the block's amount of matching items.
        if (PepsiItems.get().getItemsConfig().getBoolean(strings[22] + block.getCategory() + strings[23] + block.getBlock() + strings[24])) {

            int balance = Lazarus.getInstance().getEconomyManager().getBalance(player);

            // Only plain stacks count: same material as the icon name, same data value and no item
            // meta, so renamed or enchanted items are ignored. Stacks of 32 and 16 add 48 to
            // blocks.
            Arrays.stream(player.getInventory().getContents()).filter(itemStack -> itemStack != null && itemStack.getType() != null && itemStack.getType() == Material.getMaterial(block.getIcon())
                    && itemStack.getDurability() == block.getData() && !itemStack.hasItemMeta())
                    .forEach(it -> blocks += it.getAmount());
            // With an amount of 64, the 48 from that example fails here, and the counter is reset
            // so the next click starts from zero.
            if (blocks < block.getAmount()) {
                playFail(player);
                player.sendMessage(CC.translate(strings[25] + block.getDisplayName() + strings[26]));
                blocks = 0;
                return;
            }


            // The balance is credited before the items are removed.
            Lazarus.getInstance().getEconomyManager().setBalance(player, balance + block.getPrice());
            playSuccess(player);
            removeItem(player);

            player.sendMessage(CC.translate(strings[27] + Lazarus.getInstance().getEconomyManager().getBalance(player)));
            blocks = 0;
        }
    }

    /**
     * Builds a stack with only the type, amount and data of the rendered button, leaving out its
     * name, lore and glow.
     */
    private void addItem(Player player) {
        ItemStack itemStack = new ItemBuilder(getButtonItem(player).getType())
                .amount(getButtonItem(player).getAmount())
                .data(getButtonItem(player).getDurability())
                .build();
        // addItem returns what did not fit; each leftover stack is dropped at the player's
        // location so nothing is lost.
        player.getInventory().addItem(itemStack).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
    }

    /**
     * Builds the same plain stack as addItem, in the block's amount, and asks the inventory to
     * remove it.
     */
    private void removeItem(Player player) {

        ItemStack itemStack = new ItemBuilder(getButtonItem(player).getType())
                .amount(getButtonItem(player).getAmount())
                .data(getButtonItem(player).getDurability())
                .build();
        player.getInventory().removeItem(itemStack);


    }

    /**
     * Like addItem, but the stack gets a display name read from the config under the entry's path.
     */
    private void giveSpawner(Player player) {

        ItemStack itemStack = new ItemBuilder(getButtonItem(player).getType())
                .name(PepsiItems.get().getItemsConfig().getString(strings[28] + block.getCategory()
                        + strings[29] + block.getBlock() + strings[30]))
                .amount(getButtonItem(player).getAmount())
                .data(getButtonItem(player).getDurability())
                .build();
        player.getInventory().addItem(itemStack).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
    }


    private static void initStrings() {
        // All 33 slots, indices 0 to 32, are filled by one of the three decoders; indices 31 and
        // 32 are the placeholders replaced in the action loop.
        strings = new String[33];
        strings[0] = decryptDes("", "");
        strings[1] = decryptAes("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptAes("", "");
        strings[5] = decodeXor("", "");
        strings[6] = decodeXor("", "");
        strings[7] = decodeXor("", "");
        strings[8] = decryptDes("", "");
        strings[9] = decryptAes("", "");
        strings[10] = decodeXor("", "");
        strings[11] = decryptDes("", "");
        strings[12] = decryptAes("", "");
        strings[13] = decryptDes("", "");
        strings[14] = decryptDes("", "");
        strings[15] = decryptDes("", "");
        strings[16] = decryptDes("", "");
        strings[17] = decryptDes("", "");
        strings[18] = decryptAes("", "");
        strings[19] = decryptAes("", "");
        strings[20] = decryptDes("", "");
        strings[21] = decryptDes("", "");
        strings[22] = decryptAes("", "");
        strings[23] = decryptDes("", "");
        strings[24] = decryptDes("", "");
        strings[25] = decryptDes("", "");
        strings[26] = decryptAes("", "");
        strings[27] = decryptAes("", "");
        strings[28] = decodeXor("", "");
        strings[29] = decryptDes("", "");
        strings[30] = decodeXor("", "");
        strings[31] = decryptAes("", "");
        strings[32] = decryptAes("", "");
    }


    /**
     * Base64-decodes the input, then XORs each character with the key, cycling through the key:
     * with a key of length 3, character 4 uses key character 1 (4 % 3).
     */
    private static String decodeXor(String s, String k) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] kc = k.toCharArray();
        int i = 0;
        for (char c : s.toCharArray()) {
            sb.append((char) (c ^ kc[i % kc.length]));
            i++;
        }
        return String.valueOf(sb);
    }


    /**
     * Hashes the key with a MessageDigest and keeps the first 8 bytes of the digest, the key
     * length DES takes. On any exception it prints the stack trace and returns null, so a failed
     * entry leaves null in the table.
     */
    private static String decryptDes(String str, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] digest = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(digest, 8);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // The ciphertext is Base64 text, decoded to bytes before doFinal; the plaintext is
            // read back as UTF-8.
            byte[] s = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(s), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same flow as decryptDes, but the full digest becomes the key, and any exception falls
     * through to the null return after the catch.
     */
    private static String decryptAes(String str, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] digest = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(digest, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] s = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(s), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
