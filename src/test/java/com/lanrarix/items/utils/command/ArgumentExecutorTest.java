/*
 * Exercises ArgumentExecutor's dispatch of /pepsi sub-commands with two arguments: items, aliased
 * i and open to everyone, and messages, aliased m and needing pepsi.messages. Each argument adds
 * its name to ran when it runs. Its usage is "/label name", which the executor prints followed by
 * " - " and the description.
 */
package com.lanrarix.items.utils.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
    /**
     * The empty anonymous body adds no overrides, so the executor's own dispatch is what runs.
     */
    private final ArgumentExecutor executor = new ArgumentExecutor("pepsi") {
    };
    private CraftPlayer player;

    private CommandArgument argument(String name, String alias, String permission) {
        CommandArgument argument = new CommandArgument(name, "reloads " + name) {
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
        // Aliases and permission are set as fields after construction; a null permission leaves
        // the argument open to any sender, as items shows.
        argument.aliases = new String[] {alias};
        argument.permission = permission;
        return argument;
    }

    @BeforeEach
    void start(@TempDir Path folder) throws Exception {
        TestServer.start(folder);
        player = Bukkit.getServer().join("Alex");
        executor.addArgument(argument("items", "i", null));
        executor.addArgument(argument("messages", "m", "pepsi.messages"));
    }

    @Test
    void theArgumentNamedByTheFirstWordRunsByNameOrAliasAndOnlyWithItsPermission() {
        // ITEMS in capitals still runs items, so names match regardless of case; i runs it by
        // alias, and messages is refused without the permission.
        executor.onCommand(player, null, "pepsi", new String[] {"ITEMS"});
        executor.onCommand(player, null, "pepsi", new String[] {"i"});
        executor.onCommand(player, null, "pepsi", new String[] {"messages"});
        assertEquals(List.of("items", "items"), ran);
        assertEquals(List.of("/pepsi items - reloads items"), player.getMessages(), "refused: the usages it may run");

        player.addPermission("pepsi.messages");
        executor.onCommand(player, null, "pepsi", new String[] {"m"});
        assertEquals(List.of("items", "items", "messages"), ran);
    }

    @Test
    void withoutAMatchingArgumentItPrintsEachUsage() {
        // As an operator the player holds pepsi.messages too, so both usages print.
        player.setOp(true);
        executor.onCommand(player, null, "pepsi", new String[0]);
        executor.onCommand(player, null, "pepsi", new String[] {"unknown"});

        assertEquals(List.of(), ran);
        // Two calls, each printing both usages, give four lines in argument order.
        assertEquals(List.of("/pepsi items - reloads items", "/pepsi messages - reloads messages",
                "/pepsi items - reloads items", "/pepsi messages - reloads messages"), player.getMessages());
    }
}
