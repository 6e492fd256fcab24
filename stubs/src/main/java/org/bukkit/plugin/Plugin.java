// Stand-in for the Bukkit 1.7.10 API: a plug-in as the server sees it.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Fewer methods than Bukkit's, with no onLoad or getPluginLoader.
 */
public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();

    File getDataFolder();

    FileConfiguration getConfig();

    void saveConfig();

    void saveDefaultConfig();

    void reloadConfig();

    void saveResource(String resourcePath, boolean replace);

    java.io.InputStream getResource(String filename);

    boolean isEnabled();

    Logger getLogger();

    Server getServer();

    void onEnable();

    void onDisable();
}
