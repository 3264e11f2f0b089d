package me.ixlaren.otherhandlers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ixlaren.main.RPGSkills;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Remembers the blocks players placed, as "world,x,y,z", so that breaking them gives no
 * experience. Planted crops are not remembered, so they still give farming experience.
 */
public class BlockPlaceHandler implements Listener {

	public static ArrayList<String> PlayerPlacedBlockLocations = new ArrayList<String>();
	private static final List<Material> growingCrops = Arrays.asList(Material.CROPS, Material.CARROT, Material.POTATO, Material.COCOA, Material.NETHER_WARTS, Material.MELON_STEM, Material.PUMPKIN_STEM);

	public BlockPlaceHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		if (!e.isCancelled() && !growingCrops.contains(e.getBlockPlaced().getType())) {
			PlayerPlacedBlockLocations.add(toKey(e.getBlockPlaced().getLocation()));
		}
	}

	// Runs after the skill handlers, so a broken block is forgotten however it was broken.
	@EventHandler(priority = EventPriority.MONITOR)
	public void onBlockBreak(BlockBreakEvent e) {
		if (!e.isCancelled()) {
			forget(e.getBlock().getLocation());
		}
	}

	/**
	 * Answers whether a player placed the block at this location.
	 */
	public static boolean isBreakingPlayerPlacedBlock(Location location) {
		return PlayerPlacedBlockLocations.contains(toKey(location));
	}

	public static void forget(Location location) {
		PlayerPlacedBlockLocations.remove(toKey(location));
	}

	private static String toKey(Location location) {
		return location.getWorld().getName()+","+location.getBlockX()+","+location.getBlockY()+","+location.getBlockZ();
	}
}
