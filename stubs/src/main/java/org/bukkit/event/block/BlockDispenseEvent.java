// Stand-in for the server API: a dispenser dispenses an item.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.*;
import org.bukkit.inventory.ItemStack;

public class BlockDispenseEvent extends Event implements Cancellable {
	private Block block;
	private ItemStack item;
	public BlockDispenseEvent(Block block, ItemStack item) { this.block = block; this.item = item; }
	public Block getBlock() { return block; }
	public ItemStack getItem() { return item; }
}
