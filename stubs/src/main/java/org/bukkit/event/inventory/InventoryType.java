// Stand-in for the server API: inventory kinds and slot kinds.
package org.bukkit.event.inventory;

public enum InventoryType {
	CRAFTING, PLAYER, CHEST;
	public enum SlotType { ARMOR, CONTAINER, QUICKBAR, RESULT, CRAFTING, OUTSIDE }
}
