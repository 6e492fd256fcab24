/*
 * Describes one item sold in a coins shop: its category, block name, display name, lore lines,
 * icon and data values, stack amount, inventory slot and price, all set once by the constructor
 * into final fields. When the class loads, two placeholder strings are decoded into
 * stringConstants. On each call, the description and display-name getters substitute into the
 * stored text rather than changing it.
 */
package com.lanrarix.lanaligy.handlers.coinsshop;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

public class CoinsShopBlock {
    private static String[] stringConstants;
    /**
     * Kept as the list passed to the constructor. getDescription derives a new list from it on
     * each call.
     */
    private final List<String> description;
    private final String category;
    private final int slot;
    private final int data;
    private final int amount;
    private final String displayName;
    private final int price;
    private final String block;
    private final int icon;
    private static  int[] intConstants;

    static {
        // Runs first because decodeXor and the stringConstants indices both read intConstants.
        initIntConstants();
        initStringConstants();
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static String decodeXor(String j, String k) {
        j = base64Decode(j);
        String decodedString = "";
        char[] key = k.toCharArray();
        int keyIndex = intConstants[0];

        for (char c : j.toCharArray()) {
            decodedString += (char) (c ^ key[keyIndex % key.length]);
            keyIndex++;
        }

        return decodedString;
    }

    private static String base64Decode(String decodeString) {
        return new String(Base64.getDecoder().decode(decodeString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private static void initIntConstants() {

        intConstants = new int[3];

        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;

    }

    private static void initStringConstants() {

        stringConstants = new String[2];

        stringConstants[intConstants[0]] = decodeXor("", "");

        stringConstants[intConstants[1]] = decodeXor("", "");
    }

    public CoinsShopBlock(final String category, final String block, final String displayName, final List<String> description, final int icon, final int data, final int amount, final int slot, final int price) {

        this.category = category;
        this.block = block;
        this.displayName = displayName;
        this.description = description;
        this.icon = icon;
        this.data = data;
        this.amount = amount;
        this.slot = slot;
        this.price = price;
    }

    public List<String> getDescription() {
        // Builds a new list each call, replacing every occurrence of the second placeholder in
        // each line with the price as decimal text. For example, a price of 250 turns each
        // placeholder into "250", and the stored lines stay unchanged.
        return description.stream().map(line -> line.replace(stringConstants[intConstants[1]], String.valueOf(getPrice()))).collect(Collectors.toList());
    }

    public String getCategory() {
        return category;
    }

    public String getBlock() {
        return block;
    }

    public int getPrice() {
        return price;
    }

    public int getData() {
        return data;
    }

    public int getIcon() {
        return icon;
    }

    public int getAmount() {
        return amount;
    }

    public int getSlot() {
        return slot;
    }

    public String getDisplayName() {
        // Replaces each occurrence of the first placeholder with the whole display name. When the
        // placeholder does not occur, the name is returned unchanged.
        return displayName.replace(stringConstants[intConstants[0]], displayName);
    }
}
