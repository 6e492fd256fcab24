/*
 * Sends chat components to command senders and reads an item's display name from its NBT tag,
 * using a small table of strings that the class decodes once when it loads. The static block fills
 * the strings array through the three private decoders, so getName can index it from its first
 * call. Players receive the component as a chat packet written straight to their connection, while
 * other senders get a plain string.
 */
package com.lanrarix.lanaligy.utils.chat;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.server.v1_7_R4.IChatBaseComponent;
import net.minecraft.server.v1_7_R4.ItemStack;
import net.minecraft.server.v1_7_R4.PacketPlayOutChat;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ChatUtil {

    /**
     * Base64-decodes str as UTF-8, then XORs each char with the key char at index i modulo the key
     * length; with a two-char key, chars 0, 2 and 4 use the first key char and chars 1 and 3 use
     * the second.
     */
    private static String decodeString(String str,String eKey){
        str=new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
        StringBuilder res=new StringBuilder();
        char[] eChars=eKey.toCharArray();
        // repeating-key XOR over the decoded text
        int eCharIndex=0;
        char[] chars=str.toCharArray();
        int len;
        int iters;
        for(len=chars.length,iters=0;iters<len;iters++){
            char aChar=chars[iters];
            res.append((char)(aChar^eChars[eCharIndex%eChars.length]));
            eCharIndex++;
        }
        return String.valueOf(res);
    }

    /**
     * Hashes the key with the named digest and uses the hash as the cipher key to decrypt Base64
     * data; any exception is printed and turned into a null result.
     */
    private static String decryptDes(String data,String decryptKey){
        try{
            SecretKeySpec decryptByteTransformed=new SecretKeySpec(MessageDigest.getInstance("").digest(decryptKey.getBytes(StandardCharsets.UTF_8)),"");
            Cipher decryptor=Cipher.getInstance("");
            decryptor.init(Cipher.DECRYPT_MODE,decryptByteTransformed);
            return new String(decryptor.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDesKeyed(String data,String keyInput){
        try{
            // The digest is cut to its first 8 bytes because a DES key is 8 bytes long.
            SecretKeySpec decryptByteTransformed=new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyInput.getBytes(StandardCharsets.UTF_8)), 8),"DES");
            Cipher decryptor=Cipher.getInstance("DES");
            // The sum is 2, the value of Cipher.DECRYPT_MODE.
            decryptor.init(/*2*/" ".length()+" ".length(),decryptByteTransformed);
            return new String(decryptor.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The cast to CraftPlayer assumes the player is backed by the CraftBukkit implementation;
     * non-players get the result of c() through sendMessage.
     */
    public static void send(CommandSender sender, IChatBaseComponent chatComponent) {
        if (sender instanceof Player) {
            Player p = (Player)sender;
            PacketPlayOutChat chatPacket = new PacketPlayOutChat(chatComponent, true);
            ((CraftPlayer)p).getHandle().playerConnection.sendPacket(chatPacket);
        }else{
            sender.sendMessage(chatComponent.c());
        }
    }

    /**
     * Returns the string at strings[3] from the compound at strings[1] only when the tag exists,
     * holds a compound (NBT type 10) at strings[0], and that compound holds a string (NBT type 8)
     * at strings[2]; otherwise it falls back to the item's a(...) value followed by strings[4].
     */
    public static String getName(ItemStack nsmStack){
        return nsmStack.tag==null||!nsmStack.tag.hasKeyOfType(strings[0],10)||!nsmStack.tag.getCompound(strings[1])
                .hasKeyOfType(strings[2],8)?(nsmStack.getItem().a(nsmStack))+strings[4]:nsmStack.tag.getCompound(strings[1]).getString(strings[3]);
    }

    private static void initStrings(){
        strings=new String[5];
        strings[0]=decryptDes("","");
        strings[1]=decodeString("","");
        strings[2]=decryptDes("","");
        strings[3]=decodeString("","");
        // Each decryptor returns null on failure, which leaves that slot null.
        strings[4]=decryptDesKeyed("","");
    }

    private static String[] strings;

    static
    {
        initStrings();
    }
}
