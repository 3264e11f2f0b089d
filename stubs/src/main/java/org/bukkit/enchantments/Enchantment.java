// Stand-in for the server API: item enchantments.
package org.bukkit.enchantments;

public enum Enchantment { SILK_TOUCH }
