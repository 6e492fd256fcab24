/*
 * Adds each joining player to the database: the join handler passes the player's UUID and a
 * connection from the plugin's MySQL info object to the MySQL manager.
 */
package com.lanrarix.lanaligy.managers;

import com.lanrarix.lanaligy.Analigy;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    private Analigy plugin;

    public JoinListener(Analigy instance){
        this.plugin = instance;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e){

        UUID uuid = e.getPlayer().getUniqueId();

        plugin.getMySQLManager().addPlayerToDatabase(plugin.getMySQLInfo().getConnection(), uuid);
    }

}
