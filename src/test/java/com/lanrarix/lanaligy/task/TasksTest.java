/*
 * Tests two Analigy tasks on a server with one player joined. ClearLagTask removes only dropped
 * item entities, and InventoryClick defers its inventory update on a craft by one scheduler tick.
 */
package com.lanrarix.lanaligy.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanrarix.TestServer;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.InventoryClick;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TasksTest {

    private CraftPlayer player;

    @BeforeEach
    void start(@TempDir Path folder) throws Exception {
        TestServer.start(folder, "Analigy");
        player = Bukkit.getServer().join("Jeb");
    }

    @Test
    void clearLagRemovesDroppedItemsAndLeavesOtherEntities() {
        World world = Bukkit.getWorlds().get(0);
        world.dropItem(new Location(world, 5, 64, 5), new ItemStack(Material.COBBLESTONE, 32));
        // Two drops, one placed exactly and one scattered by dropItemNaturally; both must go.
        world.dropItemNaturally(new Location(world, 9, 64, 9), new ItemStack(Material.DIRT));

        new ClearLagTask().run();

        // The joined player is the only entity left.
        assertEquals(List.<Entity>of(player), world.getEntities());
    }

    @Test
    void aCraftUpdatesThePlayersInventoryOneTickLater() {
        Bukkit.getPluginManager().registerEvents(new InventoryClick(), Analigy.get());
        player.openInventory(Bukkit.createInventory(null, 9, "Crafting"));

        Bukkit.getPluginManager().callEvent(new CraftItemEvent(player.getOpenInventory(), 0, ClickType.LEFT));
        // Nothing updates while the event is handled; the update has only been scheduled.
        assertEquals(0, player.getInventoryUpdates());
        // One heartbeat runs one scheduler tick, after which exactly one update has been sent.
        Bukkit.getScheduler().mainThreadHeartbeat();
        assertEquals(1, player.getInventoryUpdates());
    }
}
