// Stand-in for Minecraft 1.7.10 (NMS v1_7_R4): a player's connection; chat packets reach the stand-in's record of
// the client's chat.
package net.minecraft.server.v1_7_R4;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;

public class PlayerConnection {
    private final CraftPlayer player;
    private final List<Packet> sent = new ArrayList<Packet>();

    public PlayerConnection(CraftPlayer player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        sent.add(packet);
        if (packet instanceof PacketPlayOutChat) {
            player.getMessages().add(((PacketPlayOutChat) packet).getComponent().c());
        }
    }

    /** Stand-in only: every packet sent on this connection. */
    public List<Packet> getSentPackets() {
        return sent;
    }
}
