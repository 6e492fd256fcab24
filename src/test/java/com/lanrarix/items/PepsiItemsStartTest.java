/*
 * Checks how the PepsiItems jar starts on a fresh server. The server instantiates the jar's main
 * class, and the static get() returns that same instance. The default config.yml is already on
 * disk, and a failure later in enabling leaves the plug-in disabled.
 */
package com.lanrarix.items;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrarix.TestServer;

import java.io.File;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PepsiItemsStartTest {

    @Test
    void theServerCreatesTheMainClassOfTheJarAndEnableStopsAtTheHiddenFileName(@TempDir Path folder) throws Exception {
        Server server = TestServer.start(folder, "PepsiItems");
        Plugin plugin = server.getPluginManager().getPlugin("PepsiItems");

        assertSame(PepsiItems.class, plugin.getClass());
        assertSame(plugin, PepsiItems.get());
        assertTrue(new File(plugin.getDataFolder(), "config.yml").exists(), "saveDefaultConfig ran before loadConfigs");
        assertFalse(plugin.isEnabled(), "new FileConfig(this, <hidden>) throws, so the server disables it");
    }
}
