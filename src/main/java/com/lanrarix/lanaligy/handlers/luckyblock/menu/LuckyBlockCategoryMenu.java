/*
 * Builds the top-level lucky block menu, with one button per category from the lucky block
 * manager, a close button and a glass frame. The static initializer decodes two config keys with
 * the Blowfish helper: the title path and the row-count path. getSize turns the row count into
 * slots, and getButtons counts several frame slots back from that size.
 */
package com.lanrarix.lanaligy.handlers.luckyblock.menu;

import com.google.common.collect.Maps;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.luckyblock.menu.buttons.LuckyBlockCategoryButton;
import com.lanrarix.lanaligy.handlers.luckyblock.menu.buttons.LuckyBlockGlassBlockButton;
import com.lanrarix.lanaligy.utils.menu.Button;
import com.lanrarix.lanaligy.utils.menu.Menu;
import com.lanrarix.lanaligy.utils.menu.buttons.CloseButton;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class LuckyBlockCategoryMenu extends Menu {

    /**
     * Index 0 is the title path and index 1 the row-count path.
     */
    private static String[] strings;

    static {
        strings = new String[2];
        strings[0] = decryptBlowfish("", "");
        strings[1] = decryptBlowfish("", "");
    }

    // Decrypts Base64 Blowfish text with a key derived from the digest of the password
    private static String decryptBlowfish(final String s, final String s2) {
        try {
            // The full digest becomes the key, so the digest algorithm sets the Blowfish key
            // length.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance2 = Cipher.getInstance("Blowfish");
            instance2.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // Base64 is decoded first, then decrypted, then read as UTF-8; any failure goes to the
            // catch.
            return new String(instance2.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // The static array stores this null unchanged.
            return null;
        }
    }

    public LuckyBlockCategoryMenu() {
        this.setAutoUpdate(false);
        this.setUpdateAfterClick(false);
    }

    @Override
    public String getTitle(final Player player) {
        return Analigy.get().getLuckymenuConfig().getString(LuckyBlockCategoryMenu.strings[0]);
    }

    @Override
    public Map<Integer, Button> getButtons(final Player player) {
        final Map<Integer, Button> buttons = Maps.newHashMap();
        // Each category's button goes to its own slot; with no categories nothing is put, not even
        // the frame.
        Analigy.get().getLuckyBlockManager().getCategories().forEach(category -> {
            buttons.put(category.getSlot(), new LuckyBlockCategoryButton(category));
            // With 3 rows (27 slots), close goes to 22 and glass to 26, 25, 19, 18, 17 and 9; 17
            // and 9 are set again below with the same glass button.
            buttons.put(this.getSize() - 5, new CloseButton());
            buttons.put(this.getSize() - 1, new LuckyBlockGlassBlockButton());
            buttons.put(this.getSize() - 2, new LuckyBlockGlassBlockButton());
            buttons.put(this.getSize() - 8, new LuckyBlockGlassBlockButton());
            buttons.put(this.getSize() - 9, new LuckyBlockGlassBlockButton());
            buttons.put(this.getSize() - 10, new LuckyBlockGlassBlockButton());
            buttons.put(this.getSize() - 18, new LuckyBlockGlassBlockButton());
            // These corner slots are fixed, whatever the size.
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
        // A config value of 5 rows gives 45 slots.
        return 9 * Analigy.get().getLuckymenuConfig().getInt(LuckyBlockCategoryMenu.strings[1]);
    }
}
