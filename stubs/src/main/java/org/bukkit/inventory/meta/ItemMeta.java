// Stand-in for the server API: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.*;

/**
 * Enchantments sit on ItemStack in this stub, not in the meta as in Bukkit.
 */
public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public List<String> getLore() { return lore == null ? null : new ArrayList<String>(lore); }
	public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<String>(lore); }
	@Override public ItemMeta clone() { ItemMeta m = new ItemMeta(); m.displayName = displayName; m.setLore(lore); return m; }
	@Override public boolean equals(Object o) { return o instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta) o).displayName) && Objects.equals(lore, ((ItemMeta) o).lore); }
	@Override public int hashCode() { return Objects.hash(displayName, lore); }
}
