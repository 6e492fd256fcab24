/*
 * Runs the same start checks as for PepsiItems, this time for Analigy with both jars in plugins/.
 * The main class is instantiated and returned by get(), and config.yml is written before enabling
 * fails and leaves it disabled. saveData can still be called on the half-started plug-in.
 */
package com.lanrarix.lanaligy;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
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

class AnaligyStartTest {

    @Test
    void theServerCreatesTheMainClassOfTheJarAndEnableStopsAtTheHiddenFileName(@TempDir Path folder) throws Exception {
        Server server = TestServer.start(folder, "Analigy", "PepsiItems");
        Plugin plugin = server.getPluginManager().getPlugin("Analigy");

        assertSame(Analigy.class, plugin.getClass());
        assertSame(plugin, Analigy.get());
        assertTrue(new File(plugin.getDataFolder(), "config.yml").exists(), "saveDefaultConfig ran before loadConfigs");
        assertFalse(plugin.isEnabled(), "new FileConfig(this, <hidden>) throws, so the server disables it");
        assertDoesNotThrow(((Analigy) plugin)::saveData, "with no NameMC config, saving skips the voters");
    }
}
