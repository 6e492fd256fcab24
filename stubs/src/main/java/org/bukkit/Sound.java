// Stand-in for the Bukkit 1.7.10 API: sounds a player can be played.
package org.bukkit;

public enum Sound {
    CLICK, DIG_GRAVEL, LEVEL_UP, NOTE_BASS, NOTE_PIANO, NOTE_PLING, ORB_PICKUP, ITEM_PICKUP, VILLAGER_NO, VILLAGER_YES, WITHER_SPAWN, CHEST_OPEN, ANVIL_USE
}
