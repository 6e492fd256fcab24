// Stand-in for Minecraft 1.7.10 (NMS v1_7_R4): a chat component holding plain text.
package net.minecraft.server.v1_7_R4;

public class ChatComponentText extends ChatBaseComponent {
    private final String b;

    public ChatComponentText(String text) {
        this.b = text;
    }

    public String g() {
        return b;
    }

    @Override
    public String e() {
        return b;
    }

    public ChatComponentText h() {
        ChatComponentText copy = new ChatComponentText(b);
        copy.setChatModifier(getChatModifier().clone());
        for (IChatBaseComponent sibling : a()) {
            copy.addSibling(sibling.f());
        }
        return copy;
    }

    @Override
    public IChatBaseComponent f() {
        return h();
    }

    @Override
    public String toString() {
        return "TextComponent{text='" + b + "', siblings=" + a + ", style=" + getChatModifier() + "}";
    }
}
