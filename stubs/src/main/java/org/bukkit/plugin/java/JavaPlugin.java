// Stand-in for the Bukkit 1.7.10 API: the base of a plug-in's main class, with its data folder, config.yml,
// bundled resources and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private static final Map<Class<?>, JavaPlugin> instances = new HashMap<Class<?>, JavaPlugin>();
    static JavaPluginLoader.Init pending;
    private final Server server;
    private final File file;
    private final File dataFolder;
    private final PluginDescriptionFile description;
    private final Logger logger;
    private FileConfiguration newConfig;
    private boolean enabled;

    public JavaPlugin() {
        JavaPluginLoader.Init init = pending;
        if (init == null || !init.mainClass.equals(getClass())) {
            throw new IllegalStateException("JavaPlugin requires the plug-in loader");
        }
        pending = null;
        this.server = init.server;
        this.file = init.file;
        this.dataFolder = init.dataFolder;
        this.description = init.description;
        // A plain named logger, whereas Bukkit's PluginLogger prefixes each message with the
        // plug-in's name.
        this.logger = Logger.getLogger(description.getName());
        instances.put(getClass(), this);
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        JavaPlugin plugin = instances.get(clazz);
        if (plugin == null) {
            throw new IllegalArgumentException(clazz + " is not initialized by the plug-in loader");
        }
        return clazz.cast(plugin);
    }

    /** The plug-in whose jar holds the class. */
    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        // Finds the class by its entry name in each plug-in's jar, whereas Bukkit asks the class's
        // own loader, so a class loaded elsewhere still maps to a jar that holds it.
        String entry = clazz.getName().replace('.', '/') + ".class";
        for (JavaPlugin plugin : instances.values()) {
            try (JarFile jar = new JarFile(plugin.file)) {
                if (jar.getEntry(entry) != null) {
                    return plugin;
                }
            } catch (IOException e) {
                // a jar that cannot be read provides nothing
            }
        }
        throw new IllegalArgumentException(clazz + " is not provided by a plug-in");
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    protected final File getFile() {
        return file;
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    public PluginCommand getCommand(String name) {
        // The name is looked up as given, whereas Bukkit lower-cases it and also tries it with the
        // plug-in's name and a colon in front.
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    /** A file bundled in the plug-in's jar, or null. */
    @Override
    public InputStream getResource(String filename) {
        try {
            JarFile jar = new JarFile(file);
            ZipEntry entry = jar.getEntry(filename);
            if (entry == null) {
                jar.close();
                return null;
            }
            return new java.io.FilterInputStream(jar.getInputStream(entry)) {
                @Override
                public void close() throws IOException {
                    super.close();
                    jar.close();
                }
            };
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) {
            throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        }
        resourcePath = resourcePath.replace('\\', '/');
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
            }
            File outFile = new File(dataFolder, resourcePath);
            outFile.getParentFile().mkdirs();
            if (!outFile.exists() || replace) {
                Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                logger.log(Level.WARNING, "Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + resourcePath, e);
        }
    }

    @Override
    public FileConfiguration getConfig() {
        if (newConfig == null) {
            reloadConfig();
        }
        return newConfig;
    }

    @Override
    public void reloadConfig() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        try (InputStream defaults = getResource("config.yml")) {
            if (defaults != null) {
                config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not read the default config.yml", e);
        }
        newConfig = config;
    }

    @Override
    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config to " + new File(dataFolder, "config.yml"), e);
        }
    }

    @Override
    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }
}
