/*
 * Listens for block breaks at highest priority and acts only on LOG and LOG_2 blocks when
 * MiningHandler.activeWorld returns a world name. It cancels the break when the player holds no
 * axe and RPGSkills.WoodcuttingForceAxe is on. Otherwise it turns the log's material and data into
 * a wood type name and passes the event to MiningHandler.gather with that type's data, the axe's
 * tool level and the double-drop chance.
 */
package me.ixlaren.skillhandlers;

import me.ixlaren.main.RPGSkills;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class WoodcuttingHandler implements Listener {
	private final String ThisSkill = "woodcutting";
	// LOG data 0-3, then LOG_2 data 0-1, as the keys of WoodTypeData
	private String[] WoodTypes = {"OAK", "SPRUCE", "BIRCH", "JUNGLE", "ACACIA", "DARK OAK"};

	public WoodcuttingHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onChop(BlockBreakEvent e) {
		Block block = e.getBlock();
		Material hand = e.getPlayer().getItemInHand().getType();
		String worldName = MiningHandler.activeWorld(e, ThisSkill);
		if (worldName == null || (block.getType() != Material.LOG && block.getType() != Material.LOG_2)) return;
		// Only names ending in "_AXE" count, so WOOD_AXE does but WOOD_PICKAXE does not, since its
		// "AXE" follows a K.
		boolean isAxe = hand.name().endsWith("_AXE");
		if (!isAxe && RPGSkills.WoodcuttingForceAxe) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(ChatColor.RED + "You need an axe to chop wood.");
			return;
		}
		// The two high bits of a log's data are its direction.
		String woodType = WoodTypes[(block.getType() == Material.LOG_2 ? 4 : 0) + (block.getData() & 3)];
		// A LOG_2 with data 1 gives index 4 + 1 = 5, "DARK OAK". Hand chopping, allowed when the
		// force-axe flag is off, passes a null tool level.
		MiningHandler.gather(e, worldName, ThisSkill, RPGSkills.WoodTypeData.get(woodType), isAxe ? RPGSkills.ToolLevels.get(hand) : null, RPGSkills.WoodcuttingDoubleDropChance);
	}
}
