package com.lanrarix.items.utils.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public abstract class ArgumentExecutor implements CommandExecutor {

    protected final List<CommandArgument> arguments = new ArrayList<>();
    protected final String label;

    public ArgumentExecutor(String label) {
        this.label = label;
    }

    public void addArgument(CommandArgument argument) {
        this.arguments.add(argument);
    }

    public CommandArgument getArgument(String name) {
        for (CommandArgument argument : this.arguments) {
            if (argument.getName().equalsIgnoreCase(name) || Arrays.asList(argument.getAliases()).contains(name)) {
                return argument;
            }
        }
        return null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        CommandArgument argument = args.length < 1 ? null : this.getArgument(args[0]);
        if (argument != null && (argument.getPermission() == null || sender.hasPermission(argument.getPermission()))) {
            return argument.onCommand(sender, command, label, args);
        }
        for (CommandArgument usage : this.arguments) {
            if (usage.getPermission() == null || sender.hasPermission(usage.getPermission())) {
                sender.sendMessage(ChatColor.YELLOW + usage.getUsage(label) + ChatColor.GRAY + " - " + ChatColor.WHITE + usage.getDescription());
            }
        }
        return true;
    }
}
