/*
 * Sells one coin-shop entry when its menu button is clicked, and builds the item that represents
 * it. A click reads the player's coin balance from the database and stops with a failure message
 * if the balance is below the price. It then checks a permission named in config, stores the
 * reduced balance, reports it, closes the inventory and runs the actions listed in config. Config
 * keys and messages come from a static string table, which is always indexed through a static int
 * table.
 */
package com.lanrarix.lanaligy.managers.coinsshop.buttons;

import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.handlers.coinsshop.CoinsShopBlock;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.items.utils.CraftAction;
import com.lanrarix.lanaligy.utils.file.FileConfig;
import com.lanrarix.lanaligy.utils.item.ItemBuilder;
import com.lanrarix.lanaligy.utils.menu.Button;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class CoinShopBlockButton extends Button {
    /**
     * Taken from the plugin once, when each button is built, and used only for the action list;
     * other lookups fetch the config again on each call.
     */
    private final FileConfig coinsShopConfig = Analigy.get().getCoinsConfig();

    private final CoinsShopBlock block;
    
    /**
     * Shared by every button and filled once in the static block; each read below goes through an
     * entry of numbers.
     */
    private static String[] strings;
    private static int[] numbers;
    
    static {
        // numbers must be filled first, because initStrings sizes and indexes its array with it
        // and both decoders read it.
        CoinShopBlockButton.initNumbers();
        CoinShopBlockButton.initStrings();
    }


    public CoinShopBlockButton(CoinsShopBlock block) {
        this.block = block;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
    	// The balance is read once and reused for the subtraction below.
    	int playerBalance = Analigy.get().getDatabaseManager().getCoins(Analigy.get().getMySQLInfo().getConnection(), player.getUniqueId());
        // The test is strict, so a balance equal to the price passes: with a balance of 100 and a
        // price of 100 the purchase goes ahead and 0 is stored.
        if (isLess(playerBalance, block.getPrice())) {
            playFail(player);
            player.sendMessage(CC.translate(strings[numbers[3]]));
            return;
        }

        // This runs after the balance check, so a player short of coins gets the failure message
        // first. A player without the permission named in config gets no message and loses no
        // coins.
        if ( isZero(player.hasPermission(Analigy.get().getCoinsConfig().getString(strings[numbers[4]] + block.getCategory() + strings[numbers[5]] + block.getBlock() + strings[numbers[6]])) ? 1 : 0) ) {
            return;
        }

        // The new balance is the earlier reading minus the price, and it is written before any
        // message or action.
        Analigy.get().getDatabaseManager().setCoins(Analigy.get().getMySQLInfo().getConnection(), playerBalance - block.getPrice(), player.getUniqueId());
        
        playSuccess(player);
        // The balance shown is read from the database again after the write.
        player.sendMessage(CC.translate( strings[numbers[7]] +  Analigy.get().getDatabaseManager().getCoins(Analigy.get().getMySQLInfo().getConnection(), player.getUniqueId()) +  strings[numbers[8]] + block.getPrice() + strings[numbers[9]]));
        player.closeInventory();
        final List<String> command = Analigy.get().getCoinsConfig().getStringList(strings[numbers[10]] + block.getCategory() + strings[numbers[11]] + block.getBlock() + strings[numbers[12]]);
        for(int i2 = numbers[0] ; isLess( i2 , command.size() )  ; i2++) {
        	command.set( i2 , command.get( i2 ).replaceAll( strings[numbers[13]], player.getName() ).replace( strings[numbers[14]], strings[numbers[15]] ) );
        }
        List<String> cmd = coinsShopConfig.getStringList( strings[numbers[16]] + block.getCategory()+ strings[numbers[17]] + block.getBlock() +  strings[numbers[18]]);
        // In each action, the two tokens are replaced by the block's display name and category,
        // and the actions run for the player in list order. Reassigning it changes only the
        // lambda's local copy, not the list.
        cmd.forEach(it -> {
            it = it.replace(strings[numbers[19]], block.getDisplayName()).replace(strings[numbers[20]], block.getCategory());
            CraftAction.executeActions(player, it);
        });
    }

    @Override
    public ItemStack getButtonItem(Player player) {
        return new ItemBuilder(block.getIcon())
        				.amount(block.getAmount())
                        .data(block.getData())
                        .name(block.getDisplayName())
                        .lore(block.getDescription())
                        .glow(Analigy.get().getCoinsConfig().getBoolean(strings[numbers[0]] + block.getCategory() + strings[numbers[1]] + block.getBlock() + strings[numbers[2]]))
                        .build();
    }
    
    /**
     * A strict comparison, used both by the balance check and as the loop bound.
     */
    private static boolean isLess( int pieces, int rocks ) {
		return pieces < rocks;
	}
    
    /**
     * Hashes the key and uses the digest as the secret key, then Base64-decodes the message,
     * decrypts it with numbers[2] as the mode and reads the result as UTF-8. Any exception is
     * printed and null is returned, so the matching strings entry stays null.
     */
    private static String decryptWithKey(String message, String key) {
        try {
        
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Base64-decodes str, then XORs each character with a character of xtr. The index starts at
     * numbers[0] and wraps modulo the key length, so a three-character key repeats every three
     * characters.
     */
    private static String xorDecode(String str, String xtr) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] key = xtr.toCharArray();
        
        int j = numbers[0];
        
        for(char o2 : str.toCharArray()) sb.append((char) (o2 ^ key[j++ % key.length]));
        
        return String.valueOf(sb);
    }
    
    /**
     * Turns the boolean tests in clicked into an int comparison, where a true condition passed as
     * 1 gives false.
     */
    private static boolean isZero( int i ) {
		return i == 0;
	}
	
	/**
	 * Entries 1 to 3 are the lengths of one, two and three spaces. The other entries are constant
	 * expressions in which + and - bind before ^, and ^ binds before &.
	 */
	private static void initNumbers() {
		numbers = new int[22];
		numbers[0] = ( 10 + 57 - -41 + 27 ^ 106 + 25 - 29 + 51 ) & ( 44 + 86 - 116 + 151 ^ 109 + 19 - 88 + 147 ^ -" ".length() );
		numbers[1] = " ".length();
		numbers[2] = "  ".length();
		numbers[3] = "   ".length();
		numbers[4] = 45 ^ 41;
		numbers[5] = 90 ^ 99 ^ ( 177 ^ 141 );
		numbers[6] = 185 ^ 191;
		numbers[7] = 121 ^ 126;
		numbers[8] = 164 ^ 179 ^ ( 220 ^ 195 );
		numbers[9] = 4 ^ 13;
		numbers[10] = 38 ^ 44;
		numbers[11] = 20 ^ 51 ^ ( 85 ^ 121 );
		numbers[12] = 92 ^ 119 ^ ( 157 ^ 186 );
		numbers[13] = 174 ^ 163;
		numbers[14] = 191 ^ 177;
		numbers[15] = 105 + 106 - 134 + 57 ^ 62 + 13 - 67 + 129;
		numbers[16] = 89 ^ 49 ^ ( 205 ^ 181 );
		numbers[17] = 181 ^ 151 ^ ( 189 ^ 142 );
		numbers[18] = 9 + 44 - 9 + 112 ^ 2 + 129 - 113 + 124;
		numbers[19] = 112 ^ 99;
		numbers[20] = 70 ^ 82;
		numbers[21] = 65 ^ 12 ^ ( 30 ^ 70 );
	}
	
	/**
	 * Works like decryptWithKey, except that Arrays.copyOf trims or zero-pads the digest to
	 * numbers[8] bytes to form the DES key.
	 */
	private static String decryptDes(String desDecrypt, String key) {
        try {
            final SecretKeySpec sKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[8]), "DES");
            final Cipher desCipher = Cipher.getInstance("DES");
            desCipher.init(numbers[2], sKey);
            return new String(desCipher.doFinal(Base64.getDecoder().decode(desDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	
	// Config keys and messages, decoded once when the class loads
	private static void initStrings() {
       // The array is sized by numbers[21], so every index assigned below must be smaller than it.
       strings = new String[numbers[21]];
       strings[numbers[0]] = decryptWithKey("", "");
       strings[numbers[1]] = decryptDes("", "");
       strings[numbers[2]] = decryptWithKey("", "");
       strings[numbers[3]] = decryptWithKey("", "");
       strings[numbers[4]] = xorDecode("", "");
       strings[numbers[5]] = xorDecode("", "");
       strings[numbers[6]] = decryptDes("", "");
       strings[numbers[7]] = decryptDes("", "");
       strings[numbers[8]] = decryptDes("", "");
       strings[numbers[9]] = xorDecode("", "");
       strings[numbers[10]] = xorDecode("", "");
       strings[numbers[11]] = decryptWithKey("", "");
       strings[numbers[12]] = decryptDes("", "");
       strings[numbers[13]] = xorDecode("", "");
       strings[numbers[14]] = xorDecode("", "");
       strings[numbers[15]] = xorDecode("", "");
       strings[numbers[16]] = decryptDes("", "");
       strings[numbers[17]] = decryptDes("", "");
       strings[numbers[18]] = decryptDes("", "");
       strings[numbers[19]] = xorDecode("", "");
       strings[numbers[20]] = decryptDes("", "");
	}
}
