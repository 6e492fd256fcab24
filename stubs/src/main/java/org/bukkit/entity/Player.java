// Stand-in for the Bukkit 1.7.10 API: a player who is online.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    String getDisplayName();

    void setDisplayName(String name);

    InetSocketAddress getAddress();

    boolean performCommand(String command);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void updateInventory();

    double getHealth();

    void setHealth(double health);

    double getMaxHealth();

    int getFoodLevel();

    void setFoodLevel(int level);
}
