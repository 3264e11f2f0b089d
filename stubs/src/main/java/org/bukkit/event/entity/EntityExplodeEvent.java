// Stand-in for the server API: an explosion about to destroy blocks.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.event.*;

public class EntityExplodeEvent extends Event implements Cancellable {
	private final List<Block> blocks;
	public EntityExplodeEvent(List<Block> blocks) { this.blocks = blocks; }
	public List<Block> blockList() { return blocks; }
}
