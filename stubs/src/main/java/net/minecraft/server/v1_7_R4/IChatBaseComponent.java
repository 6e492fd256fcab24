// Stand-in for Minecraft 1.7.10 (NMS v1_7_R4): a chat message component with its style and following siblings.
package net.minecraft.server.v1_7_R4;

import java.util.List;

public interface IChatBaseComponent extends Iterable<IChatBaseComponent> {
    IChatBaseComponent setChatModifier(ChatModifier modifier);

    ChatModifier getChatModifier();

    IChatBaseComponent a(String text);

    IChatBaseComponent addSibling(IChatBaseComponent component);

    /** The text of this component alone. */
    String e();

    /** The text of this component and its siblings, without styles. */
    String c();

    List<IChatBaseComponent> a();

    /** A deep copy. */
    IChatBaseComponent f();
}
