/*
 * Test helper that boots a Server in a temporary folder with plug-in jars copied from target/,
 * then dispatches inventory clicks through the server's plug-in manager. Tests call start in setup
 * before joining players or touching plug-in singletons.
 */
package com.lanrarix;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.Plugin;

/** Starts the stand-in server in a folder whose plugins/ holds the named jars from target/, as the start does. */
public final class TestServer {

    private TestServer() {
    }

    public static Server start(Path folder, String... jars) throws Exception {
        // HandlerList is static, so listeners left by an earlier test's server are cleared first;
        // otherwise they would also receive this server's events.
        HandlerList.unregisterAll();
        Server server = new Server(folder.toFile());
        File plugins = new File(folder.toFile(), "plugins");
        plugins.mkdirs();
        for (String jar : jars) {
            // Files.copy fails when the target already exists, so each jar name may appear only
            // once per call.
            Files.copy(Paths.get("target", jar + ".jar"), plugins.toPath().resolve(jar + ".jar"));
        }
        for (Plugin plugin : server.getPluginManager().loadPlugins(plugins)) {
            server.getPluginManager().enablePlugin(plugin);
        }
        return server;
    }

    /** The player clicks a raw slot of the inventory view they have open; the event as the listeners left it. */
    public static InventoryClickEvent click(CraftPlayer player, int rawSlot) {
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), rawSlot, ClickType.LEFT, -1);
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }
}
