package com.lanrarix.lanaligy.utils.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrarix.TestServer;
import com.lanrarix.lanaligy.Analigy;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileConfigTest {

    @Test
    void theBundledDefaultIsSavedOnceAndReloadReadsTheFileAgain(@TempDir Path folder) throws Exception {
        TestServer.start(folder, "Analigy");
        File file = new File(Analigy.get().getDataFolder(), "config.yml");
        file.delete();

        FileConfig config = new FileConfig(Analigy.get(), "config.yml");
        assertTrue(Files.readString(file.toPath()).startsWith("# Analigy settings"));

        Files.writeString(file.toPath(), "coins:\n  rows: 4\n");
        assertEquals(4, new FileConfig(Analigy.get(), "config.yml").getInt("coins.rows"), "an existing file stays");
        assertEquals(0, config.getInt("coins.rows"));
        config.reload();
        assertEquals(4, config.getInt("coins.rows"));
    }
}
