/*
 * Backs one shop entry in an inventory menu, buying or selling an ItemsShopBlock with balances
 * from the Pepsi economy manager. getButtonItem draws the icon, and clicked runs up to three
 * independent branches chosen by boolean flags read from the items config under keys built from
 * the block's category and id. One branch sells a named item, one charges and runs configured
 * actions and may also hand over the item, and one buys matching items back from the player's
 * inventory. Key fragments and messages come from static tables that a static initializer fills
 * through the decoder methods at the bottom.
 */
package com.lanrarix.lanaligy.managers.itemsshop.buttons;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.itemshop.ItemsShopBlock;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.items.utils.CraftAction;
import com.lanrarix.lanaligy.utils.file.FileConfig;
import com.lanrarix.lanaligy.utils.item.ItemBuilder;
import com.lanrarix.lanaligy.utils.menu.Button;

import dev.lrusian.pepsi.Pepsi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * One button wraps one shop block. The instance field blocks carries state between the counting
 * lambda and the sell checks, so a single instance should not serve two clicks at once.
 */
public class ItemsShopBlockButton extends Button {

    private final ItemsShopBlock block;
    /**
     * Captured once when the button is built; the other config reads call
     * Analigy.get().getItemsConfig() again at each use.
     */
    private final FileConfig itemsConfig = Analigy.get().getItemsConfig();

    public ItemsShopBlockButton(ItemsShopBlock block) {
        this.block = block;
    }

