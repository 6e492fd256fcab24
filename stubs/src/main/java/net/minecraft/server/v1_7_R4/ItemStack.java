// Stand-in for Minecraft 1.7.10 (NMS v1_7_R4): the server's own item stack with its NBT tag.
package net.minecraft.server.v1_7_R4;

public class ItemStack {
    public int count;
    public NBTTagCompound tag;
    private final Item item;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }
}
