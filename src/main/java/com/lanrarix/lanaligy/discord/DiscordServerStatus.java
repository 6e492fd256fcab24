/*
 * Sends Discord webhook messages that announce plugin startup, plugin shutdown and supply drops.
 * Each public method builds a DiscordWebhook with one EmbedObject, fills the embed's text from the
 * message or supply-drop config, and calls execute once. Every config key comes from stringTable,
 * indexed through intTable. Both tables are filled in the static block when the class loads, so
 * they are ready before any instance field reads them. Send failures are printed, not thrown, so a
 * failed post never stops the caller.
 */
package com.lanrarix.lanaligy.discord;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.supplydrop.SupplyDropListener;

import java.awt.Color;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.plugin.java.JavaPlugin;

public class DiscordServerStatus
{
    /**
     * Read once when the object is built, so the message config must already be loaded at
     * construction, and later config edits are not seen by this instance. Both startup and
     * shutdown reuse it.
     */
    private String webhook_url = Analigy.get().getMessageConfig().getString(stringTable[intTable[0]]);
    /**
     * Holds the config keys and replacement text used across the class, addressed only as
     * stringTable[intTable[k]].
     */
    private static String[] stringTable;
    /**
     * Maps each position to itself (intTable[k] == k), so stringTable[intTable[5]] is simply
     * stringTable[5].
     */
    private static int[] intTable;
    /**
     * Read at construction, like webhook_url, and shared as the avatar by startup and shutdown.
     */
    private String image_url = Analigy.get().getMessageConfig().getString(stringTable[intTable[1]]);

