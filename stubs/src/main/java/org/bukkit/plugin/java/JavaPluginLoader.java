// Stand-in for the Bukkit 1.7.10 API: creates a plug-in's main class from its jar, in a class loader of its own,
// and registers the commands of its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPluginLoader {
    private final Server server;

    static final class Init {
        final Server server;
        final File file;
        final File dataFolder;
        final PluginDescriptionFile description;
        final Class<?> mainClass;

        Init(Server server, File file, File dataFolder, PluginDescriptionFile description, Class<?> mainClass) {
            this.server = server;
            this.file = file;
            this.dataFolder = dataFolder;
            this.description = description;
            this.mainClass = mainClass;
        }
    }

    public JavaPluginLoader(Server server) {
        this.server = server;
    }

    public Plugin loadPlugin(File file) throws Exception {
        PluginDescriptionFile description;
        try (JarFile jar = new JarFile(file)) {
            if (jar.getEntry("plugin.yml") == null) {
                throw new IllegalArgumentException("Jar does not contain plugin.yml");
            }
            try (InputStream in = jar.getInputStream(jar.getEntry("plugin.yml"))) {
                description = new PluginDescriptionFile(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        File dataFolder = new File(file.getParentFile(), description.getName());
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Class<? extends JavaPlugin> mainClass = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class);
        JavaPlugin plugin;
        synchronized (JavaPlugin.class) {
            JavaPlugin.pending = new Init(server, file, dataFolder, description, mainClass);
            plugin = mainClass.getDeclaredConstructor().newInstance();
        }
        // Commands are registered at load, so getCommand finds them before onEnable, whereas
        // Bukkit registers a plug-in's commands only when it is enabled.
        for (String name : description.getCommands().keySet()) {
            Map<String, Object> section = description.getCommands().get(name);
            PluginCommand command = new PluginCommand(name, plugin);
            command.setDescription(String.valueOf(section.getOrDefault("description", "")));
            // A missing usage becomes empty, whereas Bukkit keeps the default of a slash and the
            // name.
            command.setUsage(String.valueOf(section.getOrDefault("usage", "")));
            command.setPermission((String) section.get("permission"));
            Object aliases = section.getOrDefault("aliases", new ArrayList<Object>());
            for (Object alias : aliases instanceof List ? (List<?>) aliases : List.of(aliases)) {
                command.getAliases().add(String.valueOf(alias));
            }
            server.registerCommand(command);
        }
        return plugin;
    }

    /** Calls onEnable; a throw is logged and the plug-in is disabled again, as the server does. */
    public static void enablePlugin(Plugin plugin) {
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        // Unlike Bukkit, this runs even when the plug-in is already enabled, and it fires no
        // PluginEnableEvent.
        javaPlugin.setEnabled(true);
        try {
            javaPlugin.onEnable();
        } catch (Throwable e) {
            plugin.getServer().getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName()
                    + " (Is it up to date?)", e);
            plugin.getServer().getPluginManager().disablePlugin(plugin);
        }
    }

    public static void disablePlugin(Plugin plugin) {
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        // Unlike Bukkit, this runs even when the plug-in is already disabled, and it fires no
        // PluginDisableEvent.
        try {
            javaPlugin.onDisable();
        } catch (Throwable e) {
            plugin.getServer().getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName()
                    + " (Is it up to date?)", e);
        }
        javaPlugin.setEnabled(false);
    }
}
