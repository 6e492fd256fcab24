package com.lanrarix.lanaligy.database;

import com.lanrarix.lanaligy.Analigy;

import java.sql.Connection;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;

public class YAMLDataManager extends DatabaseAndPlayerDataManager {

    public YAMLDataManager(Analigy plugin) {
        super(plugin);
    }

    private FileConfiguration data() {
        return this.plugin.getPlayerDataFile();
    }

    @Override
    public int getCoins(Connection connection, UUID uuid) {
        return this.data().getInt(uuid + ".coins");
    }

    @Override
    public boolean hasAccount(Connection con, UUID minecraftUUID) {
        return this.data().getBoolean(minecraftUUID + ".namemc");
    }

    @Override
    public boolean addMCPlayerToDatabase(Connection con, UUID uuid) {
        this.data().set(uuid + ".namemc", true);
        this.plugin.savePlayerDataFile();
        return true;
    }

    @Override
    public boolean uuidPlayed(Connection con, UUID uuid) {
        return this.data().contains(uuid.toString());
    }

    @Override
    public void resetCoinsTotal(Connection db) {
        for (String uuid : this.data().getKeys(false)) {
            this.data().set(uuid + ".coins", 0);
        }
        this.plugin.savePlayerDataFile();
    }

    @Override
    public void addPlayerToDatabase(Connection con, UUID uuid) {
        if (!this.uuidPlayed(con, uuid)) {
            this.data().set(uuid + ".coins", 0);
            this.plugin.savePlayerDataFile();
        }
    }

    @Override
    public int setCoins(Connection con, int coins, UUID minecraftUUID) {
        this.data().set(minecraftUUID + ".coins", coins);
        this.plugin.savePlayerDataFile();
        return coins;
    }

    @Override
    public boolean createCratesTable(Connection con) {
        return true;
    }
}
