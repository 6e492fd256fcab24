// Stand-in for CraftBukkit v1_7_R4: a dropped item entity.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem implements Item {
    private Location location;
    private final ItemStack item;
    private final UUID uuid = UUID.randomUUID();

    public CraftItem(Location location, ItemStack item) {
        this.location = location;
        this.item = item;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public ItemStack getItemStack() {
        return item;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location location) {
        // This stub always succeeds and only stores a copy of the target. CraftBukkit's teleport
        // returns false for an entity that is dead or has a passenger.
        this.location = location.clone();
        return true;
    }

    @Override
    public void remove() {
        location.getWorld().removeEntity(this);
    }
}
