package com.lanrarix.lanaligy.commands.preload.argument;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.lanaligy.utils.command.CommandArgument;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class ItemsReloadCommand extends CommandArgument {

    public ItemsReloadCommand() {
        super("items", "Reloads the items config and the items shop");
    }

    @Override
    public String getUsage(String label) {
        return "/" + label + " " + this.getName();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Analigy.get().getItemsConfig().reload();
        Analigy.get().getItemsShopManager().loadCategories();
        Analigy.get().getItemsShopManager().loadBlocks();
        CC.sender(sender, "&aThe items config and the items shop were reloaded.");
        return true;
    }
}
