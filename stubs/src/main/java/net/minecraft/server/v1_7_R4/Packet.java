// Stand-in for Minecraft 1.7.10 (NMS v1_7_R4): a packet sent to a client.
package net.minecraft.server.v1_7_R4;

public interface Packet {
}