    @Override
    public ItemStack getButtonItem(Player player) {

        // Copies icon, amount, data, name and lore straight from the block. Glow comes from a
        // boolean config entry whose key is prefix + category + middle + block id + suffix, with
        // the three fragments taken from stringConstants.
        return new ItemBuilder(block.getIcon())
                .amount(block.getAmount())
                .data(block.getData())
                .name(block.getDisplayName())
                .lore(block.getDescription())
                .glow(Analigy.get().getItemsConfig().getBoolean(stringConstants[intConstants[0]] +
                                block.getCategory() +
                                stringConstants[intConstants[1]] +
                                block.getBlock() +
                                stringConstants[intConstants[2]])
                ).build();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarSlot) {
        // The flag's boolean is turned into 1 or 0 and compared with intConstants[0]. The purchase
        // path runs in the else part, when the two differ, and the then part is left empty.
        if (intConstants[0] == (Analigy.get().getItemsConfig().getBoolean(stringConstants[intConstants[3]] +
                        block.getCategory() +
                        stringConstants[intConstants[4]] +
                        block.getBlock() +
                        stringConstants[intConstants[5]]) ? 1 : 0)) {
        } else {
            int balance = Pepsi.getInstance().getEconomyManager().getBalance(player);
            // The balance is read once and compared with the price. If it is short, the player
            // gets a failure sound and message, and the return also skips both later branches for
            // this click.
            if (intConstants[0] != (balance < block.getPrice() ? 1 : 0)) {
                playFail(player);
                player.sendMessage(
                        CC.translate(stringConstants[intConstants[6]])
                );
                return;
            }
            // The charge is written before the item is given, so the balance shown in the message
            // afterwards already includes the debit.
            Pepsi.getInstance().getEconomyManager().setBalance(player, balance - block.getPrice());
            playSuccess(player);
            giveSpawner(player);
            player.sendMessage(
                    CC.translate(stringConstants[intConstants[7]] +
                            Pepsi.getInstance().getEconomyManager().getBalance(player))
            );
        }
        // This branch needs two separate flags to both map to intConstants[0]. The three if blocks
        // are not exclusive, so one click can charge or credit more than once when several flag
        // combinations hold.
        if ((intConstants[0] == (Analigy.get().getItemsConfig().getBoolean(stringConstants[intConstants[8]] +
                        block.getCategory() +
                        stringConstants[intConstants[9]] +
                        block.getBlock() +
                        stringConstants[intConstants[10]]) ? 1 : 0))
                &&
                (intConstants[0] == (Analigy.get().getItemsConfig().getBoolean(stringConstants[intConstants[11]] +
                        block.getCategory() +
                        stringConstants[intConstants[12]] +
                        block.getBlock() +
                        stringConstants[intConstants[13]]) ? 1 : 0))
        ) {
            int balance = Pepsi.getInstance().getEconomyManager().getBalance(player);
            // The check matches the first branch, and a short balance ends the whole click here as
            // well.
            if (intConstants[0] != (balance < block.getPrice() ? 1 : 0)) {
                playFail(player);
                player.sendMessage(
                        CC.translate(stringConstants[intConstants[14]])
                );
                return;
            }
            Pepsi.getInstance().getEconomyManager().setBalance(player, balance - block.getPrice());

            // Actions are a string list under a key built the same way as the flags. An entry with
            // no list gives nothing to run, but the price has already been taken.
            List<String> actions = itemsConfig.getStringList(
                    stringConstants[intConstants[15]] +
                            block.getCategory() +
                            stringConstants[intConstants[16]] +
                            block.getBlock() +
                            stringConstants[intConstants[17]]
            );
            actions.forEach(orig -> {
                // Two placeholder tokens in each action string are replaced with the block's
                // display name and category before CraftAction.executeActions runs it for the
                // player.
                orig = orig.replace(stringConstants[intConstants[31]], block.getDisplayName()).replace(stringConstants[intConstants[32]], block.getCategory());
                CraftAction.executeActions(player, orig);
            });

            playSuccess(player);
            // After the actions, the plain item is given only when this further flag's 1/0 form
            // differs from intConstants[0].
            if (intConstants[0] != (Analigy.get().getItemsConfig().getBoolean(stringConstants[intConstants[18]] +
                            block.getCategory() +
                            stringConstants[intConstants[19]] +
                            block.getBlock() +
                            stringConstants[intConstants[20]]) ? 1 : 0)) {
                addItem(player);
            }
            player.sendMessage(
                    CC.translate(
                            stringConstants[intConstants[21]] +
                                    Pepsi.getInstance().getEconomyManager().getBalance(player)
                    )
            );
        }
        // Sell path: the player must own at least block.getAmount() matching items before they are
        // credited.
        if (intConstants[0] != (Analigy.get().getItemsConfig().getBoolean(stringConstants[intConstants[22]] +
                        block.getCategory() +
                        stringConstants[intConstants[23]] +
                        block.getBlock() +
                        stringConstants[intConstants[24]]) ? 1 : 0)) {
            int balance = Pepsi.getInstance().getEconomyManager().getBalance(player);
            // A stack counts only if it is non-null, has the same Material constant that
            // Material.getMaterial resolves from the icon name, has durability equal to the
            // block's data, and has no item meta, so named or enchanted copies are left out. The
            // sum goes into the field blocks because a lambda cannot change a local int.
            Arrays.stream(player.getInventory().getContents())
                    .filter(itemStack -> isNotNull(itemStack)
                            && isNotNull(itemStack.getType())
                            && isSameReference(itemStack.getType(), Material.getMaterial(block.getIcon()))
                            && itemStack.getDurability() == block.getData() && !itemStack.hasItemMeta())
                    .forEach(stack -> blocks += stack.getAmount());
            if (intConstants[0] != (blocks < block.getAmount() ? 1 : 0)) {
                // blocks is reset on failure as well as on success. Without the reset, the next
                // click on this button would add its count to the old total and could pass the
                // check with too few items.
                blocks = intConstants[0];
                playFail(player);
                player.sendMessage(CC.translate(stringConstants[intConstants[25]] +
                        block.getDisplayName() +
                        stringConstants[intConstants[26]]));
                return;
            }
            // The credit is the same block.getPrice() that purchases charge. It is applied before
            // the items are taken out.
            Pepsi.getInstance().getEconomyManager().setBalance(player, balance + block.getPrice());
            playSuccess(player);
            // The count check above ensures the player holds at least the configured amount of
            // matching items at this point.
            removeItem(player);

            player.sendMessage(
                    CC.translate(stringConstants[intConstants[27]] +
                            Pepsi.getInstance().getEconomyManager().getBalance(player))
            );

            // Resets the running total for the next click, as in the failure path.
            blocks = intConstants[0];
        }
    }

