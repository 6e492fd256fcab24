// Stand-in for the Bukkit 1.7.10 API: loads, enables and disables plug-ins, registers their listeners and calls
// events. Unlike a server, it also takes listeners (and the scheduler tasks) of a plug-in whose enable failed, so
// that tests can drive its parts.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPluginLoader;

public class PluginManager {
    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    /** Loads every jar of the folder; a jar that cannot be loaded is logged and passed over. */
    public Plugin[] loadPlugins(File directory) {
        List<Plugin> loaded = new ArrayList<Plugin>();
        File[] files = directory.listFiles((dir, name) -> name.endsWith(".jar"));
        if (files != null) {
            // Load order is by file name only; Bukkit orders plug-ins by their depend, softdepend
            // and loadbefore entries.
            java.util.Arrays.sort(files);
            for (File file : files) {
                try {
                    loaded.add(loadPlugin(file));
                } catch (Exception e) {
                    server.getLogger().log(Level.SEVERE, "Could not load '" + file.getPath() + "' in folder '" + directory.getPath() + "'", e);
                }
            }
        }
        return loaded.toArray(new Plugin[0]);
    }

    public Plugin loadPlugin(File file) throws Exception {
        Plugin plugin = new JavaPluginLoader(server).loadPlugin(file);
        // A second plug-in of the same name replaces the first in this map, while Bukkit keeps the
        // first and warns of an ambiguous name.
        plugins.put(plugin.getName(), plugin);
        return plugin;
    }

    public void enablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            server.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin.getDescription().getFullName());
            JavaPluginLoader.enablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            server.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin.getDescription().getFullName());
            JavaPluginLoader.disablePlugin(plugin);
            server.getScheduler().cancelTasks(plugin);
            server.getServicesManager().unregisterAll(plugin);
            HandlerList.unregisterAll(plugin);
        }
    }

    public void disablePlugins() {
        List<Plugin> list = new ArrayList<Plugin>(plugins.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            disablePlugin(list.get(i));
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<Method>();
        for (Class<?> type = listener.getClass(); type != null; type = type.getSuperclass()) {
            java.util.Collections.addAll(methods, type.getDeclaredMethods());
        }
        for (Method method : methods) {
            if (method.getAnnotation(EventHandler.class) == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                plugin.getLogger().severe(plugin.getName() + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            method.setAccessible(true);
            getHandlerList(params[0]).register(new HandlerList.Registration(listener, plugin, method));
        }
    }

    private static HandlerList getHandlerList(Class<?> type) {
        for (Class<?> current = type; current != null && Event.class.isAssignableFrom(current); current = current.getSuperclass()) {
            try {
                Method method = current.getDeclaredMethod("getHandlerList");
                method.setAccessible(true);
                return (HandlerList) method.invoke(null);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("Unable to find handler list for event " + type.getName()
                + ". Static getHandlerList method required!");
    }

    public void callEvent(Event event) {
        // Bukkit rejects a synchronous event called from a thread other than the main one and
        // locks around the call; no such check or lock here.
        event.getHandlers().call(event);
    }
}
