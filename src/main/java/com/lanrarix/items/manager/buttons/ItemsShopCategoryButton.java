/*
 * Builds the inventory icon for one shop category and, when clicked, opens that category's block
 * menu if the category is a sub-menu. The icon's material, data, name and lore come from the
 * category. Its glow flag is a boolean read from the items config at a key made of strings[0], the
 * category id and strings[1]. Both key parts are decoded by the static initializer before any
 * button is built.
 */
package com.lanrarix.items.manager.buttons;

import com.lanrarix.items.PepsiItems;
import com.lanrarix.items.handler.ItemsShopCategory;
import com.lanrarix.items.manager.ItemsShopBlockMenu;
import com.lanrarix.items.utils.file.FileConfig;
import com.lanrarix.items.utils.item.ItemBuilder;
import com.lanrarix.items.utils.menu.Button;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class ItemsShopCategoryButton extends Button {

    private final ItemsShopCategory category;

    private final FileConfig itemsConfig = PepsiItems.get().getItemsConfig();

    // Encoded strings, decoded once when the class is loaded
    private static String[] strings;

    static {
        initStrings();
    }

    public ItemsShopCategoryButton(ItemsShopCategory category) {
        this.category = category;
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        return new ItemBuilder(category.getMaterial())
            .data(category.getData())
            .name(category.getDisplayName())
            .lore(category.getDescription())
            .glow(PepsiItems.get().getItemsConfig().getBoolean(strings[0] + category.getCategory()
            + strings[1]))
            .build();
    }

    @Override
    public void clicked(Player player, int slot, ClickType click, int hotbarSlot) {

        // Categories that are not sub-menus ignore clicks: no sound plays and no menu opens.
        if (!category.isSubMenu()) return;

        playNeutral(player);
        // The menu is keyed by the same category id that forms the middle of the glow key.
        new ItemsShopBlockMenu(category.getCategory()).openMenu(player);

    }

    private static void initStrings() {
        strings = new String[2];
        strings[0] = decryptDes("", "");
        strings[1] = decryptDes("", "");
    }

    /**
     * Base64-decodes the input and derives the 8-byte DES key by truncating a digest of the key
     * text. Any failure prints the stack trace and returns null, which string concatenation in
     * getButtonItem would turn into the text "null".
     */
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
