/*
 * Registers itself as the executor for one plugin command and answers with a vote message, but
 * only when a config flag is on and the sender holds a permission. The command name, config key
 * and permission node are STRINGS entries rather than literals. The static initializer fills them
 * through decrypt before the constructor can read them.
 */
package com.lanrarix.lanaligy.commands;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.utils.namemc.Messages;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class VoteCommand
        implements CommandExecutor {

    /**
     * This reads STRINGS[0], so it relies on the static block having already run, which the JVM
     * ensures on first use of the class.
     */
    public VoteCommand(Analigy plugin) {
        plugin.getCommand(STRINGS[0]).setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        boolean enabled = Analigy.get().getConfig().getBoolean(STRINGS[1]);
        if (!enabled) {
            // Returning false when disabled lets Bukkit show the command's usage text instead of a
            // reply, and the permission check below is skipped.
            return false;
        }

        if (!sender.hasPermission(STRINGS[2])) {
            sender.sendMessage(Messages.NO_PERMISSION);
            return true;
        }

        sender.sendMessage(Messages.VOTE_MESSAGE);
        return true;
    }

    private static String[] STRINGS;
    private static int[] INTEGERS;

    // Decodes Base64 data and decrypts it with a key derived from the password's digest
    private static String decrypt(String data, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            // The password's digest becomes the raw key bytes, and INTEGERS[2] is passed as the
            // cipher mode. Any failure is caught below, printed and turned into null, so a STRINGS
            // entry can end up null.
            SecretKeySpec key = new SecretKeySpec(digest.digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(INTEGERS[2], key);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8)));

            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void populateIntegers() {
        INTEGERS = new int[4];
        INTEGERS[0] = 0;
        INTEGERS[1] = 1;
        INTEGERS[2] = 2;
        INTEGERS[3] = 3;
    }

    private static void populateStrings() {
        STRINGS = new String[INTEGERS[3]];
        STRINGS[INTEGERS[0]] = decrypt("", "");
        STRINGS[INTEGERS[1]] = decrypt("", "");
        STRINGS[INTEGERS[2]] = decrypt("", "");
    }

    static {
        // Integers must be filled first, because populateStrings sizes its array from INTEGERS[3]
        // and decrypt reads INTEGERS[2].
        populateIntegers();
        populateStrings();
    }
}
