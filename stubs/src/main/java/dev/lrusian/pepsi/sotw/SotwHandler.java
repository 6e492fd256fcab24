// Stand-in for the Pepsi core's SOTW (start of the world) timer: which players it still protects.
package dev.lrusian.pepsi.sotw;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;

public class SotwHandler {
    private final Set<UUID> protectedPlayers = new HashSet<UUID>();

    public boolean isUnderSotwProtection(Player player) {
        return protectedPlayers.contains(player.getUniqueId());
    }

    /** Stand-in only: SOTW protection given to or taken from a player. */
    public void setProtected(Player player, boolean underProtection) {
        if (underProtection) {
            protectedPlayers.add(player.getUniqueId());
        } else {
            protectedPlayers.remove(player.getUniqueId());
        }
    }
}
