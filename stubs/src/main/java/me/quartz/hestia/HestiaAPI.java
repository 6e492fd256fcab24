// Stand-in for the HestiaCore plug-in's API: each player's rank, prefix and suffix, kept in memory.
package me.quartz.hestia;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HestiaAPI {
    public static HestiaAPI instance = new HestiaAPI();
    private final Map<UUID, String[]> ranks = new HashMap<UUID, String[]>();

    private String part(UUID uuid, int index) {
        String[] rank = ranks.get(uuid);
        return rank == null ? null : rank[index];
    }

    public String getRank(UUID uuid) {
        return part(uuid, 0);
    }

    public String getRankPrefix(UUID uuid) {
        return part(uuid, 1);
    }

    public String getRankSuffix(UUID uuid) {
        return part(uuid, 2);
    }

    /** Stand-in only: the player's rank as HestiaCore would hold it. */
    public void setRank(UUID uuid, String rank, String prefix, String suffix) {
        ranks.put(uuid, new String[] {rank, prefix, suffix});
    }
}
