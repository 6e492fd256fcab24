/*
 * Tests YAMLDataManager against a real playerdata.yml. Each test re-reads the file from disk
 * before checking values, so what is asserted is what was written, not only what is held in
 * memory.
 */
package com.lanrarix.lanaligy.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrarix.TestServer;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.managers.JoinListener;

import java.io.File;
import java.nio.file.Path;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class YAMLDataManagerTest {

    private Analigy plugin;
    private YAMLDataManager data;
    private File file;

    /** What onEnable's YAML branch sets up, past the hidden file names. */
    @BeforeEach
    void start(@TempDir Path folder) throws Exception {
        TestServer.start(folder, "Analigy");
        plugin = Analigy.get();
        file = new File(plugin.getDataFolder(), "playerdata.yml");
        plugin.setPlayerDataFile(file);
        plugin.setPlayerDataFileConfig(new YamlConfiguration());
        // MySQLInfo gets a null first argument and empty strings; every data call below passes
        // null as its connection.
        plugin.setMySQLInfo(new MySQLInfo(null, "", ""));
        data = new YAMLDataManager(plugin);
        plugin.setDatabaseManager(data);
        Bukkit.getPluginManager().registerEvents(new JoinListener(plugin), plugin);
    }

    /**
     * Replaces the in-memory config with a fresh load of the file, discarding anything that was
     * not saved.
     */
    private void reloadFile() {
        plugin.setPlayerDataFileConfig(YamlConfiguration.loadConfiguration(file));
    }

    @Test
    void aJoiningPlayerGetsAnAccountWithNoCoinsOnlyOnce() {
        CraftPlayer player = Bukkit.getServer().join("Dinnerbone");
        // The join alone created the account, through JoinListener, with 0 coins.
        assertTrue(data.uuidPlayed(null, player.getUniqueId()));
        assertEquals(0, data.getCoins(null, player.getUniqueId()));

        // setCoins returns the amount it stored.
        assertEquals(40, data.setCoins(null, 40, player.getUniqueId()));
        Bukkit.getServer().quit(player);
        // The same name joins again, and its account keeps 40 rather than being reset to 0.
        Bukkit.getServer().join("Dinnerbone");
        reloadFile();
        assertEquals(40, data.getCoins(null, player.getUniqueId()), "a second join keeps the coins");
    }

    @Test
    void coinsAndTheirResetSurviveASaveAndReload() {
        UUID first = UUID.randomUUID();
        UUID second = UUID.randomUUID();
        data.setCoins(null, 15, first);
        data.setCoins(null, 7, second);
        reloadFile();
        assertEquals(15, data.getCoins(null, first));
        assertEquals(7, data.getCoins(null, second));

        // resetCoinsTotal sets every stored balance back to 0, here both 15 and 7.
        data.resetCoinsTotal(null);
        reloadFile();
        assertEquals(0, data.getCoins(null, first));
        assertEquals(0, data.getCoins(null, second));
    }

    @Test
    void onlyARecordedNameMCVoterHasAnAccount() {
        UUID voter = UUID.randomUUID();
        assertFalse(data.hasAccount(null, voter));
        // addMCPlayerToDatabase returns true and the UUID then has an account; an unrecorded UUID
        // still has none.
        assertTrue(data.addMCPlayerToDatabase(null, voter));
        reloadFile();
        assertTrue(data.hasAccount(null, voter));
        assertFalse(data.hasAccount(null, UUID.randomUUID()));
        assertTrue(data.createCratesTable(null));
    }
}
