/*
 * Builds Bukkit ItemStack objects through chained calls that each change one wrapped stack and
 * return the builder. Every meta change follows the same steps: read the stack's ItemMeta, edit
 * it, then write it back with setItemMeta, because the meta Bukkit hands out is a copy. A static
 * table of ints and strings is filled once at class load, and its entries index messages and a
 * reflected field name. registerGlow adds the nested Glow enchantment to Bukkit's registry, and
 * glow puts it on the stack. SkullBuilder turns the same stack into a skull item with an owner.
 */
package com.lanrarix.lanaligy.utils.item;

import com.lanrarix.lanaligy.utils.CC;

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

public class ItemBuilder {
   private ItemMeta meta;
   private static int[] intConstants;
   private ItemStack stack;
   /**
    * The one stack every method edits. build and toItemStack return this same object, so later
    * builder calls still change a stack that was already handed out.
    */
   private final ItemStack itemStack;
   private static String[] stringConstants;
   private Material material;

   static {
      // Ints must come first, because initStringConstants indexes the string table through
      // intConstants and decrypt reads intConstants[2] as its cipher mode.
      initIntConstants();
      initStringConstants();
   }

   public ItemBuilder(Material material, int data) {
      // Amount is intConstants[0], which is 1. The data value is cast to short, so values above
      // 32767 wrap.
      this.itemStack = new ItemStack(material, intConstants[0], (short)data);
   }

   private static boolean isSameRef(Object first, Object second) {
      return first == second;
   }