    /**
     * Posts a green embed carrying the plugin version, the server's Bukkit version and the
     * plugin's full name, each as its own field. Title, description, field labels, thumbnail and
     * footer come from the message config.
     */
    public void startup()
    {
        DiscordWebhook discordWebhook = new DiscordWebhook(this.webhook_url);
        discordWebhook.setAvatarUrl(this.image_url);
        discordWebhook.setUsername(Analigy.get().getMessageConfig().getString(stringTable[intTable[2]]));

        // Resolves the plugin that loaded this class, so version and name match the running plugin
        // jar.
        JavaPlugin javaPlugin = JavaPlugin.getProvidingPlugin(this.getClass());

        String version = javaPlugin.getDescription().getVersion();
        String serverVersion = Analigy.get().getServer().getBukkitVersion();
        String build = javaPlugin.getDescription().getFullName();

        // intTable[0] != 0 is false, so each of the three fields gets false as its third argument.
        discordWebhook.addEmbed(new DiscordWebhook.EmbedObject()
                .setTitle(Analigy.get().getMessageConfig().getString(stringTable[intTable[3]]))
                .setDescription(Analigy.get().getMessageConfig().getString(stringTable[intTable[4]]))
                .setColor(Color.GREEN)
                .addField(Analigy.get().getMessageConfig().getString(stringTable[intTable[5]]),
                        version, intTable[0] != 0)
                .addField(Analigy.get().getMessageConfig().getString(stringTable[intTable[6]]),
                        serverVersion,
                        intTable[0] != 0)
                .addField(Analigy.get().getMessageConfig().getString(stringTable[intTable[7]]),
                        build, intTable[0] != 0)
                .setThumbnail(Analigy.get().getMessageConfig().getString(stringTable[intTable[8]]))
                .setFooter(
                        Analigy.get().getMessageConfig().getString(stringTable[intTable[9]]),
                        Analigy.get().getMessageConfig().getString(stringTable[intTable[10]])));

        // IOException from the HTTP post is only printed, so startup continues even if the message
        // was not sent.
        try
        {
            discordWebhook.execute();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors startup field by field but draws from table entries 11 to 19 and uses a red embed.
     * The caller gets no sign of success or failure.
     */
    public void shutdown()
    {
        DiscordWebhook discordWebhook = new DiscordWebhook(this.webhook_url);
        discordWebhook.setAvatarUrl(this.image_url);
        discordWebhook.setUsername(Analigy.get().getMessageConfig().getString(stringTable[intTable[11]]));

        JavaPlugin javaPlugin = JavaPlugin.getProvidingPlugin(this.getClass());

        String version = javaPlugin.getDescription().getVersion();
        String serverVersion = Analigy.get().getServer().getBukkitVersion();
        String build = javaPlugin.getDescription().getFullName();

        discordWebhook.addEmbed(new DiscordWebhook.EmbedObject()
                .setTitle(Analigy.get().getMessageConfig().getString(stringTable[intTable[12]]))
                .setDescription(Analigy.get().getMessageConfig().getString(stringTable[intTable[13]]))
                .setColor(Color.RED)
                .addField(Analigy.get().getMessageConfig().getString(stringTable[intTable[14]]),
                        version, intTable[0] != 0)
                .addField(Analigy.get().getMessageConfig().getString(stringTable[intTable[15]]),
                        serverVersion,
                        intTable[0] != 0)
                .addField(Analigy.get().getMessageConfig().getString(stringTable[intTable[16]]),
                        build, intTable[0] != 0)
                .setThumbnail(Analigy.get().getMessageConfig().getString(stringTable[intTable[17]]))
                .setFooter(
                        Analigy.get().getMessageConfig().getString(stringTable[intTable[18]]),
                        Analigy.get().getMessageConfig().getString(stringTable[intTable[19]])));

        try
        {
            discordWebhook.execute();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Joins a config string list into one line by using List.toString. For ["a", "b"] toString
     * gives "[a, b]". Cutting one char from each end leaves "a, b". That joined text then has
     * every occurrence of entry 39 replaced by entry 40. An empty list gives "[]", which becomes
     * "". A null list throws NullPointerException.
     */
    private String buildDescription(List<String> description)
    {
        String collapsed = description.toString();
        return collapsed.substring(intTable[1], collapsed.length() - intTable[1])
                .replace(stringTable[intTable[39]], stringTable[intTable[40]]);
    }

    /**
     * Only posts when the boolean under entry 20 of the main config is true. Unlike startup and
     * shutdown, it reads the webhook URL, avatar and username fresh from the supply-drop config on
     * each call, so edits there take effect without rebuilding the object.
     */
    public void supplyDrop()
    {
        // The boolean is turned into 1 or 0 and tested with isNonZero, which is the same as
        // testing it directly.
        if (isNonZero(Analigy.get().getConfig().getBoolean(stringTable[intTable[20]]) ? 1 : 0))
        {
            DiscordWebhook discordWebhook = new DiscordWebhook(Analigy.get().getSupplyDropConfig().getString(stringTable[intTable[21]]));
            discordWebhook.setAvatarUrl(Analigy.get().getSupplyDropConfig().getString(stringTable[intTable[22]]));
            discordWebhook.setUsername(Analigy.get().getSupplyDropConfig().getString(stringTable[intTable[23]]));
            JavaPlugin.getProvidingPlugin(this.getClass());
            // intTable[1] != 0 is true, so both fields here get true as their third argument.
            discordWebhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setTitle(Analigy.get().getSupplyDropConfig().getString(stringTable[intTable[24]]))
                    .setDescription(Analigy.get().getSupplyDropConfig().getString(stringTable[intTable[25]]))
                    .setColor(Color.GREEN)
                    .addField(Analigy.get().getSupplyDropConfig().getString(stringTable[intTable[26]]),
                            buildDescription(Analigy.get().getSupplyDropConfig().getStringList(stringTable[intTable[27]])),
                            intTable[1] != 0)
                    .addField(Analigy.get().getSupplyDropConfig().getString(stringTable[intTable[28]]),
                            buildDescription(Analigy.get().getSupplyDropConfig().getStringList(stringTable[intTable[29]]))
                                    .replaceAll(stringTable[intTable[30]], String.valueOf(SupplyDropListener.xyz.get(stringTable[intTable[31]])))
                                    .replaceAll(stringTable[intTable[32]], String.valueOf(SupplyDropListener.xyz.get(stringTable[intTable[33]])))
                                    .replaceAll(stringTable[intTable[34]], String.valueOf(SupplyDropListener.xyz.get(stringTable[intTable[35]]))),
                            intTable[1] != 0)
                    .setThumbnail(Analigy.get().getSupplyDropConfig().getString(stringTable[intTable[36]]))
                    .setFooter(
                            Analigy.get().getSupplyDropConfig().getString(stringTable[intTable[37]]),
                            Analigy.get().getSupplyDropConfig().getString(stringTable[intTable[38]])));

            // Failures are printed only, as in startup.
            try
            {
                discordWebhook.execute();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true for any nonzero value, negatives included.
     */
    private static boolean isNonZero(int n)
    {
        return n != 0;
    }

    /**
     * Strict comparison, so the xorDecode loop stops at the last index.
     */
    private static boolean isLessThan(int a, int b)
    {
        return a < b;
    }

    /**
     * Hashes the key and keeps the first intTable[8] = 8 bytes, the key length DES needs. The
     * Base64-decoded input is decrypted, because mode intTable[2] = 2 equals Cipher.DECRYPT_MODE.
     * The plaintext is read as UTF-8. Any exception is printed and null is returned, so a table
     * slot filled by this method can be null.
     */
    private static String decryptDes(String data, String key)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("");
            SecretKeySpec skey = new SecretKeySpec(Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], skey);
            final byte[] encryptedData = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedData), StandardCharsets.UTF_8);
        } catch (Exception ignored)
        {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as decryptDes, except the whole digest is used as the key with no truncation. Its
     * length must therefore fit the cipher named. It also returns null after printing any failure.
     */
    private static String decryptWithDigestKey(String data, String key)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("");
            SecretKeySpec skey = new SecretKeySpec(md.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], skey);
            final byte[] encryptedData = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedData), StandardCharsets.UTF_8);
        } catch (Exception ignored)
        {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes the data, reads it as UTF-8, then XORs each char with the key char at j % key
     * length. The key repeats: with a three-char key, data char 4 uses key char 1. The key must be
     * non-empty for the modulo.
     */
    private static String xorDecode(String data, String key)
    {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = intTable[0];
        final char[] cs = data.toCharArray();
        final int n = cs.length;
        int i = intTable[0];
        while (isLessThan(i, n))
        {
            char c = cs[i];
            stringBuilder.append((char) (c ^ keyChars[j % keyChars.length]));
            // j and i always advance together, so j alone picks the key position and never resets
            // between chars.
            ++j;
            ++i;
        }
        return String.valueOf(stringBuilder);
    }

    /**
     * Fills slots 0 to 40, each slot once. The array has intTable[41] = 41 slots, so none is left
     * unset. Each slot is decoded by one of the three helpers, so a slot holds null if its decrypt
     * helper failed.
     */
    private static void initStringTable() {
        stringTable = new String[intTable[41]];
        stringTable[intTable[0]] = decryptDes("", "");
        stringTable[intTable[1]] = xorDecode("", "");
        stringTable[intTable[2]] = xorDecode("", "");
        stringTable[intTable[3]] = decryptWithDigestKey("", "");
        stringTable[intTable[4]] = decryptWithDigestKey("", "");
        stringTable[intTable[5]] = decryptWithDigestKey("", "");
        stringTable[intTable[6]] = xorDecode("", "");
        stringTable[intTable[7]] = decryptDes("", "");
        stringTable[intTable[8]] = decryptDes("", "");
        stringTable[intTable[9]] = decryptWithDigestKey("", "");
        stringTable[intTable[10]] = decryptDes("", "");
        stringTable[intTable[11]] = decryptWithDigestKey("", "");
        stringTable[intTable[12]] = decryptDes("", "");
        stringTable[intTable[13]] = xorDecode("", "");
        stringTable[intTable[14]] = xorDecode("", "");
        stringTable[intTable[15]] = decryptWithDigestKey("", "");
        stringTable[intTable[16]] = decryptWithDigestKey("", "");
        stringTable[intTable[17]] = decryptDes("", "");
        stringTable[intTable[18]] = decryptWithDigestKey("", "");
        stringTable[intTable[19]] = decryptDes("", "");
        stringTable[intTable[20]] = decryptDes("", "");
        stringTable[intTable[21]] = decryptWithDigestKey("", "");
        stringTable[intTable[22]] = decryptDes("", "");
        stringTable[intTable[23]] = decryptWithDigestKey("", "");
        stringTable[intTable[24]] = xorDecode("", "");
        stringTable[intTable[25]] = decryptDes("", "");
        stringTable[intTable[26]] = xorDecode("", "");
        stringTable[intTable[27]] = decryptDes("", "");
        stringTable[intTable[28]] = decryptDes("", "");
        stringTable[intTable[29]] = xorDecode("", "");
        stringTable[intTable[30]] = decryptWithDigestKey("", "");
        stringTable[intTable[31]] = decryptWithDigestKey("", "");
        stringTable[intTable[32]] = decryptWithDigestKey("", "");
        stringTable[intTable[33]] = decryptWithDigestKey("", "");
        stringTable[intTable[34]] = decryptDes("", "");
        stringTable[intTable[35]] = decryptWithDigestKey("", "");
        stringTable[intTable[36]] = decryptDes("", "");
        stringTable[intTable[37]] = xorDecode("", "");
        stringTable[intTable[38]] = decryptWithDigestKey("", "");
        stringTable[intTable[39]] = decryptDes("", "");
        stringTable[intTable[40]] = xorDecode("", "");
    }

    private static void initIntTable() {
        // Sized 42 so that index 41 exists; initStringTable uses it as the string table length.
        intTable = new int[42];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 7;
        intTable[8] = 8;
        intTable[9] = 9;
        intTable[10] = 10;
        intTable[11] = 11;
        intTable[12] = 12;
        intTable[13] = 13;
        intTable[14] = 14;
        intTable[15] = 15;
        intTable[16] = 16;
        intTable[17] = 17;
        intTable[18] = 18;
        intTable[19] = 19;
        intTable[20] = 20;
        intTable[21] = 21;
        intTable[22] = 22;
        intTable[23] = 23;
        intTable[24] = 24;
        intTable[25] = 25;
        intTable[26] = 26;
        intTable[27] = 27;
        intTable[28] = 28;
        intTable[29] = 29;
        intTable[30] = 30;
        intTable[31] = 31;
        intTable[32] = 32;
        intTable[33] = 33;
        intTable[34] = 34;
        intTable[35] = 35;
        intTable[36] = 36;
        intTable[37] = 37;
        intTable[38] = 38;
        intTable[39] = 39;
        intTable[40] = 40;
        intTable[41] = 41;
    }


    static {
        // The int table must be built first. initStringTable and the decrypt helpers index into
        // intTable, so the reverse order would hit a null array.
        initIntTable();
        initStringTable();
    }
}
