// Stand-in for the server API: a player places a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.*;

public class BlockPlaceEvent extends Event implements Cancellable {
	private Block placed;
	private Player player;
	public BlockPlaceEvent(Block placed, Player player) { this.placed = placed; this.player = player; }
	public Block getBlockPlaced() { return placed; }
	public Player getPlayer() { return player; }
}
