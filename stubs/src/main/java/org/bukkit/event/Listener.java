// Stand-in for the Bukkit 1.7.10 API: marks a class whose @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {
}
