// Stand-in for a Pepsi core faction: its name and whether it is a safe zone.
package dev.lrusian.pepsi.factions;

public class Faction {
    private final String name;
    private final boolean safezone;

    public Faction(String name, boolean safezone) {
        this.name = name;
        this.safezone = safezone;
    }

    public String getName() {
        return name;
    }

    public boolean isSafezone() {
        return safezone;
    }
}
