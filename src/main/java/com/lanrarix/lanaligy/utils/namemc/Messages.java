/*
 * Holds chat messages read from the plug-in's namemc config and colour-translated with
 * CC.translate. The static fields stay null until a Messages instance is constructed. Each
 * construction overwrites all six with the config's current values, so building one again
 * refreshes them.
 */
package com.lanrarix.lanaligy.utils.namemc;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.lanaligy.utils.file.FileConfig;

public class Messages {

    public static String NO_PERMISSION;
    public static String VOTE_MESSAGE;
    public static String PLAYER_VOTED;
    public static String PLAYER_DIDNT_VOTE;
    public static String YOU_VOTED;
    public static String VOTE_BROADCAST;

    public Messages() {
        FileConfig config = Analigy.get().getNamemcConfig();
        NO_PERMISSION = CC.translate(config.getString("messages.no-permission"));
        VOTE_MESSAGE = CC.translate(config.getString("messages.vote-message"));
        PLAYER_VOTED = CC.translate(config.getString("messages.player-voted"));
        PLAYER_DIDNT_VOTE = CC.translate(config.getString("messages.player-didnt-vote"));
        YOU_VOTED = CC.translate(config.getString("messages.you-voted"));
        VOTE_BROADCAST = CC.translate(config.getString("messages.vote-broadcast"));
    }
}
