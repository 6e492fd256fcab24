/*
 * Defines the contract each rank backend fulfils: prefix, name, suffix and color strings for an
 * offline player.
 */
package com.lanrarix.lanaligy.rank;

import org.bukkit.OfflinePlayer;

public interface Rank {

    String getPrefix(OfflinePlayer player);

    String getName(OfflinePlayer player);

    String getSuffix(OfflinePlayer player);

    String getColor(OfflinePlayer player);

}
