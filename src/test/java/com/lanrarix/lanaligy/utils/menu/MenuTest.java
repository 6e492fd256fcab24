package com.lanrarix.lanaligy.utils.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrarix.TestServer;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.utils.menu.buttons.CloseButton;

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

    private final Menu menu = new Menu() {
        @Override
        public String getTitle(Player player) {
            return "&eCoins";
        }

        @Override
        public Map<Integer, Button> getButtons(Player player) {
            return buttons;
        }
    };

    @BeforeEach
    void start(@TempDir Path folder) throws Exception {
        TestServer.start(folder, "Analigy");
        new ButtonListener(Analigy.get());
        player = Bukkit.getServer().join("Notch");
        buttons.put(0, new CloseButton());
        buttons.put(4, new Button() {
            @Override
            public ItemStack getButtonItem(Player player) {
                return new ItemStack(Material.GOLD_INGOT);
            }

            @Override
            public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
                clicks.add(slot);
            }

            @Override
            public boolean shouldCancel(Player player, int slot, ClickType clickType) {
                return false;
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

        assertEquals("\u00a7eCoins", inventory.getTitle());
        assertEquals(9, inventory.getSize());
        assertEquals(Material.REDSTONE, inventory.getItem(0).getType());
        assertEquals(Material.GOLD_INGOT, inventory.getItem(4).getType());
        assertFalse(TestServer.click(player, 4).isCancelled());
        assertEquals(List.of(4), clicks);
        assertTrue(TestServer.click(player, 0).isCancelled(), "CloseButton keeps the default: cancelled");
        assertNull(Menu.currentlyOpenedMenus.get(player.getUniqueId()), "it closed the menu, which is forgotten");
    }

    @Test
    void aClickOutsideAnyMenuIsLeftAlone() {
        player.openInventory(Bukkit.createInventory(null, 9, "Chest"));

        assertFalse(TestServer.click(player, 4).isCancelled());
        assertEquals(List.of(), clicks);
    }

    @Test
    void theOpenMenuIsRecordedForThePlayer() {
        menu.openMenu(player);
        assertSame(menu, Menu.currentlyOpenedMenus.get(player.getUniqueId()));
    }
}
