/*
 * Registers itself as the executor of a plugin command and, when a player runs it, opens the block
 * shop category menu if that player is under SOTW protection or stands in a safezone claim.
 * Otherwise it sends a message instead. The command name, config flag key and messages all come
 * from the strings table, which the static initializer fills by index from the numbers table. Both
 * tables must therefore be built before the constructor or onCommand run.
 */
package com.lanrarix.lanaligy.commands;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.managers.blockshop.blockshop.BlockShopCategoryMenu;
import com.lanrarix.lanaligy.utils.CC;

import dev.lrusian.pepsi.Pepsi;
import dev.lrusian.pepsi.factions.claim.ClaimManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BlockShopCommand implements CommandExecutor {


    /**
     * Decoded texts: index 0 is the command name, 1 the config flag key, and 2 to 4 player
     * messages. The array is sized numbers[5], which is 0xa2 ^ 0xa7 = 5.
     */
    private static String[] strings;
    /**
     * Small int constants. numbers[0] is 0 and numbers[1] is 1, so "numbers[0] != 0" yields false
     * and "numbers[1] != 0" yields true. numbers[2] is 2 and doubles as the Cipher mode,
     * Cipher.DECRYPT_MODE.
     */
    private static int[] numbers;

    /**
     * Looks up the command named strings[0] and routes it here; this works only after the static
     * initializer has decoded that name.
     */
    public BlockShopCommand(Analigy plugin) {
        plugin.getCommand(strings[numbers[0]]).setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returns false, which Bukkit treats as a usage error, when the config flag strings[1] is
        // off, when exactly one argument is given (notEqual with 1 is negated), or when the sender
        // is not a player.
        if (isZero(Analigy.get().getConfig().getBoolean(strings[numbers[1]]) ? 1 : 0) || !notEqual(args.length, numbers[1]) || !(sender instanceof Player)) {
            return numbers[0] != 0;
        }
        final Player player = (Player) sender;
        // SOTW protection is checked first, so a protected player gets the menu wherever they
        // stand.
        if (isNonZero(Pepsi.getInstance().getSotwHandler().isUnderSotwProtection(player) ? 1 : 0)) {
            new BlockShopCategoryMenu().openMenu(player);
        } else if (isNonZero(ClaimManager.getInstance().getFactionAt(player).isSafezone() ? 1 : 0)) {
            new BlockShopCategoryMenu().openMenu(player);
        } else if (isZero(ClaimManager.getInstance().getFactionAt(player).isSafezone() ? 1 : 0)) {
            player.sendMessage(CC.translate(strings[numbers[2]]));
        } else if (isZero(Pepsi.getInstance().getSotwHandler().isUnderSotwProtection(player) ? 1 : 0)) {
            player.sendMessage(CC.translate(strings[numbers[3]]));
        } else if (isZero(Pepsi.getInstance().getSotwHandler().isUnderSotwProtection(player) ? 1 : 0) && isZero(ClaimManager.getInstance().getFactionAt(player).isSafezone() ? 1 : 0)) {
            player.sendMessage(CC.translate(strings[numbers[4]]));
        }
        // Every path past the guard returns true, so Bukkit sends no usage text.
        return numbers[1] != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean notEqual(int left, int right) {
        return left != right;
    }

    private static boolean lessThan(int left, int right) {
        return left < right;
    }

    /**
     * Hashes the key with MessageDigest and uses the whole digest as the secret key. It then
     * Base64-decodes the input and decrypts it in mode numbers[2]. Any exception is printed and
     * null is returned, and that null is what lands in strings.
     */
    private static String decryptWithDigestKey(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    // Fills the constant and string tables used throughout the class.
    static {
        // initNumbers must run first, because initStrings sizes the array with numbers[5] and the
        // decoders read numbers[0], numbers[2] and numbers[6].
        initNumbers();
        initStrings();
    }

    private static void initNumbers() {
        numbers = new int[7];
        // Evaluates to 0. The inner part is ((3 << 1) ^ (16 >>> 3)) ^ (1 << 3 << 1 << 2), which is
        // (6 ^ 2) ^ 64 = 68, and 3 & 68 = 0.
        numbers[0] = "   ".length() & (("   ".length() << " ".length() ^ (16 & 122) >>> "   ".length()) ^ " ".length() << "   ".length() << " ".length() << " ".length() - -" ".length());
        numbers[1] = " ".length();
        numbers[2] = " ".length() << " ".length();
        numbers[3] = " ".length() << " ".length() | " ".length();
        // (69+122-130+93) ^ (95+70-141+134) = 154 ^ 158 = 4.
        numbers[4] = 69 + 122 - 130 + 93 ^ 95 + 70 - 141 + 134;
        numbers[5] = 0xa2 ^ 0xa7;
        numbers[6] = (168 ^ 160);
    }

    private static void initStrings() {
        strings = new String[numbers[5]];
        strings[numbers[0]] = decryptWithDigestKey("", "");
        strings[numbers[1]] = decryptWithDigestKey("", "");
        strings[numbers[2]] = xorDecode("", "");
        strings[numbers[3]] = xorDecode("", "");
        strings[numbers[4]] = decryptDes("", "");
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // The digest is cut to numbers[6] = 168 ^ 160 = 8 bytes, the key length DES takes.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input to text, then XORs each char with the key char at the same position
     * modulo the key length. The key therefore repeats: with a 3-char key, the fourth input char
     * uses the key's first char again.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = numbers[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = numbers[0];
        while (BlockShopCommand.lessThan(index, length)) {
            char c = chars[index];
            stringBuilder.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
            ++index;
        }
        return String.valueOf(stringBuilder);
    }
}
