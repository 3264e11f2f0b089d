/*
 * Enumerates the fifteen arrow kinds, with GENERIC as the last constant.
 */
package me.ixlaren.enums;

public enum ArrowType {
	WOOD, GLASS, IRON, GOLD, EMERALD, DIAMOND, EXPLOSIVE, FROST, ODISIAC, ELEMENTAL, POISON, ELECTRIC, DRAGON, ENDERBONE, GENERIC
}
