// Stand-in for the server API: a player's inventory with armour slots; the first slot is the one in hand.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
	private final ItemStack[] armor = new ItemStack[4];
	public PlayerInventory() { super(InventoryType.PLAYER, 36); }
	/**
	 * The hand is always slot 0 here; Bukkit uses the player's selected hotbar slot.
	 */
	public ItemStack getItemInHand() { return contents[0] == null ? new ItemStack(Material.AIR, 0) : contents[0]; }
	public void setItemInHand(ItemStack item) { contents[0] = item; }
	public ItemStack[] getArmorContents() { return armor.clone(); }
	public void wear() {
		String[] slots = { "_BOOTS", "_LEGGINGS", "_CHESTPLATE", "_HELMET" };
		for (int s = 0; s < 4; s++)
			if (getItemInHand().getType().name().endsWith(slots[s]) && (armor[s] == null || armor[s].getType() == Material.AIR)) { armor[s] = contents[0]; contents[0] = null; }
	}
	public ItemStack getBoots() { return armor[0]; }
	public ItemStack getLeggings() { return armor[1]; }
	public ItemStack getChestplate() { return armor[2]; }
	public ItemStack getHelmet() { return armor[3]; }
	public void setBoots(ItemStack i) { armor[0] = i; }
	public void setLeggings(ItemStack i) { armor[1] = i; }
	public void setChestplate(ItemStack i) { armor[2] = i; }
	public void setHelmet(ItemStack i) { armor[3] = i; }
	/**
	 * Only PlayerInventory has addItem here; Bukkit declares it on every Inventory.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < items.length; n++) {
			ItemStack item = items[n];
			int rest = item.getAmount(), max = item.getType().getMaxStackSize();
			for (int i = 0; i < contents.length && rest > 0; i++) {
				ItemStack s = contents[i];
				if (s != null && s.getType() != Material.AIR && s.isSimilar(item) && s.getAmount() < max) {
					int put = Math.min(rest, max - s.getAmount());
					s.setAmount(s.getAmount() + put);
					rest -= put;
				}
			}
			for (int i = 0; i < contents.length && rest > 0; i++) {
				if (contents[i] == null || contents[i].getType() == Material.AIR) {
					contents[i] = item.clone();
					contents[i].setAmount(Math.min(rest, max));
					rest -= contents[i].getAmount();
				}
			}
			if (rest > 0) { ItemStack l = item.clone(); l.setAmount(rest); left.put(n, l); }
		}
		return left;
	}
}
