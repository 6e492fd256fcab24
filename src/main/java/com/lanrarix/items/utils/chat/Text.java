/*
 * Wraps a chat text component with chainable setters for style and click action, and appends
 * further components as siblings. Each setter changes the component's chat modifier and returns
 * the same object, so calls can be strung together before send passes the result to ChatUtil.send.
 * A static initializer fills the constants and then one decrypted string, which the no-argument
 * constructor uses as its text.
 */
package com.lanrarix.items.utils.chat;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.server.v1_7_R4.ChatClickable;
import net.minecraft.server.v1_7_R4.ChatComponentText;
import net.minecraft.server.v1_7_R4.EnumChatFormat;
import net.minecraft.server.v1_7_R4.IChatBaseComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Text extends ChatComponentText {
    private static String[] decodedStrings;
    private static int[] constants;

    static {
        // decryptDes reads constants[2] and constants[3], so this must run before initStrings.
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        decodedStrings = new String[" ".length()];
        decodedStrings["".length()] = decryptDes("", "");
    }

    private static void initConstants() {
        // 8 = DES key length, 2 = decrypt mode
        constants = new int[4];
        Text.constants["".length()] = 0;
        Text.constants[" ".length()] = " ".length();
        Text.constants["  ".length()] = 8;
        Text.constants["   ".length()] = "  ".length();
    }

    public Text() {
        // The text passed up is null if decryption failed in the static initializer.
        super(decodedStrings["".length()]);
    }

    private static String decryptDes(String s, String k) {
        try {
            // The digest of k is cut to constants[2], eight bytes, which is the key size DES
            // accepts.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), Text.constants["  ".length()]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Text.constants["   ".length()], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Text(Object o) {
        // String.valueOf turns a null argument into the text "null" rather than throwing.
        super(String.valueOf(o));
    }

    public Text(String text) {
        super(text);
    }

    public String toRawText() {
        return c();
    }

    public IChatBaseComponent f() {
        return h();
    }

    /**
     * Adds each component as a sibling in array order; an empty array leaves the component
     * unchanged, and this is returned for chaining.
     */
    public Text append(IChatBaseComponent... components) {
        IChatBaseComponent[] componentArray;
        int i = (componentArray = components).length;
        int j = "".length();
        while (isLessThan(j, i)) {
            IChatBaseComponent component = componentArray[j];
            addSibling(component);
            " ".length();
            j++;
        }
        return this;
    }

    private static boolean isLessThan(int a, int n) {
        return a < n;
    }

    public Text append(Object o) {
        // Routes through String.valueOf into the String overload, so a null argument appends
        // "null".
        return append(String.valueOf(o));
    }

    public Text append(String text) {
        return (Text) a(text);
    }

    public Text append(IChatBaseComponent component) {
        return (Text) addSibling(component);
    }

    public Text setColor(ChatColor color) {
        // The ChatColor is matched to an EnumChatFormat constant by name; Enum.valueOf throws
        // IllegalArgumentException when no constant has that name.
        getChatModifier().setColor(EnumChatFormat.valueOf(color.name()));
        " ".length();
        return this;
    }

    public Text setBold(boolean bold) {
        getChatModifier().setBold(bold);
        " ".length();
        return this;
    }

    public Text setItalic(boolean italic) {
        getChatModifier().setItalic(italic);
        " ".length();
        return this;
    }

    public Text setRandom(boolean obfuscated) {
        getChatModifier().setRandom(obfuscated);
        " ".length();
        return this;
    }

    public Text setClick(ClickAction action, String value) {
        // The click action and its value are stored together in a new ChatClickable on this
        // component's modifier.
        getChatModifier().setChatClickable(new ChatClickable(action.getNMS(), value));
        " ".length();
        return this;
    }

    public Text setStrikethrough(boolean strikethrough) {
        getChatModifier().setStrikethrough(strikethrough);
        " ".length();
        return this;
    }

    public Text setUnderline(boolean underline) {
        getChatModifier().setUnderline(underline);
        " ".length();
        return this;
    }

    public void send(CommandSender sender) {
        // Players get a chat packet and other senders get plain text, as ChatUtil.send decides.
        ChatUtil.send(sender, this);
    }
}
