// Stand-in for the server API: an inventory of item slots.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
	private final InventoryType type;
	final ItemStack[] contents;
	public Inventory(InventoryType type, int size) { this.type = type; contents = new ItemStack[size]; }
	public InventoryType getType() { return type; }
	public ItemStack[] getContents() { return contents.clone(); }
}
