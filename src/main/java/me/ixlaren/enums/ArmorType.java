/*
 * Lists the four armor slot kinds: helmet, chestplate, leggings and boots.
 */
package me.ixlaren.enums;

public enum ArmorType {
	HELMET, CHESTPLATE, LEGGINGS, BOOTS
}
