/*
 * Routes inventory clicks to the Button registered for the clicked slot of the player's open Menu,
 * found through Menu.currentlyOpenedMenus. It also drops a player's entry from that map whenever
 * they close any inventory.
 */
package com.lanrarix.lanaligy.utils.menu;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ButtonListener implements Listener {

    public ButtonListener(JavaPlugin plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onButtonPress(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        Menu menu = Menu.currentlyOpenedMenus.get(player.getUniqueId());
        // Clicks in the player's own lower inventory, and clicks by players with no menu, return
        // here without touching the event, so they are not cancelled.
        if (menu == null || event.getClickedInventory() != event.getInventory()) {
            return;
        }
        Button button = menu.getButtons().get(event.getSlot());
        if (button == null) {
            // An empty slot of a menu still has its click cancelled, so nothing moves into or out
            // of it.
            event.setCancelled(true);
            return;
        }
        event.setCancelled(button.shouldCancel(player, event.getSlot(), event.getClick()));
        button.clicked(player, event.getSlot(), event.getClick(), event.getHotbarButton());
        // Re-open only if the map still holds this menu. A button that closed the inventory or
        // opened another menu has removed or replaced the entry, so its new view is not
        // overwritten.
        if (menu.isUpdateAfterClick() && Menu.currentlyOpenedMenus.get(player.getUniqueId()) == menu) {
            menu.openMenu(player);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        Menu.currentlyOpenedMenus.remove(event.getPlayer().getUniqueId());
    }
}
