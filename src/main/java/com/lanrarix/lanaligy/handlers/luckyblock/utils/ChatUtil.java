/*
 * Turns alternate colour codes in text into chat colour formatting, using one code character that
 * the static block stores before any method runs; colorLines and list each return a new list with
 * every element translated.
 */
package com.lanrarix.lanaligy.handlers.luckyblock.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.ChatColor;

public class ChatUtil {
    // Alternate colour code character ('&')
    private static int[] colorChar;

    static {
        initColorChar();
    }

    private static void initColorChar() {
        colorChar = new int[]{0x5B ^ 0x7D};
    }

    public static String chat(String msg) {
        return ChatColor.translateAlternateColorCodes((char) colorChar[0], msg);
    }

    private static boolean isNonZero(int num) {
        return num != 0;
    }

    public static List<String> colorLines(List<String> lines) {
        List<String> colored = new ArrayList<>();
        Iterator<String> it = lines.iterator();
        // hasNext is mapped to 1 or 0 and isNonZero maps it back, so the loop runs once per
        // element.
        while (isNonZero(it.hasNext() ? 1 : 0)) {
            String line = it.next();
            colored.add(chat(line));
        }
        return colored;
    }

    /**
     * Gives the same result as colorLines, built with forEach.
     */
    public static List<String> list(List<String> list) {
        List<String> newList = new ArrayList<>();
        list.forEach(item -> {
            newList.add(ChatColor.translateAlternateColorCodes((char) colorChar[0], item));
        });
        return newList;
    }
}
