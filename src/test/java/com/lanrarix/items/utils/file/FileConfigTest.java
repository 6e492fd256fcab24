/*
 * Checks FileConfig against PepsiItems' data folder. A missing file is written from the bundled
 * default, an existing file is read as it stands, and reload re-reads the disk into an existing
 * instance.
 */
package com.lanrarix.items.utils.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrarix.TestServer;
import com.lanrarix.items.PepsiItems;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileConfigTest {

    @Test
    void theBundledDefaultIsSavedOnceAndReloadReadsTheFileAgain(@TempDir Path folder) throws Exception {
        TestServer.start(folder, "PepsiItems");
        File file = new File(PepsiItems.get().getDataFolder(), "config.yml");
        file.delete();

        FileConfig config = new FileConfig(PepsiItems.get(), "config.yml");
        assertTrue(Files.readString(file.toPath()).startsWith("# PepsiItems settings"));

        Files.writeString(file.toPath(), "shop:\n  rows: 3\n  enabled: true\n  title: '&aShop'\n  lines: [a, b]\n");
        FileConfig again = new FileConfig(PepsiItems.get(), "config.yml");
        assertEquals(3, again.getInt("shop.rows"), "an existing file is not replaced by the default");
        // config still holds what it loaded from the default, which has no shop.rows, so getInt
        // gives 0 until reload.
        assertEquals(0, config.getInt("shop.rows"));

        config.reload();
        assertEquals(3, config.getInt("shop.rows"));
        assertTrue(config.getBoolean("shop.enabled"));
        // getString returns the raw text; the & codes are not translated.
        assertEquals("&aShop", config.getString("shop.title"));
        assertEquals(java.util.List.of("a", "b"), config.getStringList("shop.lines"));
        // shop has four keys (rows, enabled, title and lines), so size() - 1 is 3.
        assertEquals(3, config.getConfiguration().getConfigurationSection("shop").getKeys(false).size() - 1);
    }
}
