// Stand-in for Minecraft 1.7.10 (NMS v1_7_R4): an item type, whose name a stack shows when it has no custom one.
package net.minecraft.server.v1_7_R4;

import org.apache.commons.lang3.text.WordUtils;

public class Item {
    private final org.bukkit.Material material;

    public Item(org.bukkit.Material material) {
        this.material = material;
    }

    /** The item's name for a stack. */
    public String a(ItemStack stack) {
        return WordUtils.capitalizeFully(material.name().replace('_', ' '));
    }
}
