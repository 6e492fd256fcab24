// Stand-in for the Bukkit 1.7.10 API: a player's own 36 slots, the first nine being the hotbar.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {
    private final HumanEntity owner;
    /**
     * Never changed, so the hand is always slot 0; Bukkit follows the selected slot.
     */
    private int heldItemSlot;

    public PlayerInventory(HumanEntity owner) {
        super(null, 36, "container.inventory");
        this.owner = owner;
    }

    public HumanEntity getOwner() {
        return owner;
    }

    public ItemStack getItemInHand() {
        ItemStack item = getItem(heldItemSlot);
        return item != null ? item : new ItemStack(org.bukkit.Material.AIR);
    }

    public void setItemInHand(ItemStack item) {
        setItem(heldItemSlot, item);
    }
}
