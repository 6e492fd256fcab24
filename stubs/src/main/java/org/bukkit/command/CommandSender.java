// Stand-in for the Bukkit 1.7.10 API: whoever sends a command (the console or a player).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    void sendMessage(String[] messages);

    String getName();

    boolean hasPermission(String name);

    boolean isOp();

    void setOp(boolean op);
}
