// Stand-in for AquaCore's player data: the player's highest rank.
package me.activated.core.api.player;

import me.activated.core.api.rank.RankData;

public class PlayerData {
    private final RankData highestRank;

    public PlayerData(RankData highestRank) {
        this.highestRank = highestRank;
    }

    public RankData getHighestRank() {
        return highestRank;
    }
}
