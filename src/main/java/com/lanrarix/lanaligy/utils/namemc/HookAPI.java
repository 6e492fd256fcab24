/*
 * Two vote checks for a UUID: one against the plug-in's in-memory list of known voter UUID
 * strings, the other asking the database manager whether that UUID has an account.
 */
package com.lanrarix.lanaligy.utils.namemc;

import com.lanrarix.lanaligy.Analigy;

import java.util.UUID;

public class HookAPI {

    public static boolean playerVoted(UUID uuid) {
        return Analigy.get().getKnownVoters().contains(uuid.toString());
    }

    public static boolean playerVotedMYSQL(UUID uuid) {
        return Analigy.get().getDatabaseManager().hasAccount(Analigy.get().getMySQLInfo().getConnection(), uuid);
    }
}
