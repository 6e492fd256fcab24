/*
 * Loads partner entries from the support configuration and handles clicks in a partner menu
 * inventory, where clicking a partner's configured slot records a one-time support from the
 * player. Every config path, message key and placeholder comes from the static lookupStrings
 * table, and each entry is picked through an index in the constants table. A static initializer
 * fills constants first and then lookupStrings, because decoding the strings already indexes into
 * constants. onClick reads the support, message, main and data configs, runs the partner's
 * commands, raises counters, sets flags, then saves the data, support and main configs. load fills
 * the partners list, which onClick never reads.
 */
package com.lanrarix.lanaligy.managers.support;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.items.utils.CraftAction;
import com.lanrarix.lanaligy.utils.configs.DataFile;
import com.lanrarix.lanaligy.utils.configs.Support;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Registered as a Bukkit listener so onClick receives inventory click events. Nothing in this
 * class calls load, so it has to be called from outside to fill partners.
 */
public class PartnerManager implements Listener {

    /**
     * Filled only by load, which appends without clearing, so calling load twice adds a second
     * Partner for every key.
     */
    private List<Partner> partners = new ArrayList<>();

    /*
     * Loads all partners from the support config into the list
     */
    public void load(){
        // getConfigurationSection returns null when the path is absent, so this section must exist
        // or the getKeys call below throws.
        ConfigurationSection signSection = Analigy.get().getSupport().getConfigurationSection(
                lookupStrings[constants[0]]);
        // Each key is a partner id. For every key, five values are read from paths built as prefix
        // + key + suffix, where both the prefix and the suffix are lookupStrings entries.
        signSection.getKeys(constants[0] != 0).forEach(key -> {
            // getBoolean yields false and getInt yields 0 for a missing path, so a partner without
            // these entries loads as disabled with zero votes.
            boolean enabled = Analigy.get().getSupport()
                    .getBoolean(String.valueOf(new StringBuilder().append(
                                    lookupStrings[constants[36]])
                            .append(key).append(lookupStrings[constants[37]])));
            int votes = Analigy.get().getSupport()
                    .getInt(String.valueOf(new StringBuilder().append(lookupStrings[
                            constants[38]]).append(key)
                            .append(lookupStrings[constants[39]])));
            // getString returns null for a missing path, so displayName and skull may be null.
            // getStringList gives an empty list when lore is missing.
            String displayName = Analigy.get().getSupport()
                    .getString(String.valueOf(new StringBuilder().append(lookupStrings[
                                    constants[40]])
                            .append(key).append(lookupStrings[constants[41]]
                    )));
            String skull = Analigy.get().getSupport()
                    .getString(String.valueOf(new StringBuilder().append(lookupStrings[
                                    constants[42]])
                            .append(key).append(lookupStrings[constants[43]])));
            List<String> lore = Analigy.get().getSupport()
                    .getStringList(String.valueOf(new StringBuilder().append(lookupStrings[
                            constants[44]]).append(key).append(lookupStrings[
                            constants[45]])));
            // The section key itself is passed along with the five values read above.
            partners.add(new Partner(enabled, votes, key, displayName, skull, lore));
        });
    }

