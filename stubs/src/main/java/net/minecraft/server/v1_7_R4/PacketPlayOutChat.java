// Stand-in for Minecraft 1.7.10 (NMS v1_7_R4): a chat message sent to a client.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutChat implements Packet {
    private final IChatBaseComponent a;

    public PacketPlayOutChat(IChatBaseComponent component, boolean chat) {
        this.a = component;
    }

    public IChatBaseComponent getComponent() {
        return a;
    }
}
