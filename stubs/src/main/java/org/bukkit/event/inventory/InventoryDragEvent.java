// Stand-in for the server API: a player drags an item across slots of an open inventory.
package org.bukkit.event.inventory;

import java.util.Set;
import org.bukkit.entity.Entity;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

public class InventoryDragEvent extends Event implements Cancellable {
	private Entity who;
	private Inventory inventory;
	private ItemStack oldCursor;
	private Set<Integer> slots;
	public InventoryDragEvent(Entity who, Inventory inventory, ItemStack oldCursor, Set<Integer> slots) {
		this.who = who; this.inventory = inventory; this.oldCursor = oldCursor; this.slots = slots;
	}
	public Entity getWhoClicked() { return who; }
	public Inventory getInventory() { return inventory; }
	public ItemStack getOldCursor() { return oldCursor; }
	public Set<Integer> getInventorySlots() { return slots; }
}
