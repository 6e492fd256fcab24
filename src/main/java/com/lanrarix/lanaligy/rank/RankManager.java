/*
 * Chooses which rank backend supplies player prefixes, names, suffixes and colors, and records a
 * label for the choice. Static setup fills the integer table first and then builds the string
 * table from it through the decoding helpers. The string table holds the plugin names to probe and
 * the labels to store. The constructor publishes itself as the static instance and stores the
 * plugin, which loadVault needs, so a manager must be constructed before loadRank is called.
 */
package com.lanrarix.lanaligy.rank;

import com.lanrarix.lanaligy.rank.impl.AquaCore;
import com.lanrarix.lanaligy.rank.impl.Default;
import com.lanrarix.lanaligy.rank.impl.HestiaCore;
import com.lanrarix.lanaligy.rank.impl.LuckPerms;
import com.lanrarix.lanaligy.rank.impl.PermissionsEx;
import com.lanrarix.lanaligy.rank.impl.Zoom;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

public class RankManager {

    /**
     * The Chat provider is set only by loadVault when a registration exists (or by the setter),
     * and stays null until then.
     */
    private Chat chat;
    @Getter
    @Setter
    private Rank rank;
    /**
     * Serves as indices into stringConstants, as the cipher mode and as the DES key length, so it
     * must be filled before stringConstants.
     */
    private static int[] intConstants;
    /**
     * Entries whose decoding throws are left null, because the decoders return null on failure.
     */
    private static String[] stringConstants;
    @Getter
    @Setter
    private String rankSystem;
    @Setter
    private Plugin plugin;
    /**
     * Each constructor call overwrites this, so the most recently built manager is the one
     * returned.
     */
    @Getter
    private static RankManager instance;

    static {
        // The order matters because initStringConstants reads intConstants for its array size, its
        // indices and the cipher mode; running it first would hit a null array.
        RankManager.initIntConstants();
        RankManager.initStringConstants();
    }

