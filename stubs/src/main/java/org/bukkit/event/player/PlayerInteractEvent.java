// Stand-in for the server API: a player clicks with an item, at the air or a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends Event implements Cancellable {
	private Player player;
	private Action action;
	private ItemStack item;
	private Block clicked;
	public PlayerInteractEvent(Player player, Action action, ItemStack item, Block clicked) { this.player = player; this.action = action; this.item = item; this.clicked = clicked; }
	public Player getPlayer() { return player; }
	public Action getAction() { return action; }
	public ItemStack getItem() { return item; }
	public Block getClickedBlock() { return clicked; }
}
