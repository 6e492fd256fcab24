// Stand-in for the Pepsi core plug-in (factions): its economy and SOTW handler.
package dev.lrusian.pepsi;

import dev.lrusian.pepsi.economy.EconomyManager;
import dev.lrusian.pepsi.sotw.SotwHandler;

public class Pepsi {
    private static final Pepsi instance = new Pepsi();
    private final EconomyManager economyManager = new EconomyManager();
    private final SotwHandler sotwHandler = new SotwHandler();

    public static Pepsi getInstance() {
        return instance;
    }

    public EconomyManager getEconomyManager() {
        return economyManager;
    }

    public SotwHandler getSotwHandler() {
        return sotwHandler;
    }
}
