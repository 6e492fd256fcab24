/*
 * Builds the top-level shop menu with one button per shop category from the shop manager, framed
 * by filler glass and a close button. Title and row count come from the config under keys held in
 * _STR_CONST, and slot offsets come from _INT_CONST. The static block fills both tables before the
 * constructor or any method reads them.
 */
package com.lanrarix.items.manager;

import com.google.common.collect.Maps;
import com.lanrarix.items.PepsiItems;
import com.lanrarix.items.manager.buttons.ItemsGlassBlockButton;
import com.lanrarix.items.manager.buttons.ItemsShopCategoryButton;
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

public class ItemsShopCategoryMenu extends Menu {

    public ItemsShopCategoryMenu() {
        // _INT_CONST[0] is 0, so both flags are false and the menu does not refresh on a timer or
        // after clicks.
        this.setAutoUpdate(_INT_CONST[0] != 0);
        	this.setUpdateAfterClick(_INT_CONST[0] != 0);
    }

    @Override
    public String getTitle(Player player) {
        // The config key for the title is the first entry of _STR_CONST.
        return PepsiItems.get().getItemsConfig().getString(_STR_CONST[_INT_CONST[0]]);
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> buttons = Maps.newHashMap();

        PepsiItems.get().getItemsShopManager().getCategories()
        		  .forEach(shopCategory ->
        		{
                    // The frame is re-put after each category, so a category on a frame slot is
                    // always hidden, and with no categories the menu has no buttons at all.
                    buttons.put(shopCategory.getSlot(), new ItemsShopCategoryButton(shopCategory));
	
                    // With 3 rows (27 slots), close sits at 22 and glass at 26, 25, 19, 18, 17 and
                    // 9.
                    buttons.put((this.getSize() - _INT_CONST[3]), new CloseButton());
        			buttons.put((this.getSize() - _INT_CONST[2]), new ItemsGlassBlockButton());
        			buttons.put((this.getSize() - _INT_CONST[4]), new ItemsGlassBlockButton());
        			buttons.put((this.getSize() - _INT_CONST[5]), new ItemsGlassBlockButton());
        			buttons.put((this.getSize() - _INT_CONST[1]), new ItemsGlassBlockButton());
    				buttons.put((this.getSize() - _INT_CONST[6]), new ItemsGlassBlockButton());
    				buttons.put((this.getSize() - _INT_CONST[7]), new ItemsGlassBlockButton());
        			// Fixed glass slots 0, 1, 7, 8, 9 and 17 frame the top row and both ends of
        			// the second row.
        			buttons.put(_INT_CONST[0], new ItemsGlassBlockButton());
        			buttons.put(_INT_CONST[2], new ItemsGlassBlockButton());
        			buttons.put(_INT_CONST[8], new ItemsGlassBlockButton());
        			buttons.put(_INT_CONST[5], new ItemsGlassBlockButton());
        			buttons.put(_INT_CONST[1], new ItemsGlassBlockButton());
        			buttons.put(_INT_CONST[9], new ItemsGlassBlockButton());
        		}
        );
        
        
        return buttons;
    }

    @Override
    public int getSize() {
        // Multiplies 9 slots per row by the row count under the key in _STR_CONST[1]; 4 rows give
        // 36.
        return _INT_CONST[1] * PepsiItems.get().getItemsConfig().getInt(_STR_CONST[_INT_CONST[2]]);
    }

	// Decodes Base64, then XORs each character with the key, cycling through the key
	private static String xorDecode(String encoded, String key) 
	  { encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8); 
	  StringBuilder builder = new StringBuilder(); int index = _INT_CONST[0]; for (char c : 
	  encoded.toCharArray()) { 
	  // Each character is XORed with the key character at index mod key length, so the key repeats
	  // along the text.
	  builder.append((char)(c ^ key.toCharArray()[index % key.toCharArray().length])); index++; } 
	  return builder.toString(); }
	  
	  private static String decryptAes(String encryptedData, String password) 
	  { 
		  try { 
			  byte[] keyBytes = MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)); 
			  			  SecretKeySpec keySpec = new SecretKeySpec(keyBytes, ""); 
			  			  Cipher cipher = Cipher.getInstance("");
			  // _INT_CONST[4] is 2, Cipher.DECRYPT_MODE; on any exception the trace is printed and
			  // null becomes the table entry.
			  cipher.init(_INT_CONST[4], keySpec); 
			  return new String(cipher.doFinal
			  (Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))),
					  StandardCharsets.UTF_8); 
			  } catch (Exception e) { e.printStackTrace(); } return null; }

	// # Variables
	private static int[] _INT_CONST;
	private static String[] _STR_CONST;

	private static void initIntConstants() {
				_INT_CONST = new int[10];
		_INT_CONST[0] = 0;
		_INT_CONST[1] = 9;
		_INT_CONST[2] = 1;
		_INT_CONST[3] = 5;
		_INT_CONST[4] = 2;
		_INT_CONST[5] = 8;
		_INT_CONST[6] = 10;
		_INT_CONST[7] = 18;
		_INT_CONST[8] = 7;
		_INT_CONST[9] = 17;
			}

	private static void initStringConstants() {
				// Two entries: the title key at index 0 and the row-count key at index 1.
				_STR_CONST = new String[_INT_CONST[4]];
		_STR_CONST[_INT_CONST[0]] = xorDecode("", "");
		_STR_CONST[_INT_CONST[2]] = decryptAes("", "");
			}

	// Static Block
	static {
		// Integers must be set first, since the string table's size and indices and both decoders
		// read _INT_CONST.
		initIntConstants();
		initStringConstants();
	}

}
