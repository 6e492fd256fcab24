/*
 * Builds Bukkit ItemStacks through chained calls that each edit one held stack and return the
 * builder itself. Most meta setters fetch the stack's ItemMeta, change it and write it back with
 * setItemMeta, since edits to the fetched meta do not reach the stack on their own. A static
 * initializer fills an integer table first, then a string table sized and indexed from it, which
 * owner, armorColor and registerGlow read. SkullBuilder wraps a builder to turn its stack into a
 * head, and the nested Glow enchantment backs glow once registerGlow has registered it.
 */
package com.lanrarix.items.utils.item;

import com.lanrarix.items.utils.CC;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Item Builder
 *
 * this is a basic ItemStack builder for
 * default items.
 */
public class ItemBuilder {

    /**
     * The one stack every method edits; build and toItemStack return this same object, so later
     * builder calls still change a stack already handed out.
     */
    private final ItemStack itemStack;

    /**
     * Written only by displayName, which keeps the last meta it set here.
     */
    private org.bukkit.inventory.meta.ItemMeta meta;
    /**
     * Recorded by asMaterial; the other methods check the stack's own type instead.
     */
    private org.bukkit.Material material;

    public ItemBuilder(Material type) {
        this.itemStack = new ItemStack(type, 1);
    }

    /**
     * The cast to short wraps values outside its range, so 40000 becomes -25536.
     */
    public ItemBuilder(Material type, int durability) {
        this.itemStack = new ItemStack(type, 1, (short) durability);
    }

    public ItemBuilder(Material type, int amount, int durability) {
        this.itemStack = new ItemStack(type, amount, (short) durability);
    }

    public ItemBuilder(int id) {
        itemStack = new ItemStack(id, 1);
    }

    /**
     * Cloned so builder edits leave the caller's item untouched.
     */
    public ItemBuilder(ItemStack item) {
        this.itemStack = item.clone();
    }

    /**
     * Material.valueOf is case-sensitive and throws IllegalArgumentException for an unknown name,
     * so "STONE" works and "stone" fails.
     */
    public ItemBuilder(String materialName) {
        this.itemStack = new ItemStack(org.bukkit.Material.valueOf(materialName), 1);
    }

    public ItemBuilder setDurability(int durability) {
        itemStack.setDurability((short) durability);
        return this;
    }

