/*
 * Names the effects an arrow can carry, with NONE meaning no effect.
 */
package me.ixlaren.enums;

public enum ArrowEffect {
	EXPLOSION, LIGHTNING, SLOWNESS, POISON, NONE, UNDEAD, GREANDE
}
