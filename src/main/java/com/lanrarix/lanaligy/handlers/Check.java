/*
 * Resends a player's inventory to their client by scheduling itself as a one-tick delayed
 * synchronous task when constructed.
 */
package com.lanrarix.lanaligy.handlers;

import com.lanrarix.lanaligy.Analigy;

import org.bukkit.entity.Player;

public class Check implements Runnable {

    Player player;
    public Check(Player player) {
        // The one-tick delay lets the current event finish before run pushes the inventory update.
        Analigy.get().getServer().getScheduler().scheduleSyncDelayedTask(Analigy.get(), this, 1L);
        this.player = player;
    }
    @Override
    public void run() {
        player.updateInventory();
    }
}
