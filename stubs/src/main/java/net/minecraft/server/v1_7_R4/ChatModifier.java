// Stand-in for Minecraft 1.7.10 (NMS v1_7_R4): a chat component's style and click action.
package net.minecraft.server.v1_7_R4;

public class ChatModifier implements Cloneable {
    private EnumChatFormat color;
    private Boolean bold;
    private Boolean italic;
    private Boolean underline;
    private Boolean strikethrough;
    private Boolean random;
    private ChatClickable chatClickable;

    public EnumChatFormat a() {
        return color;
    }

    public ChatClickable h() {
        return chatClickable;
    }

    public ChatModifier setColor(EnumChatFormat color) {
        this.color = color;
        return this;
    }

    public ChatModifier setBold(Boolean bold) {
        this.bold = bold;
        return this;
    }

    public ChatModifier setItalic(Boolean italic) {
        this.italic = italic;
        return this;
    }

    public ChatModifier setUnderline(Boolean underline) {
        this.underline = underline;
        return this;
    }

    public ChatModifier setStrikethrough(Boolean strikethrough) {
        this.strikethrough = strikethrough;
        return this;
    }

    public ChatModifier setRandom(Boolean random) {
        this.random = random;
        return this;
    }

    public ChatModifier setChatClickable(ChatClickable chatClickable) {
        this.chatClickable = chatClickable;
        return this;
    }

    @Override
    public ChatModifier clone() {
        try {
            return (ChatModifier) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underline
                + ", obfuscated=" + random + ", clickEvent=" + chatClickable + "}";
    }
}
