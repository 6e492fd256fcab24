// Stand-in for the Lunar Client plug-in's API: no Lunar client connects to the stand-in server, so a packet sent to a
// player goes nowhere, as for a player on another client.
package com.lunarclient.bukkitapi;

import org.bukkit.entity.Player;

public class LunarClientAPI {
    private static final LunarClientAPI instance = new LunarClientAPI();

    public static LunarClientAPI getInstance() {
        return instance;
    }

    public void sendPacket(Player player, Object packet) {
    }
}
