// Stand-in for the server API: a player takes the result of a crafting recipe.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

public class CraftItemEvent extends Event implements Cancellable {
	private Recipe recipe;
	private Entity who;
	private ItemStack current;
	public CraftItemEvent(Recipe recipe, Entity who) { this.recipe = recipe; this.who = who; current = recipe.getResult(); }
	public Recipe getRecipe() { return recipe; }
	public Entity getWhoClicked() { return who; }
	public ItemStack getCurrentItem() { return current; }
}
