// Stand-in for the server API: an item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private ItemStack stack;
	public Item(Location loc, ItemStack stack) { super(EntityType.DROPPED_ITEM, loc); this.stack = stack; }
	public ItemStack getItemStack() { return stack; }
	public void setItemStack(ItemStack stack) { this.stack = stack; }
}
