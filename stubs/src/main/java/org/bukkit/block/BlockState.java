// Stand-in for the Bukkit 1.7.10 API: a block's state; its metadata is the block's own.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class BlockState {
    private final Block block;
    private final Material type;

    public BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    public Block getBlock() {
        return block;
    }

    public Material getType() {
        return type;
    }

    public Location getLocation() {
        return block.getLocation();
    }

    public void setMetadata(String key, MetadataValue value) {
        block.setMetadata(key, value);
    }

    public List<MetadataValue> getMetadata(String key) {
        return block.getMetadata(key);
    }

    public boolean hasMetadata(String key) {
        return block.hasMetadata(key);
    }

    public void removeMetadata(String key, Plugin owningPlugin) {
        block.removeMetadata(key, owningPlugin);
    }
}
