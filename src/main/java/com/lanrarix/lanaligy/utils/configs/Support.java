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

/**
 * A YAML configuration tied to one file in the plugin's data folder, shared through a single
 * lazily created instance from getConfig.
 */
public class Support extends YamlConfiguration
{

    private static int[] intConstants;
    private static String[] stringConstants;
    private static Support config;

    static {

        // The integer table must be filled first, because initStringConstants sizes its array and
        // picks its slots from it.
        initIntConstants();
        initStringConstants();
    }

    /**
     * Reloading after the write makes the in-memory values match what actually landed on disk.
     */
    public void saveAll()
    {

        save();
        reload();
    }

    public void save()
    {

        // Skipping the write keeps a file that exists but failed to parse from being overwritten
        // with the partial in-memory state.
        if ( unreadable )
        {
            return;
        }
        try
        {
            super.save(configFile);
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    private final File configFile;
    private boolean unreadable;
    /**
     * Field initializers run before the constructor body, so plugin is already set when the
     * constructor builds configFile.
     */
    private final Plugin plugin = getPlugin();

    private Plugin getPlugin()
    {

        return Analigy.get();
    }

    public void saveDefault()
    {

        // The replace flag is false because intConstants[0] is 0, so an existing file on disk is
        // kept rather than overwritten by the bundled resource.
        plugin.saveResource(stringConstants[intConstants[0]], intConstants[0] != 0);
    }

    public Support()
    {

        // The order matters: set the target file, copy the default if none exists, then load it.
        configFile = new File(plugin.getDataFolder(), stringConstants[intConstants[1]]);
        saveDefault();
        reload();
    }

    private static void initStringConstants()
    {

        stringConstants = new String[intConstants[2]];
        stringConstants[intConstants[0]] = decodeXor("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
    }

    private static boolean isNull(Object object)
    {

        return object == null;
    }

    public static Support getConfig()
    {

        // The instance is created on the first call and reused afterwards.
        if ( isNull(config) )
        {
            config = new Support();
        }
        return config;
    }

    private static void initIntConstants()
    {

        intConstants = new int[4];
        // The values are 0 (0x11^9 = 0x18, 0xba^0xa2 = 0x18, and 0x18 & ~0x18 = 0), then 1, 2 and
        // 8.
        intConstants[0] = (0x11 ^ 9) & ~(0xba ^ 0xa2);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = 0x53 ^ 0x5b;
    }

    private static String decryptDes(String encryptedString, String pass)
    {

        try
        {
            // Key from the first bytes of the digest of the passphrase's utf-8 bytes
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest
                    .getInstance("")
                    .digest(pass.getBytes(StandardCharsets.UTF_8)), intConstants[3]), "DES");

            // Creating an instance of cipher in decryption mode
            Cipher cipher = Cipher.getInstance("DES");
            // The value 2 equals Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], secretKey);

            return new String(cipher.doFinal(Base64
                    .getDecoder()
                    .decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        }
        catch ( Exception ex )
        {
            // Any failure is printed, and the method returns null instead of a string.
            ex.printStackTrace();
        }
        return null;
    }

    private static String decodeXor(String encryptedString, String passphrase)
    {

        String encrypted = new String(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decrypted = new StringBuilder();

        char[] keyArray = passphrase.toCharArray();
        int keyIndex = intConstants[0];

        final char[] chars = encrypted.toCharArray();
        final int length = chars.length;

        for ( int i = intConstants[0] ; isLessThan(i, length) ; i++ , keyIndex++ )
        {
            char character = chars[i];
            // The key repeats through the modulo; for example, five input chars with a two-char
            // key use key indexes 0, 1, 0, 1, 0.
            decrypted.append((char) (character ^ keyArray[keyIndex % keyArray.length]));
        }

        return String.valueOf(decrypted);
    }

    public void reload()
    {

        try
        {
            super.load(configFile);
            unreadable = false;
        }
        catch ( Exception ex )
        {
            // The flag is set only when the file exists but could not be loaded, so a missing file
            // still lets save create it.
            unreadable = configFile.exists();
            ex.printStackTrace();
        }

    }

    private static boolean isLessThan(int a, int b)
    {
        return a < b;
    }

}
