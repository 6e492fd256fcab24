/*
 * Handles the coins command. With no arguments it shows a player their balance from the database;
 * otherwise it forwards to one of three registered sub-arguments or reports an unknown one.
 * Labels, config paths, the placeholder and message fragments live in STRINGS. The static
 * initializer fills them through decrypt, decryptDes and xorDecode before the constructor reads
 * STRINGS[0] and STRINGS[1]. INTEGERS supplies every index, the STRINGS size and the DES key
 * length.
 */
package com.lanrarix.lanaligy.commands.coins;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.commands.coins.argument.CoinsBuyCommand;
import com.lanrarix.lanaligy.commands.coins.argument.CoinsHelpCommand;
import com.lanrarix.lanaligy.commands.coins.argument.CoinsShopCommand;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.lanaligy.utils.command.ArgumentExecutor;
import com.lanrarix.lanaligy.utils.command.CommandArgument;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.WordUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CoinsCommand
        extends ArgumentExecutor {
    public CoinsCommand(Analigy plugin) {
        super(STRINGS[0]);

        this.addArgument(new CoinsBuyCommand());
        this.addArgument(new CoinsHelpCommand());
        this.addArgument(new CoinsShopCommand());

        plugin.getCommand(STRINGS[1]).setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // INTEGERS[1] is 1, so this branch handles the bare command with no arguments.
        if (args.length < INTEGERS[1]) {
            if (!(sender instanceof Player)) {
                // Console and other non-player senders get false, which makes Bukkit print the
                // command's usage.
                return false;
            }
            Player player = (Player) sender;
            UUID uuid = player.getUniqueId();
            // The balance is fetched with a connection from the MySQL info holder and the player's
            // UUID, and the call returns before any line is sent.
            int coins = Analigy.get().getDatabaseManager().getCoins(Analigy.get().getMySQLInfo().getConnection(), uuid);

            for (String lore : Analigy.get().getMessageConfig().getStringList(STRINGS[2])) {
                // Each line of the configured list is sent with the placeholder STRINGS[3]
                // replaced by the balance; String.replace swaps every occurrence, so a line
                // holding it twice shows the number twice.
                CC.sender(player, lore.replace(STRINGS[3], String.valueOf(coins)));
            }
            return true;
        }

        CommandArgument arg = this.getArgument(args[INTEGERS[0]]);
        // A null permission means the argument is open to everyone. perm is also null when nothing
        // matched, and the arg null check below separates the two cases.
        String perm = arg == null ? null : arg.getPermission();

        if (arg != null && (perm == null || sender.hasPermission(perm))) {
            arg.onCommand(sender, command, label, args);
        } else {
            // Unknown names and missing permissions get the same red reply. It is built from the
            // inherited label passed through capitalizeFully (coins becomes Coins), then
            // STRINGS[4], the typed argument and STRINGS[5].
            sender.sendMessage(ChatColor.RED +
                    WordUtils.capitalizeFully(this.label) + STRINGS[4] +
                    args[INTEGERS[0]] + STRINGS[5]
            );
        }
        // Returning true here keeps Bukkit from adding its usage text after the custom reply.
        return true;
    }

    private static String[] STRINGS;
    private static int[] INTEGERS;

    // Decodes Base64 data and decrypts it with a key derived from the password's digest
    private static String decrypt(String data, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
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

    private static String decryptDes(String data, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            // Arrays.copyOf trims the digest to INTEGERS[7], which is 8 bytes (the DES key size),
            // padding with zeros if the digest were shorter.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(digest.digest(password.getBytes(StandardCharsets.UTF_8)), INTEGERS[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(INTEGERS[2], key);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8)));

            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes Base64 data and XORs each character with the repeating key
    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder plain = new StringBuilder();

        char[] key_array = key.toCharArray();
        for (int i = 0, k = 0; i < data.length(); i++, k++) {
            plain.append((char) (data.charAt(i) ^ key_array[k % key_array.length]));
        }

        return String.valueOf(plain);
    }

    private static void populateIntegers() {
        INTEGERS = new int[8];
        INTEGERS[0] = 0;
        INTEGERS[1] = 1;
        INTEGERS[2] = 2;
        INTEGERS[3] = 3;
        INTEGERS[4] = 4;
        INTEGERS[5] = 5;
        INTEGERS[6] = 6;
        INTEGERS[7] = 8;
    }

    private static void populateStrings() {
        STRINGS = new String[INTEGERS[6]];
        STRINGS[INTEGERS[0]] = decrypt("", "");
        STRINGS[INTEGERS[1]] = decryptDes("", "");
        STRINGS[INTEGERS[2]] = decrypt("", "");
        STRINGS[INTEGERS[3]] = decryptDes("", "");
        STRINGS[INTEGERS[4]] = decrypt("", "");
        STRINGS[INTEGERS[5]] = xorDecode("", "");
    }

    static {
        // populateIntegers must run first, since STRINGS is sized by INTEGERS[6] and every decoder
        // reads INTEGERS.
        populateIntegers();
        populateStrings();
    }
}
