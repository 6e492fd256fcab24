/*
 * Drives PepsiItems' Menu, Button and ButtonListener through a test server. A menu with a
 * DisplayButton at slot 1 and a click-recording button at slot 10 is opened for a joined player,
 * and clicks are sent with TestServer.click. clicks records each slot whose click reached a
 * button's clicked method, and closing the view must clear the static open-menu map.
 */
package com.lanrarix.items.utils.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrarix.TestServer;
import com.lanrarix.items.PepsiItems;
import com.lanrarix.items.utils.menu.buttons.DisplayButton;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {

    private final List<Integer> clicks = new ArrayList<>();
    private final Map<Integer, Button> buttons = new HashMap<>();
    private CraftPlayer player;

    /**
     * getButtons hands back the same buttons map every time, so whatever setup puts there is what
     * openMenu shows.
     */
    private final Menu menu = new Menu() {
        @Override
        public String getTitle(Player player) {
            return "&6Shop";
        }

        @Override
        public Map<Integer, Button> getButtons(Player player) {
            return buttons;
        }
    };

    @BeforeEach
    void start(@TempDir Path folder) throws Exception {
        TestServer.start(folder, "PepsiItems");
        new ButtonListener(PepsiItems.get());
        player = Bukkit.getServer().join("Steve");
        buttons.put(1, new DisplayButton(new ItemStack(Material.DIAMOND), false));
        // This button leaves shouldCancel alone, and the test expects its click to be cancelled.
        buttons.put(10, new Button() {
            @Override
            public ItemStack getButtonItem(Player player) {
                return new ItemStack(Material.EMERALD);
            }

            @Override
            public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
                clicks.add(slot);
            }
        });
    }

    @AfterEach
    void quit() {
        Bukkit.getServer().quit(player);
    }

    @Test
    void anOpenMenuShowsEachButtonAndAClickReachesItsButtonCancelledAsItSays() {
        menu.openMenu(player);
        Inventory inventory = player.getOpenInventory().getTopInventory();

        // The &6 in the title comes back as the section-sign colour code.
        assertEquals("\u00a76Shop", inventory.getTitle());
        // The highest button slot is 10, so the view is two rows of nine, 18 slots.
        assertEquals(18, inventory.getSize());
        assertEquals(Material.DIAMOND, inventory.getItem(1).getType());
        assertEquals(Material.EMERALD, inventory.getItem(10).getType());
        // Slot 1's click is not added to clicks; only the slot 10 button records.
        assertFalse(TestServer.click(player, 1).isCancelled(), "DisplayButton(item, false) lets the click through");
        assertTrue(TestServer.click(player, 10).isCancelled());
        assertEquals(List.of(10), clicks);
    }

    @Test
    void aClickOutsideAnyMenuIsLeftAlone() {
        // A plain chest opened directly has no entry in the open-menu map, so the listener leaves
        // the click alone.
        player.openInventory(Bukkit.createInventory(null, 18, "Chest"));

        assertFalse(TestServer.click(player, 10).isCancelled());
        assertEquals(List.of(), clicks);
    }

    @Test
    void closingTheMenuForgetsIt() {
        menu.openMenu(player);
        assertSame(menu, Menu.currentlyOpenedMenus.get(player.getUniqueId()));

        // closeInventory raises the close event whose handler removes the entry.
        player.closeInventory();
        assertNull(Menu.currentlyOpenedMenus.get(player.getUniqueId()));
    }
}
