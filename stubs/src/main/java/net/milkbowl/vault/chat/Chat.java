// Stand-in for Vault's Chat service, which a permissions plug-in provides: each player's group, prefix and suffix,
// kept in memory per world.
package net.milkbowl.vault.chat;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Chat {
    private final String name;
    private final Map<String, String> values = new HashMap<String, String>();

    public Chat(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private String get(String kind, String world, OfflinePlayer player) {
        return values.get(kind + ":" + world + ":" + player.getUniqueId());
    }

    private void set(String kind, String world, OfflinePlayer player, String value) {
        values.put(kind + ":" + world + ":" + player.getUniqueId(), value);
    }

    public String getPrimaryGroup(String world, OfflinePlayer player) {
        return get("group", world, player);
    }

    public void setPrimaryGroup(String world, OfflinePlayer player, String group) {
        set("group", world, player, group);
    }

    public String getPlayerPrefix(String world, OfflinePlayer player) {
        return get("prefix", world, player);
    }

    public void setPlayerPrefix(String world, OfflinePlayer player, String prefix) {
        set("prefix", world, player, prefix);
    }

    public String getPlayerSuffix(String world, OfflinePlayer player) {
        return get("suffix", world, player);
    }

    public void setPlayerSuffix(String world, OfflinePlayer player, String suffix) {
        set("suffix", world, player, suffix);
    }
}
