/*
 * Routes a Bukkit command's subcommands. The first argument picks a CommandArgument from the given
 * collection, and an argument is seen, matched or listed only if it has no permission or the
 * sender holds it. onCommand and onTabComplete both resolve through matchArgument and fall back to
 * printUsage or getAccessibleArgumentNames; any later arguments are left to the chosen
 * CommandArgument. The usage header and separator text come from a static array filled once when
 * the class loads.
 */
package com.lanrarix.lanaligy.utils.command;

import com.lanrarix.lanaligy.utils.BukkitUtils;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.WordUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CommandWrapper implements TabCompleter, CommandExecutor {

    /**
     * Index 0 is appended after the capitalized label in the usage header and index 1 sits between
     * each usage and its description; an entry is null if its decrypt call threw.
     */
    private static String[] encodedStrings;

    static {
        encodedStrings = new String[2];
        encodedStrings[0] = decrypt("", "");
        encodedStrings[1] = decodeXor("", "");
    }

    /**
     * Kept as passed in, so its iteration order sets both which argument wins a match and the
     * order of usage lines.
     */
    private final Collection<CommandArgument> arguments;

    public CommandWrapper(Collection<CommandArgument> arguments) {
        this.arguments = arguments;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Only players get completions; the console and other senders always get an empty list.
        if (!(sender instanceof Player)) return Collections.emptyList();

        List<String> possibleCompletions;

        // One argument means the player is still typing the subcommand name itself, so every
        // visible name is a candidate.
        if (args.length == 1) {
            // Base command.
            possibleCompletions = getAccessibleArgumentNames(sender, arguments);
        } else {
            // Only subcommands the sender may use resolve here, so a hidden subcommand yields no
            // completions.
            CommandArgument argument = matchArgument(args[0], sender, arguments);
            if (argument == null) return Collections.emptyList();

            possibleCompletions = argument.onTabComplete(sender, command, label, args);
            // A null from the argument is returned as is, without the filtering below.
            if (possibleCompletions == null) return null;
        }

        // The candidates and the typed args are handed to BukkitUtils.getCompletions, which
        // produces the final list.
        return BukkitUtils.getCompletions(args, possibleCompletions);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning true after printing usage stops Bukkit from also sending the command's own
        // usage message.
        if (args.length < 1) { // If there are no arguments.
            printUsage(sender, label, arguments);
            return true;
        }

        CommandArgument argument = matchArgument(args[0], sender, arguments);
        if (argument == null) {
            printUsage(sender, label, arguments);
            return true;
        }

        // The full args, with the subcommand name still at index 0, go to the argument, and its
        // return value becomes the command's result.
        return argument.onCommand(sender, command, label, args);
    }

    /**
     * Returns the first visible argument in collection order, or null if none matches. The name is
     * compared ignoring case but aliases with exact case, so "HELP" matches the name "help" while
     * "H" does not match the alias "h". getAliases must return a non-null array.
     */
    public static CommandArgument matchArgument(String input, CommandSender sender, Collection<CommandArgument> arguments) {
        for (CommandArgument argument : arguments) {
            String permission = argument.getPermission();
            if (permission == null || sender.hasPermission(permission)) {
                if (argument.getName().equalsIgnoreCase(input) || Arrays.asList(argument.getAliases()).contains(input))
                    return argument;
            }
        }

        return null;
    }

    /**
     * Collects names only, not aliases, in collection order, into a new list on each call.
     */
    public static List<String> getAccessibleArgumentNames(CommandSender sender, Collection<CommandArgument> arguments) {
        List<String> toReturn = new ArrayList<>();

        for (CommandArgument argument : arguments) {
            String permission = argument.getPermission();
            if (permission == null || sender.hasPermission(permission))
                toReturn.add(argument.getName());
        }

        return toReturn;
    }

    public static void printUsage(CommandSender sender, String label, Collection<CommandArgument> arguments) {
        sender.sendMessage(ChatColor.GRAY.toString() + BukkitUtils.STRAIGHT_LINE_DEFAULT);

        sender.sendMessage(ChatColor.GOLD + ChatColor.BOLD.toString() + WordUtils.capitalizeFully(label) + encodedStrings[0]);

        // Counts printed usage lines; the closing rule appears only if at least one was printed,
        // so a sender with no usable subcommands sees the header without a bottom line.
        int perms = 0;

        for (CommandArgument argument : arguments) {
            String permission = argument.getPermission();

            if (permission == null || sender.hasPermission(permission)) {
                sender.sendMessage(ChatColor.YELLOW.toString() + argument.getUsage(label) + ChatColor.GRAY + encodedStrings[1] + ChatColor.WHITE + argument.getDescription());
                perms++;
            }
        }

        if (perms > 0)
            sender.sendMessage(ChatColor.GRAY.toString() + BukkitUtils.STRAIGHT_LINE_DEFAULT);
    }

    // Base64-decodes the input and decrypts it with a key derived from the digest of k.
    private static String decrypt(String m, String k) {
        try {
            // The key bytes are the digest of k's UTF-8 bytes; any failure is logged and null is
            // returned.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(m.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String decodeXor(String m, String k) {
        m = new String(Base64.getDecoder().decode(m.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder toReturn = new StringBuilder();
        char[] p = k.toCharArray();

        int b = 0;
        // The key index wraps by modulo, so with key "ab" a three-character input is XORed with a,
        // b, a in turn.
        for (char i : m.toCharArray()) toReturn.append((char) (i ^ p[b++ % p.length]));

        return String.valueOf(toReturn);
    }

    /**
     * Serializable so that sorted collections built with it can be serialized too.
     */
    public static class ArgumentComparator implements Comparator<CommandArgument>, Serializable {
        @Override
        public int compare(CommandArgument argument, CommandArgument t1) {
            // The operands are swapped, which sorts names in descending order, e.g. "b" before
            // "a".
            return t1.getName().compareTo(argument.getName());
        }
    }

}
