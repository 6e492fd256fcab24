/*
 * Listens for crafting clicks and creates a Check for each one, so the crafter's inventory is
 * resent to them on the next tick.
 */
package com.lanrarix.lanaligy.handlers;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;

public class InventoryClick implements Listener {
    @EventHandler
    public void onCraftItem(CraftItemEvent e) {

        // The cast requires the clicking entity to be a Player.
        Player p = (Player) e.getWhoClicked();
        new Check(p);

    }
}
