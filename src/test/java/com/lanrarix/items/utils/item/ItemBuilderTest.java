/*
 * Tests the ItemBuilder of both plug-ins. Turning a builder into a skull builder yields a player
 * head with its owner set. enchant applies a level even when the enchantment refuses the item.
 */
package com.lanrarix.items.utils.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class ItemBuilderTest {

    /** An enchantment of five levels that, like a sword's on a block, does not fit the item. */
    static final Enchantment NOT_FOR_THIS_ITEM = new Enchantment(90) {
        public String getName() {
            return "NOT_FOR_THIS_ITEM";
        }

        public int getMaxLevel() {
            return 5;
        }

        public int getStartLevel() {
            return 1;
        }

        public EnchantmentTarget getItemTarget() {
            return EnchantmentTarget.WEAPON;
        }

        public boolean conflictsWith(Enchantment other) {
            return false;
        }

        public boolean canEnchantItem(ItemStack item) {
            return false;
        }
    };

    @Test
    void aSkullBuiltFromAnotherMaterialIsAPlayerHeadWithItsOwner() {
        ItemStack skull = new ItemBuilder(Material.STONE).toSkullBuilder().withOwner("Steve").buildSkull();

        assertEquals(Material.SKULL_ITEM, skull.getType());
        // Durability 3 is the player-head variant of SKULL_ITEM, whatever material the builder
        // started from.
        assertEquals(3, skull.getDurability());
        assertEquals("Steve", ((SkullMeta) skull.getItemMeta()).getOwner());
    }

    @Test
    void theDefaultEnchantOfEitherPluginAllowsUnsafeEnchantmentsBelowTheMaximumLevel() {
        // Level 2 lies between the start level 1 and the maximum 5, so only the item check stands
        // against it.
        ItemStack stack = new ItemBuilder(Material.STONE).enchant(NOT_FOR_THIS_ITEM, 2).build();
        ItemStack analigys = new com.lanrarix.lanaligy.utils.item.ItemBuilder(Material.STONE).enchant(NOT_FOR_THIS_ITEM, 2).build();

        assertEquals(2, stack.getEnchantments().get(NOT_FOR_THIS_ITEM));
        assertEquals(2, analigys.getEnchantments().get(NOT_FOR_THIS_ITEM));
    }
}
