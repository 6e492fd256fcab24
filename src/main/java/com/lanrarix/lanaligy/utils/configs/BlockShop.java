/*
 * Holds one YAML configuration bound to a file in the plugin's data folder. getConfig creates the
 * single instance on first use, and its constructor copies the bundled default resource before
 * loading the file. reload flags the file as unreadable when it exists but fails to load, and save
 * then refuses to write, so in-memory defaults do not replace a file that failed to parse. The
 * file and resource names come from static arrays built when the class loads.
 */
package com.lanrarix.lanaligy.utils.configs;

import com.lanrarix.lanaligy.Analigy;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class BlockShop extends YamlConfiguration {

    private static BlockShop config;
    private final File configFile;
    private final Plugin plugin;
    private boolean unreadable;

    public BlockShop() {
        plugin = main();
        // Index 1 of encodedStrings is the on-disk file name and index 0 is the bundled resource
        // name.
        configFile = new File(plugin.getDataFolder(), encodedStrings[intConstants[1]]);
        saveDefault();
        reload();
    }

    public void saveDefault() {
        // The replace flag works out to 0 != 0, which is false, so a file that already exists is
        // kept.
        plugin.saveResource(encodedStrings[intConstants[0]], intConstants[0] != 0);
    }

    public void reload() {
        try {
            super.load(configFile);
            unreadable = false;
        } catch (Exception e) {
            // A missing file does not set the flag, so a later save may create it from the
            // in-memory contents.
            unreadable = configFile.exists();
            e.printStackTrace();
        }
    }

    public void save() {
        if (unreadable) return;
        try {
            super.save(configFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveAll() {
        // Reloading right after saving makes the in-memory state match what was written.
        save();
        reload();
    }

    private Plugin main() {
        return Analigy.get();
    }

    public static BlockShop getConfig() {
        // The instance is built on the first call and reused by every later call.
        if (isNull(config)) config = new BlockShop();
        return config;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static String decrypt(String m, String k) {
        try {
            // The digest is cut to intConstants[3] = 8 bytes, the DES key length, and mode
            // intConstants[2] = 2 is Cipher.DECRYPT_MODE.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), intConstants[3]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(m.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(String m, String k) {
        try {
            // Unlike the DES path, the whole digest becomes the Blowfish key.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(m.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int[] intConstants;
    private static String[] encodedStrings;

    static {
        // intConstants must be set first, because both decrypt methods read it while
        // encodedStrings is being built.
        initIntConstants();
        initEncodedStrings();
    }

    private static void initIntConstants() {
        // 0 is the resource index and the replace-flag input, 1 the file-name index, 2 the cipher
        // mode and 8 the DES key size in bytes.
        intConstants = new int[]{0, 1, 2, 8};
    }

    private static void initEncodedStrings() {
        encodedStrings = new String[]{
                decryptBlowfish("", ""),
                decrypt("", "")
        };
    }

}
