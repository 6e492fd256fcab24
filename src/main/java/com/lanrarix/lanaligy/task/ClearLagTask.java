/*
 * Each run removes every dropped-item entity from all worlds Bukkit has loaded and leaves every
 * other entity in place.
 */
package com.lanrarix.lanaligy.task;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;

public class ClearLagTask implements Runnable {

    @Override
    public void run() {
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                if (isNonZero((entity instanceof Item) ? 1 : 0)) {
                    entity.remove();
                }
            }
        }
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }
}
