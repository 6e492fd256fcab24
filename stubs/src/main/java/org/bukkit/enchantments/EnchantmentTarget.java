// Stand-in for the Bukkit 1.7.10 API: the kinds of item an enchantment applies to.
package org.bukkit.enchantments;

/**
 * Names only; in Bukkit each kind also answers includes(Material).
 */
public enum EnchantmentTarget {
    ALL, ARMOR, ARMOR_FEET, ARMOR_LEGS, ARMOR_TORSO, ARMOR_HEAD, WEAPON, TOOL, BOW, FISHING_ROD
}
