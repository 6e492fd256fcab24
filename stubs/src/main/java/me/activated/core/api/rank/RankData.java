// Stand-in for AquaCore's rank: name, colour, prefix and suffix.
package me.activated.core.api.rank;

import org.bukkit.ChatColor;

public class RankData {
    private final String name;
    private final ChatColor color;
    private final String prefix;
    private final String suffix;

    public RankData(String name, ChatColor color, String prefix, String suffix) {
        this.name = name;
        this.color = color;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public String getName() {
        return name;
    }

    public ChatColor getColor() {
        return color;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }
}
