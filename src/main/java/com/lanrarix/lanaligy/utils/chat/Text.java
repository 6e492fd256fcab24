/*
 * Builds a chat message as a ChatComponentText whose setters and appenders return the component,
 * so calls chain before send passes it to ChatUtil.send. Style setters all write into the
 * component's chat modifier, and appended components become its siblings. The strings table holds
 * one decoded value, filled by the static block when the class loads, and the no-argument
 * constructor uses it as the initial text.
 */
package com.lanrarix.lanaligy.utils.chat;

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

    private static String decryptDesKeyed(String data,String keyInput){
        try{
            SecretKeySpec decryptByteTransformed=new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyInput.getBytes(StandardCharsets.UTF_8)), 8),"DES");
            Cipher decryptor=Cipher.getInstance("DES");
            decryptor.init(/*2*/" ".length()+" ".length(),decryptByteTransformed);
            return new String(decryptor.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public Text(String prefix) {
        super(prefix);
    }

    public Text() {
        // The strings array has exactly one slot, so this reads that value; class initialization,
        // and with it the static block, finishes before any constructor runs.
        super(strings["".length()]);
    }

    public Text(Object message) {
        super(String.valueOf(message));
    }

    public Text append(Object object) {
        return append(String.valueOf(object));
    }

    public Text setClick(ClickAction action, String actionData) {
        // The click action is converted to its server-side counterpart before being paired with
        // the data string.
        getChatModifier().setChatClickable(new ChatClickable(action.getNMS(), actionData));
        return this;
    }


    public Text append(String string) {
        // The result of a is cast to Text, so chaining holds only while a returns a Text instance.
        return (Text) a(string);
    }

    public Text append(IChatBaseComponent append) {
        return (Text) addSibling(append);
    }

    /**
     * Adds siblings in array order and returns this directly rather than casting the result of
     * addSibling.
     */
    public Text append(IChatBaseComponent... array) {
        for (IChatBaseComponent s : array)
            addSibling(s);
        return this;
    }

    public Text setColor(ChatColor color) {
        // Maps by constant name, so ChatColor.RED becomes EnumChatFormat.RED; a name with no
        // EnumChatFormat constant makes valueOf throw IllegalArgumentException.
        getChatModifier().setColor(EnumChatFormat.valueOf(color.name()));
        return this;
    }

    public Text setBold(boolean bold) {
        getChatModifier().setBold(bold);
        return this;
    }

    public Text setItalic(boolean italic) {
        getChatModifier().setItalic(italic);
        return this;
    }

    public Text setRandom(boolean random) {
        getChatModifier().setRandom(random);
        return this;
    }

    public Text setStrikethrough(boolean strikethrough) {
        getChatModifier().setStrikethrough(strikethrough);
        return this;
    }

    public Text setUnderline(boolean underline) {
        getChatModifier().setUnderline(underline);
        return this;
    }



    public void send(CommandSender sender) {
        // ChatUtil.send chooses between a chat packet for players and plain text for other
        // senders.
        ChatUtil.send(sender, this);
    }

    public IChatBaseComponent f() {
        return h();
    }

    public String toRawText() {
        return c();
    }

    private static void initStrings(){
        strings=new String[1];
        // The decryptor returns null on any failure, which leaves this slot null.
        strings[0]=decryptDesKeyed("","");
    }

    private static String[] strings;
    static
    {
        initStrings();
    }
}