   public ItemBuilder(Material material, int amount, int data) {
      this.itemStack = new ItemStack(material, amount, (short)data);
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   public ItemStack toItemStack() {
      return this.itemStack;
   }

   public ItemBuilder glow(boolean glow) {
      // Passing false leaves the stack untouched.
      if (isNonZero(glow ? 1 : 0)) {
         ItemMeta itemMeta = this.itemStack.getItemMeta();
         // Each call adds a new Glow instance (id 25) at level 1, and the third argument is true,
         // so the level restriction is ignored.
         itemMeta.addEnchant(new ItemBuilder.Glow(), intConstants[0], intConstants[0] != 0);
         "".length();
         this.itemStack.setItemMeta(itemMeta);
         "".length();
      }

      return this;
   }

   public ItemBuilder displayName(String displayName) {
      // Unlike name, this does no null check and skips CC.translate. The edited meta is also kept
      // in the meta field.
      this.meta = this.itemStack.getItemMeta();
      this.meta.setDisplayName(displayName);
      this.itemStack.setItemMeta(this.meta);
      return this;
   }

   public ItemBuilder lore(List<String> lore) {
      // A null list leaves the existing lore in place.
      if (isNotNull(lore)) {
         ItemMeta itemMeta = this.itemStack.getItemMeta();
         itemMeta.setLore(CC.translate(lore));
         this.itemStack.setItemMeta(itemMeta);
         "".length();
      }

      return this;
   }

   public ItemBuilder enchant(Enchantment enchantment, int level, boolean unsafe) {
      // The unsafe path skips Bukkit's level and item-type checks. addEnchantment on the other
      // path throws IllegalArgumentException when either check fails.
      if (isNonZero(unsafe ? 1 : 0)) {
         this.itemStack.addUnsafeEnchantment(enchantment, level);
         "".length();
         if (-"  ".length() > 0) {
            return null;
         }
      } else {
         this.itemStack.addEnchantment(enchantment, level);
      }

      return this;
   }

   public ItemBuilder setDurability(int durability) {
      this.itemStack.setDurability((short)durability);
      return this;
   }

   public static void registerGlow() {
      allowRegistration: {
         try {
            // Looks up a static field of Enchantment named by string slot 2 and sets it to true
            // through reflection.
            Field field = Enchantment.class.getDeclaredField(stringConstants[intConstants[2]]);
            field.setAccessible(true);
            field.set((Object)null, true);
         } catch (Exception exception) {
            exception.printStackTrace();
            // If the reflection step fails, the stack trace is printed and registration below is
            // still attempted.
            break allowRegistration;
         }

         "".length();
         if (null != null) {
            return;
         }
      }

      try {
         ItemBuilder.Glow glow = new ItemBuilder.Glow();
         // Bukkit rejects a second enchantment with the same id, so calling this twice prints a
         // stack trace from the catch below.
         Enchantment.registerEnchantment(glow);
      } catch (Exception exception) {
         exception.printStackTrace();
         return;
      }

      "".length();
      if ((0xB0 ^ 0xB4) != (0x7A ^ 0x7E)) {
         ;
      }
   }

   public ItemBuilder(String materialName) {
      // Material.valueOf is case-sensitive and throws IllegalArgumentException for an unknown
      // name.
      this.itemStack = new ItemStack(Material.valueOf(materialName), intConstants[0]);
   }

   /**
    * Hashes the key's UTF-8 bytes to form the secret key, then Base64-decodes the input. It runs
    * the cipher in mode 2 (Cipher.DECRYPT_MODE) and reads the plain bytes as UTF-8. Any failure
    * prints the trace and returns null.
    */
   private static String decrypt(String encrypted, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(
                 MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(intConstants[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                 StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   public ItemBuilder lore(String... lore) {
      if (isNotNull(lore)) {
         ItemMeta itemMeta = this.itemStack.getItemMeta();
         itemMeta.setLore(CC.translate(Arrays.asList(lore)));
         this.itemStack.setItemMeta(itemMeta);
         "".length();
      }

      return this;
   }

   public ItemBuilder enchant(Enchantment enchantment, int level) {
      // intConstants[0] is 1, so this overload always takes the unsafe path.
      return this.enchant(enchantment, level, intConstants[0] != 0);
   }

   public ItemBuilder owner(String owner) {
      // Enum constants are compared by reference. Any other material throws with the message in
      // string slot 0, since intConstants[1] is 0.
      if (isSameRef(this.itemStack.getType(), Material.SKULL_ITEM)) {
         SkullMeta skullMeta = (SkullMeta)this.itemStack.getItemMeta();
         skullMeta.setOwner(owner);
         "".length();
         this.itemStack.setItemMeta(skullMeta);
         "".length();
         return this;
      } else {
         throw new IllegalArgumentException(stringConstants[intConstants[1]]);
      }
   }

   /**
    * Base64-decodes the input, then XORs each char with the key char at the same position modulo
    * the key length. With a two-char key, chars 0, 2, 4 use key char 0 and chars 1, 3 use key char
    * 1. An empty key would fail on the modulo.
    */
   private static String xorDecode(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
              StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      // Starts at intConstants[1], which is 0.
      int keyIndex = intConstants[1];
      char[] chars = encoded.toCharArray();
      int length = chars.length;

      for (int i = intConstants[1]; isLessThan(i, length); ++i) {
         char current = chars[i];
         builder.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
         "".length();
         keyIndex++;
         "".length();
         if (null != null) {
            return null;
         }
      }

      return String.valueOf(builder);
   }

   public ItemBuilder name(String name) {
      // Null names are ignored, and non-null ones pass through CC.translate before being set.
      if (isNotNull(name)) {
         name = CC.translate(name);
         ItemMeta itemMeta = this.itemStack.getItemMeta();
         itemMeta.setDisplayName(name);
         this.itemStack.setItemMeta(itemMeta);
         "".length();
      }

      return this;
   }

   public ItemBuilder(ItemStack itemStack) {
      // Cloning means later builder calls never change the caller's stack.
      this.itemStack = itemStack.clone();
   }

   public ItemBuilder.SkullBuilder toSkullBuilder() {
      return new ItemBuilder.SkullBuilder(this);
   }

   public ItemStack build() {
      return this.itemStack;
   }

   public ItemBuilder(Material material) {
      this.itemStack = new ItemStack(material, intConstants[0]);
   }

   private static boolean isNotNull(Object object) {
      return object != null;
   }

   public ItemBuilder command(List<String> lines) {
      // Does the same as lore(List), including skipping null.
      if (isNotNull(lines)) {
         ItemMeta itemMeta = this.itemStack.getItemMeta();
         itemMeta.setLore(CC.translate(lines));
         this.itemStack.setItemMeta(itemMeta);
         "".length();
      }

      return this;
   }

   public ItemBuilder(int typeId) {
      // Builds the stack from a numeric type id with amount 1.
      this.itemStack = new ItemStack(typeId, intConstants[0]);
   }

   private static boolean isLessThan(int value, int limit) {
      return value < limit;
   }

   public ItemBuilder asMaterial(Material material) {
      // The material field only records the last type set and is not read back by the builder.
      this.material = material;
      this.itemStack.setType(material);
      return this;
   }

   public ItemBuilder data(int data) {
      // Does the same as setDurability.
      this.itemStack.setDurability((short)data);
      return this;
   }

   private static void initIntConstants() {
      intConstants = new int[4];
      // 0 ^ 1 gives 1.
      intConstants[0] = "".length() ^ " ".length();
      // Evaluates to 0. On the left, 0xA7^0xC7 is 0x60 and 0xF4^0x9C is 0x68, and their XOR is 8.
      // On the right, 206 ^ 198 is 8, and XOR with -1 gives ~8. Then 8 & ~8 is 0.
      intConstants[1] = (0xA7 ^ 0xC7 ^ (0xF4 ^ 0x9C)) & (183 + 50 - 173 + 146 ^ 54 + 58 - 10 + 96 ^ -" ".length());
      intConstants[2] = "  ".length();
      intConstants[3] = "   ".length();
   }

   // Decodes the obfuscated string table
   private static void initStringConstants() {
      // Slot 0 holds the owner error message, slot 1 the console message from armorColor, and slot
      // 2 the field name used by registerGlow.
      stringConstants = new String[intConstants[3]];
      stringConstants[intConstants[1]] = decrypt("", "");
      stringConstants[intConstants[0]] = xorDecode("", "");
      stringConstants[intConstants[2]] = xorDecode("", "");
   }

   public ItemBuilder amount(int amount) {
      this.itemStack.setAmount(amount);
      return this;
   }

   public ItemBuilder armorColor(Color color) {
      try {
         // A stack whose meta is not LeatherArmorMeta throws ClassCastException here, which the
         // catch handles.
         LeatherArmorMeta armorMeta = (LeatherArmorMeta)this.itemStack.getItemMeta();
         armorMeta.setColor(color);
         this.itemStack.setItemMeta(armorMeta);
         "".length();
      } catch (Exception exception) {
         // The stack is left unchanged and the builder is still returned, so chaining continues.
         Bukkit.getConsoleSender().sendMessage(stringConstants[intConstants[0]]);
         return this;
      }

      "".length();
      if (-"  ".length() > 0) {
         return null;
      } else {
         return this;
      }
   }

   /**
    * Has enchantment id 25, max level 2 and start level 1. It conflicts with nothing and reports
    * that it can enchant no item.
    */
   private static class Glow extends Enchantment {
      private static int[] intConstants;

      static {
         initIntConstants();
      }

      public EnchantmentTarget getItemTarget() {
         return null;
      }

      @Override
      public int getMaxLevel() {
         return intConstants[2];
      }

      public String getName() {
         return null;
      }

      public int getStartLevel() {
         return intConstants[3];
      }

      public boolean conflictsWith(Enchantment other) {
         return intConstants[1] != 0;
      }

      private static void initIntConstants() {
         intConstants = new int[4];
         // 0x38 ^ 0x21 is 0x19, which is 25.
         intConstants[0] = 0x38 ^ 0x21;
         // Also evaluates to 0, because both sides reduce to 0x54 and 0x54 & ~0x54 is 0.
         intConstants[1] = (0x3F ^ 0x14 ^ 126 + 86 - 172 + 87) & (0x1F ^ 0x37 ^ (0xC5 ^ 0xB9) ^ -" ".length());
         intConstants[2] = "  ".length();
         intConstants[3] = " ".length();
      }

      public Glow() {
         // Bukkit registers enchantments by this id, so it must not clash with another registered
         // enchantment.
         super(intConstants[0]);
      }

      public boolean canEnchantItem(ItemStack item) {
         return intConstants[1] != 0;
      }
   }

   public class SkullBuilder {
      private ItemBuilder stackBuilder;
      private String owner;
      private static int[] intConstants;

      static {
         initIntConstants();
      }

      private static void initIntConstants() {
         intConstants = new int[1];
         // The durability given to the skull item, which is 3.
         intConstants[0] = "   ".length();
      }

      public ItemBuilder.SkullBuilder withOwner(String owner) {
         this.owner = owner;
         return this;
      }

      public ItemStack buildSkull() {
         // This changes the wrapped builder's own stack, so the returned skull is the same object
         // that builder's build returns.
         ItemStack skull = this.stackBuilder.asMaterial(Material.SKULL_ITEM).setDurability(intConstants[0])
                 .build();
         SkullMeta skullMeta = (SkullMeta)skull.getItemMeta();
         // If withOwner was never called, the owner set here is null.
         skullMeta.setOwner(this.owner);
         "".length();
         skull.setItemMeta(skullMeta);
         "".length();
         return skull;
      }

      private SkullBuilder(ItemBuilder stackBuilder) {
         this.stackBuilder = stackBuilder;
      }
   }
}
