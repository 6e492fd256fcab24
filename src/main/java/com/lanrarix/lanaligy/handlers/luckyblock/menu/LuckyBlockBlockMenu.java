/*
 * Builds a chest menu showing the lucky blocks of one category. The static initializer decodes
 * three config keys: the title path, a placeholder token inside the title, and the row-count path.
 * getTitle swaps the token for the category name, getSize turns the row count into slots, and
 * getButtons places one button per matching block plus a frame of glass, back and close buttons
 * counted from the end of the inventory.
 */
package com.lanrarix.lanaligy.handlers.luckyblock.menu;

import com.google.common.collect.Maps;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.luckyblock.menu.buttons.LuckyBlockBackBlockButton;
import com.lanrarix.lanaligy.handlers.luckyblock.menu.buttons.LuckyBlockBlockButton;
import com.lanrarix.lanaligy.handlers.luckyblock.menu.buttons.LuckyBlockGlassBlockButton;
import com.lanrarix.lanaligy.utils.file.FileConfig;
import com.lanrarix.lanaligy.utils.menu.Button;
import com.lanrarix.lanaligy.utils.menu.Menu;
import com.lanrarix.lanaligy.utils.menu.buttons.CloseButton;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class LuckyBlockBlockMenu extends Menu {

    private static String[] strings;
    /**
     * Read when each menu object is built, so the plugin instance must already be available then.
     */
    private final FileConfig luckymenuConfig = Analigy.get().getLuckymenuConfig();
    /**
     * Compared case-insensitively with each block's category and written into the title.
     */
    private final String category;

    static {
        strings = new String[3];
        strings[0] = decryptDes("", "Budlo");
        strings[1] = decryptBlowfish("", "");
        strings[2] = decryptXor("", "");
    }

    public LuckyBlockBlockMenu(String category) {
        setAutoUpdate(false);
        setUpdateAfterClick(false);
        this.category = category;
    }

    // Decrypts Base64 Blowfish text with a key derived from the digest of the password
    private static String decryptBlowfish(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance2 = Cipher.getInstance("Blowfish");
            instance2.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance2.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Decrypts Base64 DES text with the first 8 bytes of the password digest as key
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher instance2 = Cipher.getInstance("DES");
            instance2.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // Base64 decoding comes first; any decoding or cipher error lands in the catch below.
            return new String(instance2.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decryptXor(String s, final String s2) {
        // The XOR runs on UTF-16 chars of the decoded text, not on raw bytes.
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = s2.toCharArray();
        int keyIndex = 0;
        for (char c : s.toCharArray()) {
            // The key repeats by modulo, so char 5 of a 5-char key uses keyChars[0].
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return sb.toString();
    }

    @Override
    public String getTitle(final Player player) {
        // String.replace swaps every literal occurrence of the token, so a title "Blocks of X"
        // with token "X" and category "rare" becomes "Blocks of rare".
        return Analigy.get().getLuckymenuConfig().getString(LuckyBlockBlockMenu.strings[0]).replace(LuckyBlockBlockMenu.strings[1], this.category);
    }

    @Override
    public Map<Integer, Button> getButtons(final Player player) {
        final Map<Integer, Button> buttons = Maps.newHashMap();

        // Frame buttons are put inside the loop, so a category with no matching block yields an
        // empty map; repeated puts hit the same keys, leaving one button per frame slot.
        Analigy.get().getLuckyBlockManager().getBlocks().stream().filter(block -> block.getCategory().equalsIgnoreCase(this.category)).forEach(block -> {
            // If a block's slot equals a frame slot, the frame puts that follow overwrite it.
            buttons.put(block.getSlot(), new LuckyBlockBlockButton(block));
            // With 6 rows (54 slots), back goes to 50, close to 48, and glass to 53, 52, 46, 45,
            // 44 and 36.
            buttons.put(this.getSize() - 4, new LuckyBlockBackBlockButton());
            buttons.put(this.getSize() - 6, new CloseButton());
            buttons.put(this.getSize() - 1, new LuckyBlockGlassBlockButton());
            buttons.put(this.getSize() - 2, new LuckyBlockGlassBlockButton());
            buttons.put(this.getSize() - 8, new LuckyBlockGlassBlockButton());
            buttons.put(this.getSize() - 9, new LuckyBlockGlassBlockButton());
            buttons.put(this.getSize() - 10, new LuckyBlockGlassBlockButton());
            buttons.put(this.getSize() - 18, new LuckyBlockGlassBlockButton());
            // These top-corner slots are fixed and do not depend on the menu size.
            buttons.put(0, new LuckyBlockGlassBlockButton());
            buttons.put(1, new LuckyBlockGlassBlockButton());
            buttons.put(7, new LuckyBlockGlassBlockButton());
            buttons.put(8, new LuckyBlockGlassBlockButton());
            buttons.put(9, new LuckyBlockGlassBlockButton());
            buttons.put(17, new LuckyBlockGlassBlockButton());
        });
        return buttons;
    }

    @Override
    public int getSize() {
        // Multiplying by 9 keeps the size a whole number of chest rows; a config value of 3 gives
        // 27 slots.
        return 9 * Analigy.get().getLuckymenuConfig().getInt(LuckyBlockBlockMenu.strings[2]);
    }
}
