package com.lanrarix.lanaligy.commands.apply.argument;

import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.lanaligy.utils.command.CommandArgument;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

abstract class ApplyToggleArgument extends CommandArgument {

    private final BooleanSupplier flag;
    private final Consumer<Boolean> setter;

    ApplyToggleArgument(String name, BooleanSupplier flag, Consumer<Boolean> setter) {
        super(name, "Toggles the " + name + " application announcement");
        this.flag = flag;
        this.setter = setter;
    }

    @Override
    public String getUsage(String label) {
        return "/" + label + " " + this.getName();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        this.setter.accept(!this.flag.getAsBoolean());
        CC.sender(sender, "&eThe " + this.getName() + " application announcement is now " + (this.flag.getAsBoolean() ? "&aon" : "&coff") + "&e.");
        return true;
    }
}
