/*
 * Static helpers that build named items, starting from a material or an existing ItemStack. The
 * display name and every lore line pass through ColorUtils.Color, then the amount and durability
 * are set on the same stack, which is returned.
 */
package com.lanrarix.lanaligy.managers.box.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Builder {

   /**
    * Returns a new list with each entry color-translated in the same order, leaving the input list
    * unchanged.
    */
   public static List<String> colorList(List<String> list) {
      List<String> newList = new ArrayList<>();

      for (String str : list) newList.add(ColorUtils.Color(str));

      return newList;
   }


   public static ItemStack nameItem(Material material, String name, short type, int amount, List<String> lore) {

      return nameItem(new ItemStack(material), name, type, amount, lore);

   }
   /**
    * Mutates and returns the given stack itself. The meta is edited and written back through
    * setItemMeta before the amount and durability are set.
    */
   public static ItemStack nameItem(ItemStack item, String name, short type, int amount, List<String> lore) {
      ItemMeta meta = item.getItemMeta();
      meta.setDisplayName(ColorUtils.Color(name));
      meta.setLore(Builder.colorList(lore));
      item.setItemMeta(meta);
      item.setAmount(amount);
      item.setDurability(type);
      return item;
   }

   public static ItemStack nameItem2(ItemStack item, String name, short var, int amount, List<String> lore) {

      ItemMeta meta = item.getItemMeta();

      meta.setDisplayName(ColorUtils.Color(name));
      meta.setLore(Builder.colorList(lore));

      item.setItemMeta(meta);
      item.setAmount(amount);
      item.setDurability(var);

      return item;
   }

}
