// Stand-in for the Zoom plug-in's API: each player's rank name, colour, prefix and suffix, kept in memory.
package club.frozed.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public final class ZoomAPI {
    private static final Map<UUID, String[]> ranks = new HashMap<UUID, String[]>();

    private ZoomAPI() {
    }

    private static String part(Player player, int index) {
        String[] rank = ranks.get(player.getUniqueId());
        return rank == null ? null : rank[index];
    }

    public static String getRankName(Player player) {
        return part(player, 0);
    }

    public static String getRankColor(Player player) {
        return part(player, 1);
    }

    public static String getRankPrefix(Player player) {
        return part(player, 2);
    }

    public static String getRankSuffix(Player player) {
        return part(player, 3);
    }

    /** Stand-in only: the player's rank as Zoom would hold it. */
    public static void setRank(UUID uuid, String name, String color, String prefix, String suffix) {
        ranks.put(uuid, new String[] {name, color, prefix, suffix});
    }
}
