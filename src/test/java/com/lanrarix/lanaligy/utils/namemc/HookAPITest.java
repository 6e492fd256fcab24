package com.lanrarix.lanaligy.utils.namemc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrarix.TestServer;
import com.lanrarix.lanaligy.Analigy;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HookAPITest {

    @Test
    void aVoteEventRecordsTheVoterOnceAndHookAPIKnowsIt(@TempDir Path folder) throws Exception {
        TestServer.start(folder, "Analigy");
        Analigy.get().setKnownVoters(new ArrayList<>());
        Player player = Bukkit.getServer().join("Grumm");

        assertFalse(HookAPI.playerVoted(player.getUniqueId()));
        new PlayerVoteEvent(player);
        new PlayerVoteEvent(player);

        assertTrue(HookAPI.playerVoted(player.getUniqueId()));
        assertFalse(HookAPI.playerVoted(UUID.randomUUID()));
        assertEquals(1, Analigy.get().getKnownVoters().size());
    }
}
