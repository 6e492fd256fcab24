package com.lanrarix.lanaligy.handlers.luckyblock.utils;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemMaker {

    private final ItemStack itemStack;

    public ItemMaker(Material material) {
        this(material, 1);
    }

    public ItemMaker(Material material, int amount) {
        this.itemStack = new ItemStack(material, amount);
    }

    public ItemMaker setName(String name) {
        ItemMeta meta = this.itemStack.getItemMeta();
        meta.setDisplayName(name);
        this.itemStack.setItemMeta(meta);
        return this;
    }

    public ItemMaker setLore(List<String> lore) {
        ItemMeta meta = this.itemStack.getItemMeta();
        meta.setLore(lore);
        this.itemStack.setItemMeta(meta);
        return this;
    }

    public ItemStack toItemStack() {
        return this.itemStack;
    }
}
