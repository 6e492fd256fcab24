/*
 * Wraps one ItemStack and edits it in place through chained calls, each returning the builder,
 * until build returns that same stack. Meta-based edits fetch the item's meta, change it and write
 * it back, since the change reaches the item only through setItemMeta. The private decoder
 * supplies the message for the error thrown when color is used on an item that is not leather
 * armour.
 */
package com.lanrarix.lanaligy.utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class sItemBuilder{

	private final ItemStack is;

	/**
	 * Keeps the caller's stack itself, so every builder call also changes that object.
	 */
	public sItemBuilder(ItemStack is){ this.is = is; }
	
	public sItemBuilder(Material mat){ is = new ItemStack(mat);	}
	
	public sItemBuilder type(Material mat){
		is.setType(mat);
		return this;
	}

	public sItemBuilder name(String name){
		ItemMeta meta = is.getItemMeta();
		meta.setDisplayName(CC.translate(name));
		is.setItemMeta(meta);
		return this;
	}
	
	public sItemBuilder amount(int a){
		is.setAmount(a);
		return this;
	}
	
	public sItemBuilder data(int d){
		// The int is narrowed to short, so 40000 becomes 40000 - 65536 = -25536.
		is.setDurability((short) d);
		return this;
	}
	
	public sItemBuilder clearEnchantments(){
		for(Enchantment e : is.getEnchantments().keySet()) is.removeEnchantment(e);
		return this;
	}
	
	public sItemBuilder enchantment(Enchantment e, int level){
		// addUnsafeEnchantment accepts any level and item pair without Bukkit's applicability
		// checks.
		is.addUnsafeEnchantment(e, level);
		return this;
	}
	
	public sItemBuilder enchantment(Enchantment e){
		is.addUnsafeEnchantment(e, 1);
		return this;		
	}
	
	public sItemBuilder color(Color color){
		// Only the four leather armour pieces carry LeatherArmorMeta, so other types are rejected
		// before the cast.
		if(is.getType() == Material.LEATHER_BOOTS || is.getType() == Material.LEATHER_CHESTPLATE || is.getType() == Material.LEATHER_HELMET || is.getType() == Material.LEATHER_LEGGINGS){
			LeatherArmorMeta meta = (LeatherArmorMeta) is.getItemMeta();
			meta.setColor(color);
			is.setItemMeta(meta);
			return this;
		}else throw new IllegalArgumentException(decodeString("", ""));
	}
	
	public sItemBuilder owner(String owner){
		// The cast throws ClassCastException unless the item's meta is a SkullMeta.
		SkullMeta meta = (SkullMeta)is.getItemMeta();
		meta.setOwner(owner);
		is.setItemMeta(meta);
		return this;
	}
	
	public sItemBuilder clearLore(){
		ItemMeta meta = 	 is.getItemMeta();
		meta.setLore(new ArrayList<>());
		is.setItemMeta(meta);
		return this;
	}
	
	public sItemBuilder lore(List<String> lore){
		// A null list leaves the existing lore unchanged rather than clearing it; clearLore does
		// the clearing.
		if(lore != null ) {
			ItemMeta meta = 	is.getItemMeta();
			meta.setLore(CC.translate(lore));
			is.setItemMeta(meta);
		}
		return this;
	}
	
	public sItemBuilder lore(String... lore){
		if(lore != null ) {
			ItemMeta meta = is.getItemMeta();
			meta.setLore(CC.translate(Arrays.asList(lore)));
			is.setItemMeta(meta);
		}
		return this;
	}

	
	public ItemStack build(){
		return is;
	}

	/**
	 * Same Base64-then-XOR scheme as in ChatUtil: char i of the decoded text is XORed with key
	 * char i modulo the key length.
	 */
	private static String decodeString(String str,String eKey){
		str=new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
		StringBuilder res=new StringBuilder();
		char[] eChars=eKey.toCharArray();
		// repeating-key XOR over the decoded text
		int eCharIndex=0;
		char[] chars=str.toCharArray();
		int len;
		int iters;
		for(len=chars.length,iters=0;iters<len;iters++){
			char aChar=chars[iters];
			res.append((char)(aChar^eChars[eCharIndex%eChars.length]));
			eCharIndex++;
		}
		return String.valueOf(res);
	}
}
