package com.lanrarix.lanaligy.utils.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrarix.TestServer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArgumentExecutorTest {

    private final List<String> ran = new ArrayList<>();
    private final ArgumentExecutor executor = new ArgumentExecutor("coins") {
    };
    private CraftPlayer player;

    private CommandArgument argument(String name, String alias, String permission) {
        CommandArgument argument = new CommandArgument(name, "the " + name + " argument") {
            @Override
            public String getUsage(String label) {
                return "/" + label + " " + getName();
            }

            @Override
            public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
                ran.add(getName());
                return true;
            }
        };
        argument.aliases = new String[] {alias};
        argument.permission = permission;
        return argument;
    }

    @BeforeEach
    void start(@TempDir Path folder) throws Exception {
        TestServer.start(folder);
        player = Bukkit.getServer().join("Alex");
        executor.addArgument(argument("shop", "s", null));
        executor.addArgument(argument("give", "g", "coins.give"));
    }

    @Test
    void theArgumentNamedByTheFirstWordRunsByNameOrAliasAndOnlyWithItsPermission() {
        executor.onCommand(player, null, "coins", new String[] {"SHOP"});
        executor.onCommand(player, null, "coins", new String[] {"s"});
        executor.onCommand(player, null, "coins", new String[] {"give"});
        assertEquals(List.of("shop", "shop"), ran);

        player.addPermission("coins.give");
        executor.onCommand(player, null, "coins", new String[] {"g"});
        assertEquals(List.of("shop", "shop", "give"), ran);
        assertEquals(executor.getArgument("give"), executor.getArgument("g"));
    }

    @Test
    void withoutAMatchingArgumentCommandWrapperPrintsTheUsagesTheSenderMayRun() {
        executor.onCommand(player, null, "coins", new String[0]);

        assertEquals(List.of(), ran);
        assertTrue(player.getMessages().stream().anyMatch(line -> line.startsWith("/coins shop") && line.endsWith("the shop argument")));
        assertTrue(player.getMessages().stream().noneMatch(line -> line.startsWith("/coins give")));
    }
}
