// Stand-in for the Bukkit 1.7.10 API: enchantments by id and name; new ones are accepted only while the server
// starts (the real server closes registration before plug-ins load).
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public abstract class Enchantment {
    private static final Map<Integer, Enchantment> byId = new HashMap<Integer, Enchantment>();
    private static final Map<String, Enchantment> byName = new HashMap<String, Enchantment>();
    private static boolean acceptingNew = true;

    /**
     * Only these thirteen are defined, so lookups find none of Bukkit's other enchantments, such
     * as PROTECTION_FIRE.
     */
    public static final Enchantment PROTECTION_ENVIRONMENTAL = standard(0, "PROTECTION_ENVIRONMENTAL", 4, EnchantmentTarget.ARMOR);
    public static final Enchantment PROTECTION_FALL = standard(2, "PROTECTION_FALL", 4, EnchantmentTarget.ARMOR_FEET);
    public static final Enchantment THORNS = standard(7, "THORNS", 3, EnchantmentTarget.ARMOR);
    public static final Enchantment DAMAGE_ALL = standard(16, "DAMAGE_ALL", 5, EnchantmentTarget.WEAPON);
    public static final Enchantment KNOCKBACK = standard(19, "KNOCKBACK", 2, EnchantmentTarget.WEAPON);
    public static final Enchantment FIRE_ASPECT = standard(20, "FIRE_ASPECT", 2, EnchantmentTarget.WEAPON);
    public static final Enchantment LOOT_BONUS_MOBS = standard(21, "LOOT_BONUS_MOBS", 3, EnchantmentTarget.WEAPON);
    public static final Enchantment DIG_SPEED = standard(32, "DIG_SPEED", 5, EnchantmentTarget.TOOL);
    public static final Enchantment SILK_TOUCH = standard(33, "SILK_TOUCH", 1, EnchantmentTarget.TOOL);
    public static final Enchantment DURABILITY = standard(34, "DURABILITY", 3, EnchantmentTarget.TOOL);
    public static final Enchantment LOOT_BONUS_BLOCKS = standard(35, "LOOT_BONUS_BLOCKS", 3, EnchantmentTarget.TOOL);
    public static final Enchantment ARROW_DAMAGE = standard(48, "ARROW_DAMAGE", 5, EnchantmentTarget.BOW);
    public static final Enchantment ARROW_INFINITE = standard(51, "ARROW_INFINITE", 1, EnchantmentTarget.BOW);

    static {
        acceptingNew = false;
    }

    private final int id;

    public Enchantment(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public abstract String getName();

    public abstract int getMaxLevel();

    public abstract int getStartLevel();

    public abstract EnchantmentTarget getItemTarget();

    public abstract boolean conflictsWith(Enchantment other);

    public abstract boolean canEnchantItem(ItemStack item);

    public static void registerEnchantment(Enchantment enchantment) {
        if (byId.containsKey(enchantment.id) || byName.containsKey(enchantment.getName())) {
            throw new IllegalArgumentException("Cannot set already-set enchantment");
        }
        if (!acceptingNew) {
            throw new IllegalStateException("No longer accepting new enchantments (can only be done by the server implementation)");
        }
        byId.put(enchantment.id, enchantment);
        byName.put(enchantment.getName(), enchantment);
    }

    public static Enchantment getByName(String name) {
        return name == null ? null : byName.get(name);
    }

    public static Enchantment[] values() {
        return byId.values().toArray(new Enchantment[0]);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Enchantment && ((Enchantment) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "Enchantment[" + id + ", " + getName() + "]";
    }

    private static Enchantment standard(int id, String name, int maxLevel, EnchantmentTarget target) {
        Enchantment enchantment = new Enchantment(id) {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public int getMaxLevel() {
                return maxLevel;
            }

            @Override
            public int getStartLevel() {
                return 1;
            }

            @Override
            public EnchantmentTarget getItemTarget() {
                return target;
            }

            // Never conflicts here; in Bukkit, SILK_TOUCH and LOOT_BONUS_BLOCKS conflict.
            @Override
            public boolean conflictsWith(Enchantment other) {
                return false;
            }

            // Accepts any item here; Bukkit checks the item against the enchantment's kind.
            @Override
            public boolean canEnchantItem(ItemStack item) {
                return true;
            }
        };
        registerEnchantment(enchantment);
        return enchantment;
    }
}
