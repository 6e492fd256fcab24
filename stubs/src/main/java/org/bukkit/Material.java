// Stand-in for the Bukkit 1.7.10 API: block and item types with their numeric ids (a common subset).
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAPLING(6), BEDROCK(7), WATER(8), LAVA(10), SAND(12),
    GRAVEL(13), GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), LOG(17), LEAVES(18), SPONGE(19), GLASS(20), LAPIS_ORE(21),
    LAPIS_BLOCK(22), SANDSTONE(24), WOOL(35), GOLD_BLOCK(41), IRON_BLOCK(42), TNT(46), BOOKSHELF(47), OBSIDIAN(49),
    TORCH(50), MOB_SPAWNER(52), CHEST(54), DIAMOND_ORE(56), DIAMOND_BLOCK(57), WORKBENCH(58), FURNACE(61),
    NETHERRACK(87), SOUL_SAND(88), GLOWSTONE(89), STAINED_GLASS(95), THIN_GLASS(102), ENDER_STONE(121),
    EMERALD_ORE(129), ENDER_CHEST(130), EMERALD_BLOCK(133), BEACON(138), ANVIL(145), REDSTONE_BLOCK(152), HOPPER(154),
    QUARTZ_BLOCK(155), STAINED_GLASS_PANE(160), COAL_BLOCK(173),
    IRON_SPADE(256), IRON_PICKAXE(257), IRON_AXE(258), FLINT_AND_STEEL(259), APPLE(260), BOW(261), ARROW(262),
    COAL(263), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), IRON_SWORD(267), DIAMOND_SWORD(276),
    DIAMOND_SPADE(277), DIAMOND_PICKAXE(278), DIAMOND_AXE(279), STICK(280), STRING(287), FEATHER(288), BREAD(297),
    LEATHER_HELMET(298), LEATHER_CHESTPLATE(299), LEATHER_LEGGINGS(300), LEATHER_BOOTS(301), IRON_HELMET(306),
    IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309), DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311),
    DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313), GOLDEN_APPLE(322), BUCKET(325), WATER_BUCKET(326), LAVA_BUCKET(327),
    REDSTONE(331), MILK_BUCKET(335), PAPER(339), BOOK(340), COMPASS(345), FISHING_ROD(346), WATCH(347), INK_SACK(351),
    BED(355), COOKED_BEEF(364), ENDER_PEARL(368), BLAZE_ROD(369), GOLD_NUGGET(371), POTION(373), EXP_BOTTLE(384),
    EMERALD(388), SKULL_ITEM(397), NETHER_STAR(399), ENCHANTED_BOOK(403), NAME_TAG(421);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }


    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }

    public static Material getMaterial(String name) {
        try {
            // A null name throws NullPointerException from valueOf here, where Bukkit looks the
            // name up in a map and returns null.
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Material matchMaterial(String name) {
        String filtered = name.toUpperCase().replaceAll("\\s+", "_").replaceAll("\\W", "");
        // A digit string too long for an int throws NumberFormatException here, where Bukkit
        // catches it and looks the text up by name.
        return filtered.matches("\\d+") ? getMaterial(Integer.parseInt(filtered)) : getMaterial(filtered);
    }
}
