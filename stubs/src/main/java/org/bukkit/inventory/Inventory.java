// Stand-in for the server API: an inventory of item slots.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/**
 * A class here, while the server API declares Inventory as an interface.
 */
public class Inventory {
	private final InventoryType type;
	final ItemStack[] contents;
	public Inventory(InventoryType type, int size) { this.type = type; contents = new ItemStack[size]; }
	public InventoryType getType() { return type; }
	public ItemStack[] getContents() { return contents.clone(); }
	public boolean contains(Material type, int amount) {
		for (ItemStack s : contents) if (s != null && s.getType() == type) amount -= s.getAmount();
		return amount <= 0;
	}
	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < items.length; n++) {
			int rest = items[n].getAmount();
			for (int i = 0; i < contents.length && rest > 0; i++) {
				if (!items[n].isSimilar(contents[i])) continue;
				int take = Math.min(rest, contents[i].getAmount());
				rest -= take;
				contents[i].setAmount(contents[i].getAmount() - take);
				if (contents[i].getAmount() == 0) contents[i] = null;
			}
			if (rest > 0) { ItemStack l = items[n].clone(); l.setAmount(rest); left.put(n, l); }
		}
		return left;
	}
}