    /**
     * Unlike name, this neither translates colour codes nor skips a null name.
     */
    public ItemBuilder displayName(String name) {
        meta = itemStack.getItemMeta();
        meta.setDisplayName(name);
        itemStack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder name(String name) {
        // A null name leaves the stack unchanged.
        if (name == null) return this;
        name = CC.translate(name);
        org.bukkit.inventory.meta.ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(name);
        itemStack.setItemMeta(itemMeta);
        return this;
    }

    /**
     * Sets the lore exactly as lore(List) does, replacing any lore already on the item.
     */
    public ItemBuilder command(List<String> lore) {
        if (lore == null) return this;
        org.bukkit.inventory.meta.ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setLore(CC.translate(lore));
        itemStack.setItemMeta(itemMeta);
        return this;
    }

    public ItemBuilder lore(List<String> lore) {
        if (lore == null) return this;
        org.bukkit.inventory.meta.ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setLore(CC.translate(lore));
        itemStack.setItemMeta(itemMeta);
        return this;
    }

    /**
     * Same effect as setDurability, including the short wrap.
     */
    public ItemBuilder data(int data) {
        itemStack.setDurability((short) data);
        return this;
    }

    /**
     * Passing false adds nothing and does not remove a glow added earlier; the level-restriction
     * flag lets level 1 pass regardless of Glow's own limits.
     */
    public ItemBuilder glow(boolean active) {
        if(active){
            ItemMeta itemMeta = itemStack.getItemMeta();
            itemMeta.addEnchant(new Glow(), 1, true);
            itemStack.setItemMeta(itemMeta);
        }
        return this;
    }

    public ItemBuilder amount(int amount) {
        itemStack.setAmount(amount);
        return this;
    }

    public ItemBuilder owner(String name) {
        // Any type other than SKULL_ITEM throws, using the message held in slot 0 of the string
        // table.
        if (this.itemStack.getType() == Material.SKULL_ITEM) {
            SkullMeta meta = (SkullMeta) this.itemStack.getItemMeta();
            meta.setOwner(name);
            this.itemStack.setItemMeta(meta);
            return this;
        }

        throw new IllegalArgumentException(decodedStrings[0]);
    }

    public ItemBuilder enchant(Enchantment enchantment, int level) {
        // Defaults to the unsafe path, so level limits and item-type checks are skipped.
        return this.enchant(enchantment, level, true);
    }

    public ItemBuilder enchant(Enchantment enchantment, int level, boolean allowUnsafe) {
        if (!allowUnsafe) {
            // The checked Bukkit call throws IllegalArgumentException when the level or item type
            // is not allowed for the enchantment.
            itemStack.addEnchantment(enchantment, level);
        } else {
            itemStack.addUnsafeEnchantment(enchantment, level);
        }

        return this;
    }

    public ItemBuilder lore(String... lore) {
        if (lore == null) return this;
        org.bukkit.inventory.meta.ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setLore(CC.translate(Arrays.asList(lore)));
        itemStack.setItemMeta(itemMeta);
        return this;
    }

    /**
     * Each step's failure is printed and swallowed, so the registration is still tried after a
     * failed reflection step, and a second registration of the same id throws and is only printed.
     */
    public static void registerGlow() {
        // Unlocks enchantment registration via reflection before registering the custom glow
        try {
            Field f = Enchantment.class.getDeclaredField(decodedStrings[2]);
            f.setAccessible(true);
            f.set(null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Enchantment.registerEnchantment(new Glow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SkullBuilder toSkullBuilder() {
        return new SkullBuilder(this);
    }
    /**
     * Returns the held stack itself, exactly as toItemStack does.
     */
    public ItemStack build() {
        return this.itemStack;
    }
    public ItemStack toItemStack() {
        return itemStack;
    }
    /**
     * Changes the stack's type in place; buildSkull relies on this to force the head type.
     */
    public ItemBuilder asMaterial(Material material) {
        this.material = material;
        this.itemStack.setType(material);
        return this;
    }

    public ItemBuilder armorColor(Color color) {
        try {
            // On non-leather meta the cast throws ClassCastException, which is caught, so the
            // stack stays unchanged and slot 1 of the string table goes to the console.
            LeatherArmorMeta meta = (LeatherArmorMeta) itemStack.getItemMeta();
            meta.setColor(color);
            itemStack.setItemMeta(meta);
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage(decodedStrings[1]);
        }
        return this;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXorBase64(String encoded, String key) {
        // Each decoded char is XORed with the key char at j modulo key length, j starting at 0, so
        // with a 3-char key the fourth char reuses key char 0.
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = intConstants[1];
        for (char c : decoded.toCharArray()) {
            sb.append((char) (c ^ keyChars[j++ % keyChars.length]));
        }
        return sb.toString();
    }

    // Decrypts Base64 data with a key derived from the digest of the pass phrase
    private static String decryptAes(String dataToDecrypt, String passPhrase) {
        // Any failure is printed and null is returned, so the string slot filled from this can
        // hold null.
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] hashedPassword = md.digest(passPhrase.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(hashedPassword, "");
            Cipher aesCipher = Cipher.getInstance("");
            // Mode value 2 matches Cipher.DECRYPT_MODE.
            aesCipher.init(intConstants[2], secretKeySpec);
            byte[] decodedData = Base64.getDecoder().decode(dataToDecrypt.getBytes(StandardCharsets.UTF_8));
            byte[] originalData = aesCipher.doFinal(decodedData);
            return new String(originalData, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * Inner class holding a wrapped builder and an owner name kept until buildSkull runs.
     */
    public class SkullBuilder {

        private ItemBuilder stackBuilder;
        private String owner;

        private SkullBuilder(ItemBuilder stackBuilder) {
            this.stackBuilder = stackBuilder;
        }

        public SkullBuilder withOwner(String owner) {
            this.owner = owner;
            return this;
        }

        public ItemStack buildSkull() {
            // Edits the wrapped builder's own stack, so the ItemBuilder it came from changes too;
            // owner is null if withOwner was never called.
            ItemStack stack = stackBuilder.asMaterial(Material.SKULL_ITEM).setDurability(3).build();
            SkullMeta meta = (SkullMeta) stack.getItemMeta();
            meta.setOwner(owner);
            stack.setItemMeta(meta);
            return stack;
        }

    }
    /**
     * Registers under the numeric id held in glowConstants[0], which is 25.
     */
    private static class Glow extends Enchantment {
        public Glow() {
            super(glowConstants[0]);
        }
        @Override
        public String getName() {
            return null;
        }
        @Override
        public int getMaxLevel() {
            // Reports a maximum level of 2 and a start level of 1.
            return glowConstants[2];
        }
        @Override
        public int getStartLevel() {
            return glowConstants[3];
        }
        @Override
        public EnchantmentTarget getItemTarget() {
            return null;
        }
        @Override
        public boolean conflictsWith(Enchantment other) {
            // glowConstants[1] works out as 0 XOR 4 = 4, ~4 = -5, ~~(-5) = -5, then -5 + 5 = 0, so
            // this returns false.
            return glowConstants[1] != 0;
        }

        @Override
        public boolean canEnchantItem(ItemStack item) {
            // Uses the same zero constant, so it also returns false for every item.
            return glowConstants[1] != 0;
        }
        private static int[] glowConstants;
        private static void initGlowConstants() {
            glowConstants = new int[4];
            glowConstants[0] = 25;
            glowConstants[1] = ~~(~(0 ^ 4)) + 5;
            glowConstants[2] = 2;
            glowConstants[3] = 1;
        }
        static {
            initGlowConstants();
        }
    }

    /**
     * Holds 1, 0, 2 and 3, used as indices into and the size of the string table and as the cipher
     * mode and XOR start index.
     */
    private static int[] intConstants;
    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = 1;
        intConstants[1] = 0;
        intConstants[2] = 2;
        intConstants[3] = 3;
    }

    private static String[] decodedStrings;
    static {
        // Must run before initDecodedStrings, which sizes and indexes its table from these
        // integers.
        initIntConstants();
        initDecodedStrings();
    }
    private static void initDecodedStrings() {
        // Three slots: 0 and 2 from the XOR decoder, 1 from the cipher.
        decodedStrings = new String[intConstants[3]];
        decodedStrings[intConstants[1]] = decodeXorBase64("", "");
        decodedStrings[intConstants[0]] = decryptAes("", "");
        decodedStrings[intConstants[2]] = decodeXorBase64("", "");
    }
}