    /*
     * Listener for inventory clicks to check if it's partnership inventory.
     */
    @EventHandler
    public void onClick(InventoryClickEvent e){
        // A click outside any inventory has a null clicked inventory and is ignored by this check.
        if(isNonZero(isNotNull(e.getClickedInventory()) ? constants[1] : constants[0])) {
            // getInventory is the top inventory of the open view. A click in the player's own
            // lower inventory therefore hits a different object and ends handling here.
            if (notSame(e.getInventory(), e.getClickedInventory()))
                return;
            // The menu is recognised only by its title: the configured title is colour-translated
            // and compared for exact equality, so changing that config string changes which
            // inventories match.
            if (isNonZero(e.getInventory().getTitle().equals(
                    CC.translate(Analigy.get().getSupport().getString(
                            lookupStrings[constants[1]]))) ? constants[1] :
                    constants[0])) {
                // getWhoClicked returns a HumanEntity, and this cast throws ClassCastException for
                // any clicker that is not a Player.
                Player player = (Player) e.getWhoClicked();
                // constants[1] is the length of a one-space string, so this passes true and
                // cancels every click in the menu, whether or not a partner slot was hit.
                e.setCancelled(constants[1] != 0);
                // Each partner key under this section has its own slot number. All keys are
                // checked, so if two keys share a slot, both are processed for one click.
                Analigy.get().getSupport().getConfigurationSection(
                        lookupStrings[constants[2]]).getKeys(constants[0] != 0).forEach(key -> {
                    // Example: a click on slot 13 acts only for keys whose slot path reads 13. A
                    // missing slot path reads as 0, which matches clicks on the first slot.
                    if (intsEqual(e.getSlot(), Analigy.get().getSupport().getInt(String.valueOf(
                            new StringBuilder().append(lookupStrings[constants[3]]).append(key).append(
                                            lookupStrings[constants[4]]))))) {
                        // Players already recorded in the data file only get the messages
                        if (isNonZero(DataFile.getConfig().contains(String.valueOf(new StringBuilder()
                                .append(lookupStrings[constants[5]])
                                .append(player.getUniqueId())))
                                ? constants[1] : constants[0])) {
                            // Each message line has one placeholder replaced by another lookup
                            // string before it is sent.
                            for (String string : Analigy.get().getMessageConfig().getStringList(
                                    lookupStrings[constants[6]])) {
                                CC.sender(player, string.replace(lookupStrings[constants[7]],
                                        lookupStrings[constants[8]]));
                            }
                        }else {
                            // Commands come from this partner's own list. An absent list is empty,
                            // so no actions run but messages and counters still update.
                            List<String> commands = Analigy.get().getSupport().getStringList(String.valueOf
                                    (new StringBuilder().append(
                                            lookupStrings[constants[9]]).append(key).append(
                                                            lookupStrings[constants[10]])
                                    ));
                            commands.forEach(command -> {
                                // Two placeholders are filled in each command: one with the
                                // partner key, and one with a number read from the main plugin
                                // config under that key's path, which reads as 0 if absent.
                                // CraftAction.executeActions then gets the player and the finished
                                // command string.
                                command = command.replace(lookupStrings[constants[32]], key).replace(
                                        lookupStrings[constants[33]], String.valueOf(Analigy.get().getConfig()
                                                .getInt(String.valueOf(new StringBuilder()
                                                        .append(lookupStrings[constants[34]])
                                                        .append(key)
                                                        .append(lookupStrings[constants[35]])))));
                                CraftAction.executeActions(player, command);
                            });
                            // Each success message line has a placeholder replaced by a string
                            // from the support config for this partner. If that string is missing,
                            // String.replace receives null and throws.
                            for (String string : Analigy.get().getMessageConfig().getStringList(
                                    lookupStrings[constants[11]])) {
                                CC.sender(player,
                                        string.replace(lookupStrings[constants[12]],
                                        Analigy.get().getSupport().getString(String.valueOf(
                                                new StringBuilder().append(lookupStrings[
                                                                constants[13]]).append(key).append(
                                                                lookupStrings[constants[14]])))
                                                ));
                            }
                            // The menu closes after the commands and messages have gone out and
                            // before any counter is written.
                            player.closeInventory();
                            // Read-modify-write on the support config: the current int at this
                            // partner's path plus constants[1], which is 1. A first support
                            // therefore moves a missing count from 0 to 1.
                            Support.getConfig().set(String.valueOf(new StringBuilder().append(
                                            lookupStrings[constants[15]])
                                            .append(key)
                                            .append(lookupStrings[constants[16]])),
                                    Support.getConfig().getInt(String.valueOf(new StringBuilder()
                                            .append(lookupStrings[constants[17]])
                                            .append(key)
                                            .append(lookupStrings[constants[18]])))
                                            + constants[1]);
                            // Sets a true flag at a path that joins the player's IP address, the
                            // player's name and the partner key. In the address, one lookup
                            // substring is replaced with another before it goes into the path.
                            DataFile.getConfig().set(String.valueOf(
                                    new StringBuilder().append(lookupStrings[constants[19]])
                                            .append(player.getAddress().getAddress().toString().replace(
                                                            lookupStrings[constants[20]],
                                                            lookupStrings[constants[21]]))
                                            .append(lookupStrings[constants[22]])
                                            .append(player.getName())
                                            .append(lookupStrings[constants[23]])
                                            .append(key)
                            ), constants[1] != 0);
                            // A separate per-partner counter in the data file is also raised by
                            // one, independently of the support config counter above.
                            DataFile.getConfig().set(String.valueOf(
                                    new StringBuilder().append(lookupStrings[constants[24]])
                                            .append(key)
                                            .append(lookupStrings[constants[25]])),
                                    DataFile.getConfig().getInt(String.valueOf(
                                            new StringBuilder().append(lookupStrings[constants[26]])
                                                    .append(key)
                                                    .append(lookupStrings[constants[27]]))) +
                                    constants[1]);
                            // Records this player's name and UUID under the partner key as a true
                            // flag.
                            DataFile.getConfig().set(String.valueOf(new StringBuilder()
                                            .append(lookupStrings[constants[28]])
                                            .append(key)
                                            .append(lookupStrings[constants[29]])
                                            .append(player.getName())
                                            .append(lookupStrings[constants[30]])
                                            .append(player.getUniqueId())),
                                    constants[1] != 0);
                            // Sets a flag keyed by the player's UUID alone, not by partner, to
                            // true.
                            DataFile.getConfig().set(String.valueOf(new StringBuilder().append(
                                            lookupStrings[constants[31]])
                                            .append(
                                                    player.getUniqueId()
                                            )), constants[1] != 0);
                            // Saves the data file, the support config and the main plugin config,
                            // in that order, once per successful support.
                            DataFile.getConfig().save();
                            Support.getConfig().save();
                            Analigy.get().saveConfig();
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds decoded config paths, placeholders and message keys. It is filled once by initStrings
     * from the static initializer, and every read in this class goes through a constants index.
     */
    private static String[] lookupStrings;

    /**
     * Hashes the key with MessageDigest and uses the digest bytes as a SecretKeySpec. It then
     * initializes a Cipher with mode constants[2], which is 2, the Cipher.DECRYPT_MODE value,
     * Base64-decodes the input, and reads the result as UTF-8. Any exception is printed and null
     * is returned, which leaves that lookupStrings entry null.
     */
    private static String decryptAes(String encrypted, String key) {try {byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");Cipher cipher = Cipher.getInstance("");cipher.init(constants[2], keySpec);return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);} catch (Exception e) {e.printStackTrace();}return null;}

    /**
     * Built by initConstants before initStrings runs. Both decoding helpers and every
     * lookupStrings access depend on it being filled first, and constants[46] sets the size of
     * lookupStrings.
     */
    private static int[] constants;

    /**
     * Used in onClick to turn the clicked inventory's presence into either constants[1] or
     * constants[0] for isNonZero.
     */
    private static boolean isNotNull(Object o1) {return o1 != null;}

    /*
     * Decodes the lookup strings used as config paths and placeholders.
     */
    private static void initStrings() {lookupStrings = new String[constants[46]];lookupStrings[constants[0]] = decryptAes("", "");lookupStrings[constants[1]] = decryptAes("", "");lookupStrings[constants[2]] = decryptAes("", "");lookupStrings[constants[3]] = decryptAes("", "");lookupStrings[constants[4]] = decryptXor("", "");lookupStrings[constants[5]] = decryptAes("", "");lookupStrings[constants[6]] = decryptXor("", "");lookupStrings[constants[7]] = decryptAes("", "");lookupStrings[constants[8]] = decryptAes("", "");lookupStrings[constants[9]] = decryptAes("", "");lookupStrings[constants[10]] = decryptAes("", "");lookupStrings[constants[11]] = decryptAes("", "");lookupStrings[constants[12]] = decryptXor("", "");lookupStrings[constants[13]] = decryptDes("", "");lookupStrings[constants[14]] = decryptAes("", "");lookupStrings[constants[15]] = decryptDes("", "");lookupStrings[constants[16]] = decryptAes("", "");lookupStrings[constants[17]] = decryptXor("", "");lookupStrings[constants[18]] = decryptAes("", "");lookupStrings[constants[19]] = decryptDes("", "");lookupStrings[constants[20]] = decryptAes("", "");lookupStrings[constants[21]] = decryptDes("", "");lookupStrings[constants[22]] = decryptAes("", "");lookupStrings[constants[23]] = decryptXor("", "");lookupStrings[constants[24]] = decryptDes("", "");lookupStrings[constants[25]] = decryptDes("", "");lookupStrings[constants[26]] = decryptXor("", "");lookupStrings[constants[27]] = decryptAes("", "");lookupStrings[constants[28]] = decryptAes("", "");lookupStrings[constants[29]] = decryptDes("", "");lookupStrings[constants[30]] = decryptAes("", "");lookupStrings[constants[31]] = decryptDes("", "");lookupStrings[constants[32]] = decryptAes("", "");lookupStrings[constants[33]] = decryptAes("", "");lookupStrings[constants[34]] = decryptXor("", "");lookupStrings[constants[35]] = decryptDes("", "");lookupStrings[constants[36]] = decryptXor("", "");lookupStrings[constants[37]] = decryptXor("", "");lookupStrings[constants[38]] = decryptDes("", "");lookupStrings[constants[39]] = decryptAes("", "");lookupStrings[constants[40]] = decryptDes("", "");lookupStrings[constants[41]] = decryptXor("", "");lookupStrings[constants[42]] = decryptAes("", "");lookupStrings[constants[43]] = decryptDes("", "");lookupStrings[constants[44]] = decryptDes("", "");lookupStrings[constants[45]] = decryptDes("", "");}

    /**
     * Compares the clicked slot with the slot number read from the support config for one partner
     * key.
     */
    private static boolean intsEqual(int int1, int int2) {return int1 == int2;}

    /**
     * Base64-decodes the input, reads the bytes as UTF-8 text, and XORs each character with the
     * key character at the running index modulo the key length, counting from constants[0]. The
     * key wraps, so a 3-character key repeats every 3 characters.
     */
    private static String decryptXor(String encrypted, String key) {byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));encrypted = new String(decoded, StandardCharsets.UTF_8);StringBuilder decrypted = new StringBuilder();char[] keyChars = key.toCharArray();int keyIndex = constants[0];for (char c : encrypted.toCharArray()) {decrypted.append((char) (c ^ keyChars[keyIndex % keyChars.length]));keyIndex++;}return String.valueOf(decrypted);}

    /**
     * Turns the ternary result (constants[1] or constants[0]) used in onClick back into a boolean.
     */
    private static boolean isNonZero(int one) {return one != 0;}

    /**
     * Compares object identity rather than equals, so two distinct inventories with equal contents
     * still count as different.
     */
    private static boolean notSame(Object obj1, Object obj2) {return obj1 != obj2;}

    /**
     * Follows the same steps as decryptAes, except that Arrays.copyOf cuts or pads the digest to
     * constants[8] bytes and the DES algorithm is used. Failures print the stack trace and return
     * null.
     */
    private static String decryptDes(String encrypted, String key) {try {byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]);SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");Cipher cipher = Cipher.getInstance("DES");cipher.init(constants[2], keySpec);return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);} catch (Exception e) {e.printStackTrace();}return null;}

    /*
     * Index table for the lookup strings.
     */
    private static void initConstants() {constants = new int[47];constants[0] = (0xc8 ^ 0x85) & ~(0x54 ^ 0x19);constants[1] = " ".length();constants[2] = "  ".length();constants[3] = "   ".length();constants[4] = 0x58 ^ 0x5c;constants[5] = 84 + 67 - 119 + 151 ^ 173 + 156 - 306 + 155;constants[6] = 138 + 64 - 152 + 145 ^ 45 + 172 - 155 + 135;constants[7] = 0x4e ^ 0x49;constants[8] = 0x9b ^ 0x93;constants[9] = 0x4e ^ 0x47;constants[10] = 0xb9 ^ 0xb3;constants[11] = 0x89 ^ 0x82;constants[12] = 0xa1 ^ 0xad;constants[13] = 0xc0 ^ 0x9d ^ (0xde ^ 0x8e);constants[14] = 0x37 ^ 0x26 ^ (4 ^ 0x1b);constants[15] = 3 ^ 0x72 ^ (0xc3 ^ 0xbd);constants[16] = 40 + 87 - 24 + 57 ^ 141 + 29 - -1 + 5;constants[17] = 0x47 ^ 0x56;constants[18] = 0x49 ^ 0x5b;constants[19] = 0xaa ^ 0xa4 ^ (0x92 ^ 0x8f);constants[20] = 0x5b ^ 0x4f;constants[21] = 0 + 101 - -16 + 20 ^ 100 + 49 - 138 + 145;constants[22] = 0x66 ^ 0x70;constants[23] = 0x48 ^ 0x5f;constants[24] = 0x13 ^ 0x74 ^ 70 + 64 - 73 + 66;constants[25] = 0x53 ^ 0x4a;constants[26] = 0x42 ^ 0x58;constants[27] = 0x32 ^ 0x29;constants[28] = 0xf ^ 0x13;constants[29] = 0x12 ^ 0xf;constants[30] = 0x6b ^ 0x75;constants[31] = 0xd ^ 0x15 ^ (0x97 ^ 0x90);constants[32] = 7 ^ 0x17 ^ (0x11 ^ 0x21);constants[33] = 0x23 ^ 2;constants[34] = 2 ^ 0x58 ^ (0xdf ^ 0xa7);constants[35] = 0x8c ^ 0xaf;constants[36] = 0x20 ^ 4;constants[37] = 0x10 ^ 0x35;constants[38] = 118 + 122 - 121 + 30 ^ 157 + 21 - 132 + 133;constants[39] = 0x8d ^ 0xaa;constants[40] = 0x6b ^ 0x43;constants[41] = 0x52 ^ 0x75 ^ (0x60 ^ 0x6e);constants[42] = 0xa4 ^ 0x8e;constants[43] = 0xc1 ^ 0xb1 ^ (0x22 ^ 0x79);constants[44] = 0x1b ^ 0x37;constants[45] = 0x1e ^ 0x33;constants[46] = 0x5f ^ 0x19 ^ (0xef ^ 0x87);}

    static {initConstants();initStrings();}
}
