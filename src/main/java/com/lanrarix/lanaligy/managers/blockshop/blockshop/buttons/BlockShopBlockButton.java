/*
 * Handles one block on sale. The button draws the block's configured icon and, on click, charges
 * the player through the Pepsi economy manager and hands over a copy of the item. A click reads
 * the balance and compares it with the block's price. If the player cannot pay, it plays a failure
 * sound and sends a message; otherwise it takes the price, plays a success sound, adds the item
 * and reports the new balance. The static initializer decrypts the two messages once into a table
 * indexed through numbers, so numbers must be filled first.
 */
package com.lanrarix.lanaligy.managers.blockshop.blockshop.buttons;

import com.lanrarix.lanaligy.handlers.coinsshop.CoinsShopBlock;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.lanaligy.utils.item.ItemBuilder;
import com.lanrarix.lanaligy.utils.menu.Button;

import dev.lrusian.pepsi.Pepsi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class BlockShopBlockButton extends Button {

    private static String[] strings;
    /**
     * Shop entry that supplies the icon, amount, data value, name, description and price.
     */
    private final CoinsShopBlock block;
    private static int[] numbers;

    private void addItem(Player p) {
        // Copies only the type, amount and durability, so the given stack carries no name or lore.
        // Each of the three getButtonItem calls builds a new stack from block.
        ItemStack itemStack = new ItemBuilder(getButtonItem(p).getType())
                .amount(getButtonItem(p).getAmount())
                .data(getButtonItem(p).getDurability())
                .build();
        PlayerInventory inventory = p.getInventory();
        // numbers[1] is 1, so this is a one-element array holding the purchased stack.
        ItemStack[] stacks = new ItemStack[numbers[1]];
        stacks[numbers[0]] = itemStack;
        // addItem returns the stacks that did not fit, and each one is dropped at the player's
        // location, so a full inventory still gets the purchase.
        inventory.addItem(stacks).values().forEach(left -> p.getWorld().dropItemNaturally(p.getLocation(), left));
        "".length();
    }

    public BlockShopBlockButton(CoinsShopBlock block) {
        this.block = block;
    }

    /**
     * Equal amounts count as affordable: with a balance of 50 and a price of 50 the check fails
     * and the purchase leaves a balance of 0.
     */
    private static boolean isLessThan(final int balance, final int price) {
        return balance < price;
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        return new ItemBuilder(block.getIcon())
                .amount(block.getAmount())
                .data(block.getData())
                .name(block.getDisplayName())
                .lore(block.getDescription())
                .build();
    }

    static {
        BlockShopBlockButton.initConstants();
        BlockShopBlockButton.initStrings();
    }

    private static void initStrings() {
        strings = new String[numbers[2]];
        // Slot numbers[0] holds the message sent when funds are short, and slot numbers[1] holds
        // the text placed before the remaining balance.
        strings[numbers[0]] = BlockShopBlockButton.decryptDes("", "YLysn");
        strings[numbers[1]] = BlockShopBlockButton.decryptDes("", "");
    }

    @Override
    public void clicked(Player p, int slot, ClickType clickType, int hotbarButton) {
        int balance = Pepsi.getInstance().getEconomyManager().getBalance(p);
        if (isLessThan(balance, block.getPrice())) {
            playFail(p);
            p.sendMessage(CC.translate(strings[numbers[0]]));
            return;
        }
        // The new balance is written outright, computed from the value read before the check: a
        // balance of 120 and a price of 50 stores 70.
        Pepsi.getInstance().getEconomyManager().setBalance(p, balance - block.getPrice());
        playSuccess(p);
        addItem(p);
        // The balance is read again after the update and appended to the decrypted text before
        // colour translation.
        p.sendMessage(CC
                .translate(String.valueOf(new StringBuilder().append(strings[numbers[1]]).append(
                        Pepsi.getInstance().getEconomyManager().getBalance(p)))));
    }

    private static void initConstants() {
        numbers = new int[4];
        numbers[0] = (0x8A ^ 0xAC) & ~(0x81 ^ 0xA7);
        numbers[1] = " ".length();
        numbers[2] = "  ".length();
        numbers[3] = 0x1A ^ 0x12;
    }

    // Decrypts a Base64 DES-encrypted string whose key is derived from a digest of the given key
    private static String decryptDes(final String encrypted, final String key) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("");
            final byte[] digest = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
            // The DES key is the first numbers[3] bytes of the digest, with zero padding if the
            // digest is shorter.
            final byte[] keyBytes = Arrays.copyOf(digest, numbers[3]);
            final SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
