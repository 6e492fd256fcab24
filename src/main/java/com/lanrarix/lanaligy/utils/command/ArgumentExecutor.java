package com.lanrarix.lanaligy.utils.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        return new CommandWrapper(this.arguments).onCommand(sender, command, label, args);
    }
}
