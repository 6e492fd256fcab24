/*
 * Shows one lucky-block entry as a display-only item: the click handler does nothing, and
 * getButtonItem copies icon, amount, data, name and description from the wrapped LuckyBlockBlock.
 * Whether the item glows is read from the lucky menu config. The config path joins three
 * class-load strings around the block's category and block name. Those strings are filled once in
 * the static block, two by decryptDes and one by decodeXor. intConstants must be set before them,
 * since it supplies the array size, the indices, the key length and the cipher mode.
 */
package com.lanrarix.lanaligy.handlers.luckyblock.menu.buttons;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.luckyblock.menu.managers.LuckyBlockBlock;
import com.lanrarix.lanaligy.utils.file.FileConfig;
import com.lanrarix.lanaligy.utils.item.ItemBuilder;
import com.lanrarix.lanaligy.utils.menu.Button;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class LuckyBlockBlockButton extends Button {
    private final FileConfig luckymenuConfig = Analigy.get().getLuckymenuConfig();

    /**
     * The block whose fields drive every visual property of this button, including both variable
     * parts of the glow path.
     */
    private final LuckyBlockBlock block;

    public LuckyBlockBlockButton(LuckyBlockBlock block) {
        this.block = block;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarSlot) {
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        // The glow path is piece 0, then the category, then piece 1, then the block name, then
        // piece 2. If any piece failed to decrypt, its null shows up in the path as the text
        // "null".
        return new ItemBuilder(block.getIcon())
                .amount(block.getAmount())
                .data(block.getData())
                .name(block.getDisplayName())
                .lore(block.getDescription())
                .glow(Analigy.get().getLuckymenuConfig().getBoolean(stringConstants[intConstants[0]] + block.getCategory() + stringConstants[intConstants[1]] + block.getBlock() + stringConstants[intConstants[2]]))
                .build();
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String decodeXor(String targetString, String secret) {
        targetString = new String(Base64.getDecoder().decode(targetString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder hello = new StringBuilder();
        char[] source = secret.toCharArray();
        int s = intConstants[0];
        for (char c : targetString.toCharArray()) {
            hello.append((char) (c ^ (source[s % source.length])));
            s++;
        }
        return String.valueOf(hello);
    }

    // Decrypts Base64 input with DES, keyed by the first bytes of the key's digest.
    private static String decryptDes(String input, String key) {
        try {
            // Arrays.copyOf truncates or zero-pads the digest to intConstants[4] (8) bytes, the
            // key length DES requires.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intConstants[2] is 2, which is the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static int[] intConstants;
    private static String[] stringConstants;
    static {
        initIntConstants();
        initStringConstants();
    }
    private static void initStringConstants() {
        // The length comes from intConstants[3] (3), one slot for each of the three path pieces at
        // indices 0, 1 and 2.
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[2]] = decodeXor("", "");
    }
    private static void initIntConstants() {
        intConstants = new int[5];
        // Both halves evaluate to 60. The left is 0x2f ^ 0x13 = 0x3c. The right is 154 ^ 166,
        // since + and - bind tighter than ^. That gives 60 & ~60, which is 0.
        intConstants[0] = (0x3c ^ 0x13 ^ (0x20 ^ 0x33)) & (48 + 117 - 58 + 47 ^ 68 + 107 - 134 + 125 ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        // 0x16 ^ 0x1e gives 8, the DES key length in bytes.
        intConstants[4] = 0x97 ^ 0x81 ^ (0x97 ^ 0x89);
    }
}
