// Stand-in for the Lazarus core plug-in: its economy.
package me.qiooip.lazarus;

import me.qiooip.lazarus.economy.EconomyManager;

public class Lazarus {
    private static final Lazarus instance = new Lazarus();
    private final EconomyManager economyManager = new EconomyManager();

    public static Lazarus getInstance() {
        return instance;
    }

    public EconomyManager getEconomyManager() {
        return economyManager;
    }
}
