package com.lanrarix.lanaligy.database;

import com.lanrarix.lanaligy.Analigy;

import java.sql.Connection;
import java.util.UUID;

public abstract class DatabaseAndPlayerDataManager {
    protected Analigy plugin;

    public abstract int getCoins(Connection connection, UUID uuid);

    public DatabaseAndPlayerDataManager(Analigy plugin){
        this.plugin = plugin;
    }

    /**
     * Check if the player has an account.
     *
     * @param minecraftUUID UUID of the player to check.
     * @return If the player has an account.
     */
    public abstract boolean hasAccount(Connection con, UUID minecraftUUID);

    public abstract boolean addMCPlayerToDatabase(Connection con, UUID UUID);


    public abstract boolean uuidPlayed(Connection con, UUID colorCoinsUUID);

    public abstract void resetCoinsTotal(Connection db);

    public abstract void addPlayerToDatabase(Connection con, UUID colorcoinsUUID);

    public abstract int setCoins(Connection con, int coins, UUID minecraftUUID);

    public abstract boolean createCratesTable(Connection con);

}
