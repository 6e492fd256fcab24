/*
 * Holds one purchasable block entry of the lucky-block menu: its category key, block id, display
 * name, description lines, icon, material, data, amount, slot and price, all fixed at
 * construction. Most getters return a field unchanged, but getDisplayName and getDescription run
 * text substitutions using a two-entry string table. The static initializer fills indexTable first
 * and then stringTable, since the table's size, its slots and decodeString's loop start all come
 * from indexTable.
 */
package com.lanrarix.lanaligy.handlers.luckyblock.menu.managers;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

public class LuckyBlockBlock {

    private final String category, block, displayName;
    /**
     * Stored as the caller's list reference; getDescription never changes it and returns a fresh
     * list instead.
     */
    private final List<String> description;

    private final int material, data, amount, slot, icon;

    private final int price;

    public LuckyBlockBlock(String category, String block, String displayName, List<String> description, int icon, int material, int data, int amount, int slot, int price){
        this.category = category;
        this.block = block;
        this.displayName = displayName;
        this.description = description;
        this.icon = icon;
        this.material = material;
        this.data = data;
        this.amount = amount;
        this.slot = slot;
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public int getMaterial() {
        return material;
    }

    public int getData() {
        return data;
    }

    public String getCategory() {
        return category;
    }

    public String getDisplayName() {
        // Replaces every occurrence of the first table entry in the name with the whole name;
        // String.replace returns a new string, so the field itself stays the same.
        return displayName.replace(
            stringTable[indexTable[0]], displayName
        );
    }

    public List<String> getDescription() {
        // Builds a new list on each call, replacing the second table entry in every line with the
        // price in decimal, so a price of 250 puts the text 250 in its place.
        return description.stream().map(
            line -> line.replace(
                stringTable[indexTable[1]],
                String.valueOf(getPrice())
            )
        ).collect(
            Collectors.toList()
        );
    }

    public int getSlot() {
        return slot;
    }

    public String getBlock() {
        return block;
    }

    public int getPrice() {
        return price;
    }

    public int getIcon() {
        return icon;
    }

    // Base64-decodes the input, then XORs each char with the repeating key.
    private static String decodeString(String str, String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChar = key.toCharArray();
        // The key index wraps by modulo, so with a three-char key the fifth char (index 4) uses
        // key char 1.
        for (int i = indexTable[0], keyIndex = indexTable[0], length = str.toCharArray().length; isLessThan(i, length); i++) {
            result.append((char) (str.toCharArray()[i]
                    ^ keyChar[keyIndex % keyChar.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static int[] indexTable;

    private static String[] stringTable;

    /**
     * Plain less-than check that serves as the loop condition in decodeString.
     */
    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static void initStringTable() {
        stringTable = new String[indexTable[2]];
        stringTable[indexTable[0]] = decodeString("",
                "");
        stringTable[indexTable[1]] = decodeString("",
                "");
    }

    private static void initIndexTable() {
        indexTable = new int[3];
        // evaluates to 0
        indexTable[0] = (0x7F + 0x27 - 0x25 + 0x29 ^ 0x84 + 0x10 - 0x85 + 0x79) & (0xFE ^ 0xA0 ^ (0x3E ^ 0x42) ^ (-1 * " ".length()));
        indexTable[1] = " ".length();
        indexTable[2] = "  ".length();
    }

    static {
        // Must run before initStringTable, which reads indexTable for the array size and the slot
        // indices; in the reverse order indexTable would still be null.
        initIndexTable();
        initStringTable();
    }
}
