// Stand-in for the server API: dispenser data, whose value gives the facing.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Dispenser extends MaterialData {
	private static final BlockFace[] FACES = { BlockFace.DOWN, BlockFace.UP, BlockFace.NORTH, BlockFace.SOUTH, BlockFace.WEST, BlockFace.EAST };
	public Dispenser(byte data) { super(Material.DISPENSER, data); }
	public BlockFace getFacing() { return FACES[Math.min(getData() & 7, 5)]; }
}
