/*
 * Buys a block through BlockShopBlockButton for a player whose inventory is full. The Pepsi
 * economy balance drops by the price, and the stack is dropped into the world instead of being
 * lost.
 */
package com.lanrarix.lanaligy.managers.blockshop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanrarix.TestServer;
import com.lanrarix.lanaligy.handlers.coinsshop.CoinsShopBlock;
import com.lanrarix.lanaligy.managers.blockshop.blockshop.buttons.BlockShopBlockButton;

import dev.lrusian.pepsi.Pepsi;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockShopBlockButtonTest {

    @Test
    void aBlockBoughtWithAFullInventoryIsDroppedAtThePlayersFeet(@TempDir Path folder) throws Exception {
        TestServer.start(folder, "Analigy");
        CraftPlayer player = Bukkit.getServer().join("Notch");
        // Every slot holds 64 dirt, so no stone can be added to the inventory.
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            player.getInventory().setItem(slot, new ItemStack(Material.DIRT, 64));
        }
        Pepsi.getInstance().getEconomyManager().setBalance(player, 100);
        // Of these numbers, the assertions show 32 as the stack amount given and 40 as the cost.
        CoinsShopBlock stone = new CoinsShopBlock("blocks", "stone", "Stone", List.of(), Material.STONE.getId(), 0, 32, 10, 40);

        new BlockShopBlockButton(stone).clicked(player, 10, ClickType.LEFT, -1);

        // A balance of 100 minus a cost of 40 leaves 60.
        assertEquals(60, Pepsi.getInstance().getEconomyManager().getBalance(player));
        // The first Item entity in the world is taken as the drop; the player is not an Item.
        ItemStack dropped = player.getWorld().getEntities().stream().filter(Item.class::isInstance)
                .map(entity -> ((Item) entity).getItemStack()).findFirst().orElse(null);
        assertEquals(Material.STONE, dropped.getType());
        assertEquals(32, dropped.getAmount());
        Bukkit.getServer().quit(player);
    }
}
