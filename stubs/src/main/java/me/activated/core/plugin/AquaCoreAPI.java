// Stand-in for the AquaCore plug-in's API: player data by id, kept in memory.
package me.activated.core.plugin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.activated.core.api.player.PlayerData;

public class AquaCoreAPI {
    public static final AquaCoreAPI INSTANCE = new AquaCoreAPI();
    private final Map<UUID, PlayerData> players = new HashMap<UUID, PlayerData>();

    public PlayerData getPlayerData(UUID uuid) {
        return players.get(uuid);
    }

    /** Stand-in only: what AquaCore would have loaded for the player. */
    public void setPlayerData(UUID uuid, PlayerData data) {
        players.put(uuid, data);
    }
}