    public Chat getChat() {
        return this.chat;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    // Decrypts a Base64 string with a key made from the hash of the given key
    private static String decryptWithHashKey(String encrypted, String key) {
        try {
            // The digest of the UTF-8 key bytes is used directly as key material, and
            // intConstants[2] is 2, which is Cipher.DECRYPT_MODE. On any exception the stack trace
            // is printed and null is returned, so the table slot being filled becomes null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Decrypts a Base64 string with DES, keyed by the truncated hash of the given key
    private static String decryptDes(String encrypted, String key) {
        try {
            // Arrays.copyOf truncates or zero-pads the digest to intConstants[8] bytes to form the
            // DES key, and decryption runs in mode 2 (DECRYPT_MODE). Failure yields null, as in
            // decryptWithHashKey.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        // Entries 1 to 3 are string lengths, so they equal 1, 2 and 3.
        intConstants = new int[14];
        RankManager.intConstants[0] = (32 + 76 - 41 + 178 ^ 53 + 20 - -31 + 87) & (0xE6 ^ 0x83 ^ (0x82 ^ 0xAD) ^ -" ".length());
        RankManager.intConstants[1] = " ".length();
        RankManager.intConstants[2] = "  ".length();
        RankManager.intConstants[3] = "   ".length();
        RankManager.intConstants[4] = 48 + 119 - 126 + 89 ^ 85 + 42 - 96 + 103;
        RankManager.intConstants[5] = 0x1d ^ 0x44 ^ (0xef ^ 0xb3);
        RankManager.intConstants[6] = 106 ^ 108;
        RankManager.intConstants[7] = 180 ^ 179;
        RankManager.intConstants[8] = 140 + 55 - 47 + 31 ^ 163 + 95 - 242 + 171;
        RankManager.intConstants[9] = 6 ^ 0x3e ^ (0x84 ^ 0xb5);
        RankManager.intConstants[10] = 2 ^ 0x6d ^ (0x6a ^ 0xf);
        RankManager.intConstants[11] = 126 ^ 114 ^ (0x98 ^ 0x9F);
        RankManager.intConstants[12] = 101 + 6 - -9 + 22 ^ 91 + 128 - 88 + 3;
        RankManager.intConstants[13] = 158 ^ 147;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

    public void setRank(Rank rank) {
        this.rank = rank;
    }

    public void loadRank() {
        // Installed plugins are probed in a fixed order and the first match wins, so when several
        // are present the earlier check decides the backend. Each branch sets both the Rank
        // implementation and its label.
        if (RankManager.isNotNull(Bukkit.getPluginManager().getPlugin(stringConstants[intConstants[0]]))) {
            this.setRank(new AquaCore());
            this.setRankSystem(stringConstants[intConstants[1]]);
        } else if (RankManager.isNotNull(Bukkit.getPluginManager().getPlugin(stringConstants[intConstants[2]]))) {
            this.setRank(new HestiaCore());
            this.setRankSystem(stringConstants[intConstants[3]]);
        } else if (RankManager.isNotNull(Bukkit.getPluginManager().getPlugin(stringConstants[intConstants[4]]))) {
            this.setRank(new LuckPerms());
            this.setRankSystem(stringConstants[intConstants[5]]);
        } else if (RankManager.isNotNull(Bukkit.getPluginManager().getPlugin(stringConstants[intConstants[6]]))) {
            this.setRank(new Zoom());
            this.setRankSystem(stringConstants[intConstants[7]]);
        } else if (RankManager.isNotNull(Bukkit.getPluginManager().getPlugin(stringConstants[intConstants[8]]))) {
            // loadVault runs first so that getChat reflects the current service registration.
            this.loadVault();
            // When no Chat provider is registered, the manager falls back to Default.
            if (this.isNull(this.getChat())) {
                this.setRank(new Default());
                this.setRankSystem(stringConstants[intConstants[9]]);
            } else if (RankManager.isNonZero(this.getChat().getName().contains(stringConstants[intConstants[10]]) ? 1 : 0)) {
                this.setRank(new PermissionsEx());
                this.setRankSystem(stringConstants[intConstants[11]]);
            }
        } else {
            // This is reached only when none of the probed plugins is installed.
            this.setRank(new Default());
            this.setRankSystem(stringConstants[intConstants[12]]);
        }
    }

    // Base64-decodes the string, then XORs it with the repeating key
    private static String xorDecode(String encoded, String key) {
        // The Base64 bytes are turned into a UTF-8 string first, so the XOR below works on chars,
        // not bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int i = intConstants[0];
        while (RankManager.isLess(i, length)) {
            char c = encodedChars[i];
            // The key repeats because the key char is picked by keyIndex modulo the key length.
            // With the key "ab", chars 0, 1 and 2 are XORed with a, b and a; keyIndex and i start
            // equal and rise together.
            stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean isLess(int n, int limit) {
        return n < limit;
    }

    private static void initStringConstants() {
        // The array is sized by intConstants[13], and the assignments below fill the slots indexed
        // by intConstants[0] through intConstants[12].
        RankManager.stringConstants = new String[intConstants[13]];
        RankManager.stringConstants[intConstants[0]] = RankManager.decryptDes("", "");
        RankManager.stringConstants[intConstants[1]] = RankManager.xorDecode("", "");
        RankManager.stringConstants[intConstants[2]] = RankManager.decryptDes("", "");
        RankManager.stringConstants[intConstants[3]] = RankManager.xorDecode("", "");
        RankManager.stringConstants[intConstants[4]] = RankManager.decryptDes("", "");
        RankManager.stringConstants[intConstants[5]] = RankManager.xorDecode("", "");
        RankManager.stringConstants[intConstants[6]] = RankManager.xorDecode("", "");
        RankManager.stringConstants[intConstants[7]] = RankManager.decryptWithHashKey("", "");
        RankManager.stringConstants[intConstants[8]] = RankManager.decryptDes("", "");
        RankManager.stringConstants[intConstants[9]] = RankManager.xorDecode("", "");
        RankManager.stringConstants[intConstants[10]] = RankManager.xorDecode("", "");
        RankManager.stringConstants[intConstants[11]] = RankManager.decryptDes("", "");
        RankManager.stringConstants[intConstants[12]] = RankManager.decryptDes("", "");
    }

    public RankManager(Plugin plugin) {
        // Publishing the instance before the plugin is set means a concurrent reader could see a
        // manager whose plugin field is still null.
        RankManager.instance = this;
        this.plugin = plugin;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private void loadVault() {
        // This needs plugin to be set, by the constructor or the setter; a null plugin would throw
        // here.
        RegisteredServiceProvider<Chat> registeredServiceProvider = this.plugin.getServer().getServicesManager().getRegistration(Chat.class);
        if (RankManager.isNotNull(registeredServiceProvider)) {
            // Without a registration the field keeps its previous value.
            this.chat = registeredServiceProvider.getProvider();
        }
    }

    public Plugin getPlugin() {
        return this.plugin;
    }

}
