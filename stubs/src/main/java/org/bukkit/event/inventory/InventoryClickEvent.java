// Stand-in for the server API: a player clicks a slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.*;

/**
 * Unlike Bukkit's, this stub has no slot index, click type or item setters.
 */
public class InventoryClickEvent extends Event implements Cancellable {
	private Entity who;
	private Inventory inventory;
	private SlotType slotType;
	private ItemStack current, cursor;
	private boolean shift;
	public InventoryClickEvent(Entity who, Inventory inventory, SlotType slotType, ItemStack current, ItemStack cursor, boolean shift) {
		this.who = who; this.inventory = inventory; this.slotType = slotType; this.current = current; this.cursor = cursor; this.shift = shift;
	}
	public Entity getWhoClicked() { return who; }
	public Inventory getInventory() { return inventory; }
	public SlotType getSlotType() { return slotType; }
	public ItemStack getCurrentItem() { return current; }
	public ItemStack getCursor() { return cursor; }
	public boolean isShiftClick() { return shift; }
}
