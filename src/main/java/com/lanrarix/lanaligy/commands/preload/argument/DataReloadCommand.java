package com.lanrarix.lanaligy.commands.preload.argument;

import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.lanaligy.utils.command.CommandArgument;
import com.lanrarix.lanaligy.utils.configs.DataFile;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class DataReloadCommand extends CommandArgument {

    public DataReloadCommand() {
        super("data", "Reloads the data file");
    }

    @Override
    public String getUsage(String label) {
        return "/" + label + " " + this.getName();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        DataFile.getConfig().reload();
        CC.sender(sender, "&aThe data file was reloaded.");
        return true;
    }
}
