package com.lanrarix.lanaligy.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public final class BukkitUtils {

    public static final String STRAIGHT_LINE_DEFAULT = "-----------------------------------------------------";

    private BukkitUtils() {
    }

    public static List<String> getCompletions(String[] args, List<String> input) {
        String last = args[args.length - 1].toLowerCase();
        List<String> completions = new ArrayList<>();
        for (String string : input) {
            if (string.toLowerCase().startsWith(last)) {
                completions.add(string);
            }
        }
        return completions;
    }

    public static OfflinePlayer offlinePlayerWithNameOrUUID(String string) {
        try {
            return Bukkit.getOfflinePlayer(UUID.fromString(string));
        } catch (IllegalArgumentException e) {
            return Bukkit.getOfflinePlayer(string);
        }
    }
}
