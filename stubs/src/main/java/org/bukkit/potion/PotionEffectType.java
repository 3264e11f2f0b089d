// Stand-in for the server API: kinds of potion effect (HEAL is instant).
package org.bukkit.potion;

public enum PotionEffectType {
	SLOW, FAST_DIGGING, HEAL, CONFUSION, REGENERATION, FIRE_RESISTANCE, WATER_BREATHING, INVISIBILITY, BLINDNESS, WEAKNESS, POISON, WITHER, NIGHT_VISION
}
