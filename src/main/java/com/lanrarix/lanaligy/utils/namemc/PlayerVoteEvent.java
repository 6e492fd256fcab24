/*
 * Bukkit event carrying a player, whose constructor also records that player's UUID string in the
 * plugin's known-voters collection.
 */
package com.lanrarix.lanaligy.utils.namemc;

import com.lanrarix.lanaligy.Analigy;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerVoteEvent extends Event
{
	private Player player;
	private static final HandlerList handlers;
	static
	{
		handlers = new HandlerList();
	}
	
	public HandlerList getHandlers()
	{
		return PlayerVoteEvent.handlers;
	}
	
	public Player getPlayer()
	{
		return this.player;
	}
	
	public PlayerVoteEvent(Player player)
	{
		this.player = player;
		// An already present UUID is left alone, so a repeat event adds no second entry.
		if (bool(Analigy.get().getKnownVoters().contains(player.getUniqueId().toString()) ? 1 : 0))
		{
			return;
		}
		Analigy.get().getKnownVoters().add(player.getUniqueId().toString());
		"".length();
	}
	
	private static boolean bool(final int n)
	{
		return n != 0;
	}
	
	/**
	 * Bukkit finds this static method by reflection when registering listeners; it returns the
	 * same list as getHandlers.
	 */
	public static HandlerList getHandlerList()
	{
		return PlayerVoteEvent.handlers;
	}
}
