// Stand-in for the server API: block faces with their coordinate offsets.
package org.bukkit.block;

public enum BlockFace {
	NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0), SELF(0, 0, 0);
	final int x, y, z;
	BlockFace(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
}
