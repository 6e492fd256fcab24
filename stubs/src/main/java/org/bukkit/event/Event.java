// Stand-in for the Bukkit 1.7.10 API: something that happens on the server and is handed to listeners.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }

    public abstract HandlerList getHandlers();
}
