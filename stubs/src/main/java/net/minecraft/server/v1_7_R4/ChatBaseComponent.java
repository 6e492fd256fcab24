// Stand-in for Minecraft 1.7.10 (NMS v1_7_R4): what every chat component shares.
package net.minecraft.server.v1_7_R4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ChatBaseComponent implements IChatBaseComponent {
    protected List<IChatBaseComponent> a = new ArrayList<IChatBaseComponent>();
    private ChatModifier b;

    @Override
    public IChatBaseComponent addSibling(IChatBaseComponent component) {
        a.add(component);
        return this;
    }

    @Override
    public List<IChatBaseComponent> a() {
        return a;
    }

    @Override
    public IChatBaseComponent a(String text) {
        return addSibling(new ChatComponentText(text));
    }

    @Override
    public IChatBaseComponent setChatModifier(ChatModifier modifier) {
        this.b = modifier;
        return this;
    }

    @Override
    public ChatModifier getChatModifier() {
        if (b == null) {
            b = new ChatModifier();
        }
        return b;
    }

    @Override
    public String c() {
        StringBuilder builder = new StringBuilder(e());
        for (IChatBaseComponent sibling : a) {
            builder.append(sibling.c());
        }
        return builder.toString();
    }

    @Override
    public Iterator<IChatBaseComponent> iterator() {
        List<IChatBaseComponent> all = new ArrayList<IChatBaseComponent>();
        all.add(this);
        all.addAll(a);
        return all.iterator();
    }
}
