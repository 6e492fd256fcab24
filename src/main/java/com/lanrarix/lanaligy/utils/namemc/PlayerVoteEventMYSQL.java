/*
 * Bukkit event carrying a player, whose constructor also ensures the player has a database
 * account, checking by UUID over the plugin's MySQL connection and inserting one when absent.
 */
package com.lanrarix.lanaligy.utils.namemc;

import com.lanrarix.lanaligy.Analigy;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerVoteEventMYSQL extends Event
{
	private static Analigy analigy;
	private Player player;
	private static final HandlerList handlers;
	static
	{
		handlers = new HandlerList();
		PlayerVoteEventMYSQL.analigy = Analigy.get();
	}
	
	private static boolean bool(final int n)
	{
		return n != 0;
	}
	
	public PlayerVoteEventMYSQL(Player player)
	{
		this.player = player;
		// Each call fetches the connection anew from the MySQL info object; an existing account
		// leaves the database untouched.
		if (bool(Analigy.get().getDatabaseManager().hasAccount(Analigy.get().getMySQLInfo().getConnection(), player.getUniqueId()) ? 1 : 0))
		{
			return;
		}
		Analigy.get().getDatabaseManager().addMCPlayerToDatabase(Analigy.get().getMySQLInfo().getConnection(), player.getUniqueId());
		"".length();
	}
	
	public HandlerList getHandlers()
	{
		return PlayerVoteEventMYSQL.handlers;
	}
	
	/**
	 * Static accessor Bukkit requires when registering listeners for this event type, sharing the
	 * list returned by getHandlers.
	 */
	public static HandlerList getHandlerList()
	{
		return PlayerVoteEventMYSQL.handlers;
	}
	
	public Player getPlayer()
	{
		return this.player;
	}
}
