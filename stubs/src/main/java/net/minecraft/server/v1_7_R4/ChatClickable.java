// Stand-in for Minecraft 1.7.10 (NMS v1_7_R4): a chat component's click action and its value.
package net.minecraft.server.v1_7_R4;

public class ChatClickable {
    private final EnumClickAction a;
    private final String b;

    public ChatClickable(EnumClickAction action, String value) {
        this.a = action;
        this.b = value;
    }

    public EnumClickAction a() {
        return a;
    }

    public String b() {
        return b;
    }

    @Override
    public String toString() {
        return "ClickEvent{action=" + a + ", value='" + b + "'}";
    }
}
