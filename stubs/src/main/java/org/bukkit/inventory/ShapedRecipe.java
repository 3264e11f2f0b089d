// Stand-in for the server API: a crafting recipe with a 3x3 shape of ingredient keys.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;

public class ShapedRecipe implements Recipe {
	private final ItemStack result;
	private String[] shape = {};
	private Map<Character, ItemStack> ingredients = new HashMap<Character, ItemStack>();
	public ShapedRecipe(ItemStack result) { this.result = result.clone(); }
	/**
	 * Rows go unchecked here; Bukkit rejects shapes outside one to three equal rows of up to three
	 * characters.
	 */
	public ShapedRecipe shape(String... rows) {
		Map<Character, ItemStack> kept = new HashMap<Character, ItemStack>();
		for (String row : rows) for (char c : row.toCharArray()) if (c != ' ') kept.put(c, ingredients.get(c));
		shape = rows.clone();
		ingredients = kept;
		return this;
	}
	public ShapedRecipe setIngredient(char key, Material m) {
		if (!ingredients.containsKey(key)) throw new IllegalArgumentException("Symbol does not appear in the shape: " + key);
		ingredients.put(key, new ItemStack(m));
		return this;
	}
	public String[] getShape() { return shape.clone(); }
	public Map<Character, ItemStack> getIngredientMap() { return new HashMap<Character, ItemStack>(ingredients); }
	public ItemStack getResult() { return result.clone(); }
}
