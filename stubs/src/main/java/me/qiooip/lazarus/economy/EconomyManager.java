// Stand-in for the Lazarus core's economy: whole-number balances per player, kept in memory.
package me.qiooip.lazarus.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class EconomyManager {
    private final Map<UUID, Integer> balances = new HashMap<UUID, Integer>();

    public int getBalance(Player player) {
        return balances.getOrDefault(player.getUniqueId(), 0);
    }

    public void setBalance(Player player, int balance) {
        balances.put(player.getUniqueId(), balance);
    }
}