    /**
     * Rebuilds a bare stack from the button item's type, amount and durability, so the shop name,
     * lore and glow are dropped. getButtonItem builds a fresh item on each of its three calls.
     */
    private void addItem(Player player) {
        ItemStack stack = new ItemBuilder(getButtonItem(player).getType())
                .amount(getButtonItem(player).getAmount())
                .data(getButtonItem(player).getDurability())
                .build();

        PlayerInventory inventory = player.getInventory();
        // Inventory.addItem returns the stacks that did not fit, and each one is dropped at the
        // player's location so nothing paid for is lost.
        inventory.addItem(stack).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));

    }

    /**
     * Builds the same bare stack as addItem and asks the inventory to remove that many matching
     * items.
     */
    private void removeItem(Player player) {
        ItemStack stack = new ItemBuilder(getButtonItem(player).getType())
                .amount(getButtonItem(player).getAmount())
                .data(getButtonItem(player).getDurability())
                .build();

        PlayerInventory inventory = player.getInventory();
        inventory.removeItem(stack);

    }

    /**
     * Running total of matching items, filled by the counting lambda in clicked and reset to
     * intConstants[0] after each sell attempt.
     */
    int blocks = intConstants[0];

    /**
     * Like addItem, but the stack also gets a display name read as a string from the items config
     * under a key built from the category and block id. Any overflow is dropped in the same way.
     */
    private void giveSpawner(Player player) {
        ItemStack stack = new ItemBuilder(getButtonItem(player).getType())
                .name(
                        Analigy.get().getItemsConfig().getString(stringConstants[intConstants[28]] +
                                block.getCategory() +
                                stringConstants[intConstants[29]] +
                                block.getBlock() +
                                stringConstants[intConstants[30]])
                )
                .amount(getButtonItem(player).getAmount())
                .data(getButtonItem(player).getDurability())
                .build();

        PlayerInventory inventory = player.getInventory();
        inventory.addItem(stack).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
    }

    /**
     * Filled by initIntConstants. Every table index and several numeric arguments in this class
     * are read from here.
     */
    private static int[] intConstants;

    /**
     * Holds config key fragments, messages and placeholder tokens, each read through an index
     * taken from intConstants.
     */
    private static String[] stringConstants;

    /**
     * Hashes the key, keeps the first intConstants[8] bytes of the digest as a DES key, then
     * Base64-decodes the input and decrypts it as UTF-8 text. Any exception is printed and null is
     * returned, and that null is later joined into keys and messages as text.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)),
                    intConstants[8]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intConstants[2] is the length of a two-space string, which is the value of
            // Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], secretKey);

            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Same as decryptDes, but keyed with the full digest instead of its first bytes
    private static String decryptWithFullDigest(String encrypted, String key) {
        // Errors are handled as in decryptDes: the stack trace is printed and null is returned for
        // that table slot.
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // Uses the same intConstants[2] mode value as decryptDes, so it also decrypts.
            cipher.init(intConstants[2], secretKey);

            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Plain comparison used as the loop bound check in decodeXorString.
     */
    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * Identity comparison. It works for the Material check because Material values are enum
     * constants, and a null from Material.getMaterial never matches a non-null type.
     */
    private static boolean isSameReference(Object o1, Object o2) {
        return o1 == o2;
    }

    /**
     * Must run before anything reads intConstants. Entries 1 to 3 are the lengths of one-, two-
     * and three-space strings, and the rest come from fixed arithmetic. Entry 33 sets the size of
     * the string table.
     */
    private static void initIntConstants() {
        intConstants = new int[34];
        ItemsShopBlockButton.intConstants[0] = (0x3B ^ 0x19) & ~(0x32 ^ 0x10);
        ItemsShopBlockButton.intConstants[1] = " ".length();
        ItemsShopBlockButton.intConstants[2] = "  ".length();
        ItemsShopBlockButton.intConstants[3] = "   ".length();
        ItemsShopBlockButton.intConstants[4] = 0x1E ^ 0x56 ^ (0x39 ^ 0x75);
        ItemsShopBlockButton.intConstants[5] = 68 + 65 - 107 + 131 ^ 20 + 23 - 38 + 147;
        ItemsShopBlockButton.intConstants[6] = 0x67 ^ 0x4F ^ (0xB7 ^ 0x99);
        ItemsShopBlockButton.intConstants[7] = 0x6C ^ 0x6B;
        ItemsShopBlockButton.intConstants[8] = 0xFB ^ 0x82 ^ (0x5F ^ 0x2E);
        ItemsShopBlockButton.intConstants[9] = 115 + 39 - 7 + 1 ^ 55 + 52 - 34 + 84;
        ItemsShopBlockButton.intConstants[10] = 0x2C ^ 0xC ^ (0x85 ^ 0xAF);
        ItemsShopBlockButton.intConstants[11] = 0xCD ^ 0xC6;
        ItemsShopBlockButton.intConstants[12] = 0xE5 ^ 0x99 ^ (0xDE ^ 0xAE);
        ItemsShopBlockButton.intConstants[13] = 0x28 ^ 0x25;
        ItemsShopBlockButton.intConstants[14] = 0xBA ^ 0xB4;
        ItemsShopBlockButton.intConstants[15] = 0x9B ^ 0x94;
        ItemsShopBlockButton.intConstants[16] = 0xC2 ^ 0x8F ^ (0x59 ^ 4);
        ItemsShopBlockButton.intConstants[17] = 0x27 ^ 0x36;
        ItemsShopBlockButton.intConstants[18] = 71 + 74 - 130 + 172 ^ 59 + 145 - 65 + 30;
        ItemsShopBlockButton.intConstants[19] = 0xBF ^ 0xAC;
        ItemsShopBlockButton.intConstants[20] = 0x6D ^ 0x79;
        ItemsShopBlockButton.intConstants[21] = 0xA2 ^ 0xB7;
        ItemsShopBlockButton.intConstants[22] = 0x43 ^ 0x64 ^ (0x6F ^ 0x5E);
        ItemsShopBlockButton.intConstants[23] = 0x2F ^ 0x3A ^ "  ".length();
        ItemsShopBlockButton.intConstants[24] = 0x64 ^ 0x58 ^ (0x9D ^ 0xB9);
        ItemsShopBlockButton.intConstants[25] = 0x80 ^ 0x99;
        ItemsShopBlockButton.intConstants[26] = 0x69 ^ 0x73;
        ItemsShopBlockButton.intConstants[27] = "  ".length() ^ (0x7E ^ 0x67);
        ItemsShopBlockButton.intConstants[28] = 0xD1 ^ 0x99 ^ (0xC2 ^ 0x96);
        ItemsShopBlockButton.intConstants[29] = 0xAA ^ 0xB7;
        ItemsShopBlockButton.intConstants[30] = 0x61 ^ 0x7F;
        ItemsShopBlockButton.intConstants[31] = 0x4D ^ 0x52;
        ItemsShopBlockButton.intConstants[32] = 0xE8 ^ 0x88 ^ (0xE1 ^ 0xA1);
        ItemsShopBlockButton.intConstants[33] = 0x62 ^ 0x32 ^ (0xB7 ^ 0xC6);
    }

    private static void initStringConstants() {
        // The table size comes from intConstants[33]. Each slot is filled by one of the three
        // decoders, so a decoder failure leaves null in that slot.
        stringConstants = new String[intConstants[33]];
        ItemsShopBlockButton.stringConstants[intConstants[0]] = decodeXorString("", "");
        ItemsShopBlockButton.stringConstants[intConstants[1]] = decodeXorString("", "");
        ItemsShopBlockButton.stringConstants[intConstants[2]] = decodeXorString("", "");
        ItemsShopBlockButton.stringConstants[intConstants[3]] = decryptWithFullDigest("", "");
        ItemsShopBlockButton.stringConstants[intConstants[4]] = decodeXorString("", "");
        ItemsShopBlockButton.stringConstants[intConstants[5]] = decryptDes("", "");
        ItemsShopBlockButton.stringConstants[intConstants[6]] = decryptWithFullDigest("",
                "");
        ItemsShopBlockButton.stringConstants[intConstants[7]] = decodeXorString("", "");
        ItemsShopBlockButton.stringConstants[intConstants[8]] = decodeXorString("", "");
        ItemsShopBlockButton.stringConstants[intConstants[9]] = decryptWithFullDigest("", "");
        ItemsShopBlockButton.stringConstants[intConstants[10]] = decryptWithFullDigest("", "");
        ItemsShopBlockButton.stringConstants[intConstants[11]] = decryptDes("", "");
        ItemsShopBlockButton.stringConstants[intConstants[12]] = decryptDes("", "");
        ItemsShopBlockButton.stringConstants[intConstants[13]] = decryptWithFullDigest("", "");
        ItemsShopBlockButton.stringConstants[intConstants[14]] = decodeXorString("",
                "");
        ItemsShopBlockButton.stringConstants[intConstants[15]] = decryptDes("", "");
        ItemsShopBlockButton.stringConstants[intConstants[16]] = decryptDes("", "");
        ItemsShopBlockButton.stringConstants[intConstants[17]] = decodeXorString("", "");
        ItemsShopBlockButton.stringConstants[intConstants[18]] = decodeXorString("", "");
        ItemsShopBlockButton.stringConstants[intConstants[19]] = decodeXorString("", "");
        ItemsShopBlockButton.stringConstants[intConstants[20]] = decodeXorString("", "");
        ItemsShopBlockButton.stringConstants[intConstants[21]] = decryptWithFullDigest("", "");
        ItemsShopBlockButton.stringConstants[intConstants[22]] = decryptDes("", "");
        ItemsShopBlockButton.stringConstants[intConstants[23]] = decryptWithFullDigest("", "");
        ItemsShopBlockButton.stringConstants[intConstants[24]] = decryptWithFullDigest("", "");
        ItemsShopBlockButton.stringConstants[intConstants[25]] = decryptDes("", "");
        ItemsShopBlockButton.stringConstants[intConstants[26]] = decryptWithFullDigest("", "");
        ItemsShopBlockButton.stringConstants[intConstants[27]] = decryptDes("", "");
        ItemsShopBlockButton.stringConstants[intConstants[28]] = decodeXorString("", "");
        ItemsShopBlockButton.stringConstants[intConstants[29]] = decryptWithFullDigest("", "");
        ItemsShopBlockButton.stringConstants[intConstants[30]] = decryptWithFullDigest("", "");
        ItemsShopBlockButton.stringConstants[intConstants[31]] = decryptWithFullDigest("", "");
        ItemsShopBlockButton.stringConstants[intConstants[32]] = decodeXorString("", "");
    }

    static {
        // The order matters: initStringConstants sizes and indexes its table through intConstants,
        // and the decoders it calls also read intConstants.
        ItemsShopBlockButton.initIntConstants();
        ItemsShopBlockButton.initStringConstants();
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decodeXorString(String encoded, String key) {
        // Decodes the Base64 input to UTF-8 text, then XORs each character with the key, cycling
        // through the key. With a two-character key and four input characters, key positions 0, 1,
        // 0, 1 are used.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // keyIndex and i start at the same intConstants[0] value and advance together, so the
        // modulo is what wraps the key index.
        int keyIndex = intConstants[0];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int i = intConstants[0];
        while (isLessThan(i, length)) {
            final char c = chars[i];
            stringBuilder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            ++i;
            "".length();
            if ("  ".length() < 0) {
                return null;
            }
        }
        // Returns the XOR result collected in the builder as a plain String.
        return String.valueOf(stringBuilder);
    }
}
