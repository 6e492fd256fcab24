/*
 * Checks ItemMaker: the two-argument constructor sets the stack amount, and isSimilar, which
 * ignores amount, matches a single item and a 16-item stack built with the same lore and name, but
 * not one with a different name.
 */
package com.lanrarix.lanaligy.handlers.luckyblock.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ItemMakerTest {

    @Test
    void equalInputsGiveSimilarItemsAndAnotherNameDoesNot() {
        ItemStack placed = new ItemMaker(Material.SPONGE).setLore(List.of("lucky")).setName("Lucky Block").toItemStack();
        ItemStack stack = new ItemMaker(Material.SPONGE, 16).setLore(List.of("lucky")).setName("Lucky Block").toItemStack();

        assertEquals(16, stack.getAmount());
        assertTrue(placed.isSimilar(stack));
        assertFalse(placed.isSimilar(new ItemMaker(Material.SPONGE).setLore(List.of("lucky")).setName("Other").toItemStack()));
    }
}
