// Stand-in for the Bukkit 1.7.10 API: the handlers registered for one event class, in priority order.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;

public class HandlerList {
    private static final List<HandlerList> allLists = new CopyOnWriteArrayList<HandlerList>();
    private final List<Registration> handlers = new CopyOnWriteArrayList<Registration>();

    public HandlerList() {
        allLists.add(this);
    }

    /** Stand-in only: one listener method, for the plug-in that registered it. */
    public static final class Registration {
        final Listener listener;
        final Plugin plugin;
        final Method method;
        final EventHandler annotation;

        public Registration(Listener listener, Plugin plugin, Method method) {
            this.listener = listener;
            this.plugin = plugin;
            this.method = method;
            this.annotation = method.getAnnotation(EventHandler.class);
        }
    }

    public void register(Registration registration) {
        handlers.add(registration);
        List<Registration> sorted = new ArrayList<Registration>(handlers);
        sorted.sort(Comparator.comparing(handler -> handler.annotation.priority()));
        handlers.clear();
        handlers.addAll(sorted);
    }

    /** Stand-in only: hands the event to each handler, as the plug-in manager does. */
    public void call(Event event) {
        // Handlers run whether or not their plug-in is enabled; Bukkit's plug-in manager skips
        // those of disabled plug-ins.
        for (Registration handler : handlers) {
            if (!handler.method.getParameterTypes()[0].isInstance(event) || handler.annotation.ignoreCancelled() && event instanceof Cancellable
                    && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                handler.plugin.getLogger().log(java.util.logging.Level.SEVERE, "Could not pass event "
                        + event.getEventName() + " to " + handler.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void unregister(Listener listener) {
        handlers.removeIf(handler -> handler.listener == listener);
    }

    public void unregister(Plugin plugin) {
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    public static void unregisterAll(Listener listener) {
        for (HandlerList list : allLists) {
            list.unregister(listener);
        }
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : allLists) {
            list.unregister(plugin);
        }
    }

    public static void unregisterAll() {
        for (HandlerList list : allLists) {
            list.handlers.clear();
        }
    }
}
