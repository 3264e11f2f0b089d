// Stand-in for the server API: a snapshot of a block's type and data.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.*;

public class BlockState {
	private final Material type;
	private final byte data;
	BlockState(Material type, byte data) { this.type = type; this.data = data; }
	public MaterialData getData() { return type == Material.DISPENSER ? new Dispenser(data) : new MaterialData(type, data); }
}
