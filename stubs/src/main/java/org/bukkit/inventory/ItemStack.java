// Stand-in for the server API: a stack of items.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;
	private final Map<Enchantment, Integer> enchantments = new HashMap<Enchantment, Integer>();
	public ItemStack(Material type) { this(type, 1); }
	public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }
	public ItemStack(Material type, int amount, short durability) { this.type = type; this.amount = amount; this.durability = durability; }
	public Material getType() { return type; }
	public int getTypeId() { return type.getId(); }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public short getDurability() { return durability; }
	/**
	 * An AIR stack still gets an empty meta here; Bukkit gives null.
	 */
	public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta.clone(); }
	public boolean setItemMeta(ItemMeta m) { meta = m == null ? null : m.clone(); return true; }
	/**
	 * Enchantments are not compared here, unlike Bukkit's isSimilar.
	 */
	public boolean isSimilar(ItemStack o) { return o != null && type == o.type && durability == o.durability && Objects.equals(meta, o.meta); }
	public boolean containsEnchantment(Enchantment e) { return enchantments.containsKey(e); }
	public void addEnchantment(Enchantment e, int level) { enchantments.put(e, level); }
	@Override public ItemStack clone() { ItemStack s = new ItemStack(type, amount, durability); s.setItemMeta(meta); s.enchantments.putAll(enchantments); return s; }
}
