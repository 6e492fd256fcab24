package com.lanrarix.lanaligy.commands.preload.argument;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.lanaligy.utils.command.CommandArgument;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CoinsReloadCommand extends CommandArgument {

    public CoinsReloadCommand() {
        super("coins", "Reloads the coins config and the coins shop");
    }

    @Override
    public String getUsage(String label) {
        return "/" + label + " " + this.getName();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Analigy.get().getCoinsConfig().reload();
        Analigy.get().getCoinsShopManager().loadCategories();
        Analigy.get().getCoinsShopManager().loadBlocks();
        CC.sender(sender, "&aThe coins config and the coins shop were reloaded.");
        return true;
    }
}
