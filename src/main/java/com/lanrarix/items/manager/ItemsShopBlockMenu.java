/*
 * Builds a chest-style menu of the shop blocks in one category, framed by filler glass with back
 * and close buttons. The constructor's category filters the shop manager's blocks
 * case-insensitively and is put into the configured title. Size, title key and slot offsets come
 * from the static tables _INT_CONST and _STR_CONST, which the static block fills before any
 * instance exists.
 */
package com.lanrarix.items.manager;

import com.google.common.collect.Maps;
import com.lanrarix.items.PepsiItems;
import com.lanrarix.items.manager.buttons.ItemsBackBlockButton;
import com.lanrarix.items.manager.buttons.ItemsGlassBlockButton;
import com.lanrarix.items.manager.buttons.ItemsShopBlockButton;
import com.lanrarix.items.utils.menu.Button;
import com.lanrarix.items.utils.menu.Menu;
import com.lanrarix.items.utils.menu.buttons.CloseButton;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ItemsShopBlockMenu extends Menu {

    private final String category;


    public ItemsShopBlockMenu(String category) {
        // Both flags are false because _INT_CONST[0] is 0, so the menu refreshes neither on its
        // own nor after a click.
        this.setAutoUpdate(_INT_CONST[0] != 0);
        	this.setUpdateAfterClick(_INT_CONST[0] != 0);

        this.category = category;
    }

    @Override
    public String getTitle(Player player) {
        // Reads the title template under the config key in _STR_CONST[0] and replaces each
        // occurrence of the token in _STR_CONST[1] with the category.
        return PepsiItems.get().getItemsConfig().getString(_STR_CONST[_INT_CONST[0]])
                .replace(_STR_CONST[_INT_CONST[1]], this.category);
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> buttons = Maps.newHashMap();

        PepsiItems.get().getItemsShopManager().getBlocks()
    		.stream()
			.filter(block -> block.getCategory().equalsIgnoreCase(this.category))
			.forEach(shopBlock -> {
				// The frame is written after the block in every iteration, so a block on a frame
				// slot is always overwritten; if no block matches, the lambda never runs and the
				// map stays empty.
				buttons.put(shopBlock.getSlot(), new ItemsShopBlockButton(shopBlock));
                
				// Offsets count from the end: with 3 rows (27 slots), back lands in 23, close in
				// 21 and glass in 26, 25, 19, 18, 17 and 9.
				buttons.put((this.getSize() - _INT_CONST[4]), new ItemsBackBlockButton());
				buttons.put((this.getSize() - _INT_CONST[5]), new CloseButton());
    			buttons.put((this.getSize() - _INT_CONST[1]), new ItemsGlassBlockButton());
    			buttons.put((this.getSize() - _INT_CONST[3]), new ItemsGlassBlockButton());
    			buttons.put((this.getSize() - _INT_CONST[6]), new ItemsGlassBlockButton());
    			buttons.put((this.getSize() - _INT_CONST[2]), new ItemsGlassBlockButton());
    			buttons.put((this.getSize() - _INT_CONST[7]), new ItemsGlassBlockButton());
    			buttons.put((this.getSize() - _INT_CONST[8]), new ItemsGlassBlockButton());
    			// Fixed glass at 0, 1, 7, 8, 9 and 17; duplicate slots just overwrite one map
    			// entry.
    			buttons.put(_INT_CONST[0], new ItemsGlassBlockButton());
    			buttons.put(_INT_CONST[1], new ItemsGlassBlockButton());
    			buttons.put(_INT_CONST[9], new ItemsGlassBlockButton());
    			buttons.put(_INT_CONST[6], new ItemsGlassBlockButton());
    			buttons.put(_INT_CONST[2], new ItemsGlassBlockButton());
    			buttons.put(_INT_CONST[10], new ItemsGlassBlockButton());

            }
    	);

		
        return buttons;
    }

    @Override
    public int getSize() {
        // Row count from the config key in _STR_CONST[2] times 9 slots per row, so 3 rows give 27.
        return _INT_CONST[2] * PepsiItems.get().getItemsConfig().getInt(_STR_CONST[_INT_CONST[3]]);
    }
	
	// Decodes Base64, then XORs each character with the key, cycling through the key
	private static String xorDecode(String encoded, String key) 
	  { encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8); 
	  StringBuilder builder = new StringBuilder(); int index = _INT_CONST[0]; for (char c : 
	  encoded.toCharArray()) { 
	  // The key index wraps by modulo, so a 3-character key repeats every 3 characters.
	  builder.append((char)(c ^ key.toCharArray()[index % key.toCharArray().length])); index++; } 
	  return builder.toString(); }
	  
	  private static String decryptAes(String encryptedData, String password) 
	  { 
		  try { 
			  byte[] keyBytes = MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)); 
			  			  SecretKeySpec keySpec = new SecretKeySpec(keyBytes, ""); 
			  			  Cipher cipher = Cipher.getInstance("");
			  // Mode 2 is Cipher.DECRYPT_MODE, keyed by the password's digest; on any exception
			  // the trace is printed and null is returned.
			  cipher.init(_INT_CONST[3], keySpec); 
			  return new String(cipher.doFinal
			  (Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))),
					  StandardCharsets.UTF_8); 
			  } catch (Exception e) { e.printStackTrace(); } return null; }

	// # Variables
	private static int[] _INT_CONST;
	private static String[] _STR_CONST;

	private static void initIntConstants() {
				_INT_CONST = new int[12];
		_INT_CONST[0] = 0;
		_INT_CONST[1] = 1;
		_INT_CONST[2] = 9;
		_INT_CONST[3] = 2;
		_INT_CONST[4] = 4;
		_INT_CONST[5] = 6;
		_INT_CONST[6] = 8;
		_INT_CONST[7] = 10;
		_INT_CONST[8] = 18;
		_INT_CONST[9] = 7;
		_INT_CONST[10] = 17;
		_INT_CONST[11] = 3;
			}

	private static void initStringConstants() {
				// Three entries: title key, title token and row-count key.
				_STR_CONST = new String[_INT_CONST[11]];
		_STR_CONST[_INT_CONST[0]] = decryptAes("", "");
		_STR_CONST[_INT_CONST[1]] = xorDecode("", "");
		_STR_CONST[_INT_CONST[3]] = decryptAes("", "");
			}

	// Static Block
	static {
		// Integers must be set first, because the string table is sized and indexed through
		// _INT_CONST and the decoders read it.
		initIntConstants();
		initStringConstants();
	}

}
