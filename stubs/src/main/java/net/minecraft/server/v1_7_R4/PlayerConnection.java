// Stand-in for Minecraft 1.7.10 (NMS v1_7_R4): a player's connection; chat packets reach the stand-in's record of
// the client's chat.
package net.minecraft.server.v1_7_R4;

import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;

public class PlayerConnection {
    private final CraftPlayer player;

    public PlayerConnection(CraftPlayer player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        if (packet instanceof PacketPlayOutChat) {
            player.getMessages().add(((PacketPlayOutChat) packet).getComponent().c());
        }
    }
}
