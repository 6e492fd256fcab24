/*
 * Chooses the Rank implementation by probing the server's plugin manager for plugins in a fixed
 * priority order, and records a label for that choice in rankSystem. The constructor publishes the
 * object as the static instance and stores the plugin that loadVault needs, so construction must
 * come before loadRank. Plugin names, labels and a match substring come from a 13-entry table that
 * three decoders fill once at class load.
 */
package com.lanrarix.items.rank;

import com.lanrarix.items.rank.impl.AquaCore;
import com.lanrarix.items.rank.impl.Default;
import com.lanrarix.items.rank.impl.HestiaCore;
import com.lanrarix.items.rank.impl.LuckPerms;
import com.lanrarix.items.rank.impl.PermissionsEx;
import com.lanrarix.items.rank.impl.Zoom;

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
     * Each constructor call replaces this, so it holds the most recently built manager and stays
     * null until one is built.
     */
    @Getter private static RankManager instance;

    @Getter @Setter private String rankSystem;

    @Getter @Setter private Rank rank;
    @Getter @Setter private Chat chat;

    @Getter @Setter private Plugin plugin;

    // Encoded strings, decoded once when the class is loaded
    private static String[] strings;

    static {
        initStrings();
    }

    public RankManager(Plugin plugin) {
        RankManager.instance = this;
        this.plugin = plugin;
    }

    /**
     * The first plugin found wins and the remaining checks are skipped; only the fifth branch asks
     * for a chat service.
     */
    public void loadRank() {
        if (isNotNull(Bukkit.getPluginManager().getPlugin(strings[0]))) {
            this.setRank(new AquaCore());
            this.setRankSystem(strings[1]);
        } else if (isNotNull(Bukkit.getPluginManager().getPlugin(strings[2])))
        {
            this.setRank(new HestiaCore());
            this.setRankSystem(strings[3]);
        } else if (isNotNull(Bukkit.getPluginManager().getPlugin(strings[4])))
        {
            this.setRank(new LuckPerms());
            this.setRankSystem(strings[5]);
        } else if (isNotNull(Bukkit.getPluginManager().getPlugin(strings[6])))
        {
            this.setRank(new Zoom());
            this.setRankSystem(strings[7]);
        } else if (isNotNull(Bukkit.getPluginManager().getPlugin(strings[8])))
        {
            // This call must run first, because it is what fills chat.
            this.loadVault();
            if (isNull(this.getChat())) {
                this.setRank(new Default());
                this.setRankSystem(strings[9]);
                return;
            }
            // A chat provider whose name lacks strings[10] leaves rank and rankSystem unchanged,
            // so in that case this branch sets nothing.
            if (isNonZero(this.getChat().getName().contains(strings[10]) ? 1 : 0))
                    {
                this.setRank(new PermissionsEx());
                this.setRankSystem(strings[11]);
            }
        } else {
            this.setRank(new Default());
            this.setRankSystem(strings[12]);
        }
    }

    private void loadVault() {
        // When no Chat service is registered, getRegistration returns null and chat keeps its
        // earlier value.
        RegisteredServiceProvider<Chat> provider = plugin.getServer().getServicesManager().getRegistration(Chat.class);
        if(isNotNull(provider)) {
            this.chat = provider.getProvider();
        }
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    /**
     * Indices 0, 2, 4, 6 and 8 are the plugin names probed by loadRank, and each following odd
     * index is the label stored on a match. strings[9] and strings[12] label the Default
     * fallbacks, strings[10] is the substring sought in the chat provider's name, and strings[11]
     * is its label.
     */
    private static void initStrings() {
        strings = new String[13];
        strings[0] = decryptCipher("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptXor("", "");
        strings[5] = decryptCipher("", "");
        strings[6] = decryptCipher("", "");
        strings[7] = decryptXor("", "");
        strings[8] = decryptXor("", "");
        strings[9] = decryptCipher("", "");
        strings[10] = decryptDes("", "");
        strings[11] = decryptXor("", "");
        strings[12] = decryptXor("", "");
    }

    /**
     * Unlike decryptDes, this uses the full digest as the key bytes. On any failure it prints the
     * stack trace and returns null.
     */
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // DES needs an 8-byte key, so Arrays.copyOf keeps only the first 8 digest bytes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Errors are not caught here, so invalid Base64 throws IllegalArgumentException straight into
     * the static initializer.
     */
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            // The key repeats over the text. With a 3-character key, the fifth character (keyIndex
            // 4) uses key character 4 % 3 = 1.
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

}
