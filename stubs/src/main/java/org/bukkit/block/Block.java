// Stand-in for the server API: a block at fixed coordinates of a world.
package org.bukkit.block;

import java.util.*;
import org.bukkit.*;
import org.bukkit.inventory.ItemStack;
import static org.bukkit.Material.*;

public class Block {
	private static final Map<Material, Material> DROPS = new HashMap<Material, Material>();
	static {
		Material[] pairs = { CROPS, WHEAT, CARROT, CARROT_ITEM, POTATO, POTATO_ITEM, NETHER_WARTS, NETHER_STALK, COCOA, INK_SACK,
				MELON_STEM, MELON_SEEDS, PUMPKIN_STEM, PUMPKIN_SEEDS, SUGAR_CANE_BLOCK, SUGAR_CANE, MELON_BLOCK, MELON,
				COAL_ORE, COAL, DIAMOND_ORE, DIAMOND, EMERALD_ORE, EMERALD, QUARTZ_ORE, QUARTZ, REDSTONE_ORE, REDSTONE,
				LAPIS_ORE, INK_SACK, STONE, COBBLESTONE, GRASS, DIRT, SOIL, DIRT, MYCEL, DIRT, CLAY, CLAY_BALL };
		for (int i = 0; i < pairs.length; i += 2) DROPS.put(pairs[i], pairs[i + 1]);
	}
	private final World world;
	private final int x, y, z;
	private Material type = AIR;
	private byte data;

	public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }
	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; data = 0; }
	public byte getData() { return data; }
	public void setData(byte data) { this.data = data; }
	public World getWorld() { return world; }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Block getRelative(BlockFace f, int n) { return world.getBlockAt(x + f.x * n, y + f.y * n, z + f.z * n); }
	public BlockState getState() { return new BlockState(type, data); }
	/**
	 * Gives one fixed item per block whatever the tool, unlike the game, where redstone and lapis
	 * ore drop several and grown crops also drop seeds.
	 */
	public Collection<ItemStack> getDrops() {
		List<ItemStack> drops = new ArrayList<ItemStack>();
		if (type == LOG || type == LOG_2) drops.add(new ItemStack(type, 1, (short) (data & 3)));
		else if (type != AIR && type != MOB_SPAWNER) drops.add(new ItemStack(DROPS.containsKey(type) ? DROPS.get(type) : type));
		return drops;
	}
}
