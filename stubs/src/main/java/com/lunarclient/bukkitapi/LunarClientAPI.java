// Stand-in for the Lunar Client plug-in's API: packets to players' Lunar clients, recorded per player.
package com.lunarclient.bukkitapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class LunarClientAPI {
    private static final LunarClientAPI instance = new LunarClientAPI();
    private final Map<UUID, List<Object>> sent = new HashMap<UUID, List<Object>>();

    public static LunarClientAPI getInstance() {
        return instance;
    }

    public void sendPacket(Player player, Object packet) {
        sent.computeIfAbsent(player.getUniqueId(), uuid -> new ArrayList<Object>()).add(packet);
    }

    /** Stand-in only: the packets sent to a player's client. */
    public List<Object> getSentPackets(Player player) {
        return sent.getOrDefault(player.getUniqueId(), new ArrayList<Object>());
    }
}
