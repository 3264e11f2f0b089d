/*
 * Runs a shovel break through the shared gathering rules. Only when experience was gained does it
 * roll each configured treasure and, if enabled, turn broken farmland into a farmland item.
 */
package me.ixlaren.skillhandlers;

import java.util.Random;

import me.ixlaren.main.RPGSkills;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class ExcavationHandler implements Listener {
	private final String ThisSkill = "excavation";

	public ExcavationHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * The suppression covers Material.getMaterial(int), which looks items up by numeric id.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onDig(BlockBreakEvent e) {
		Block block = e.getBlock();
		Material hand = e.getPlayer().getItemInHand().getType();
		String worldName = MiningHandler.activeWorld(e, ThisSkill);
		// Only tools whose material name ends in _SPADE count.
		if (worldName == null || !hand.name().endsWith("_SPADE")) return;
		// A null block entry means no experience, so gather returns false and no treasure rolls. A
		// null tool level skips the tool check. A chance of 0 turns double drops off.
		if (!MiningHandler.gather(e, worldName, ThisSkill, RPGSkills.ExcavBlocksMap.get(block.getType()), RPGSkills.ToolLevels.get(hand), 0)) return;
		if (RPGSkills.ExcavAllowTreasures) {
			Random r = new Random();
			//Each treasure is "<id>,<amount>,<percent>" and rolls on its own
			for (String treasure : RPGSkills.ExcavTreasures) {
				String[] t = treasure.split(",");
				// e.g. a percent of 2.5 drops when nextDouble()*100 falls below 2.5, about once in
				// forty digs.
				if (r.nextDouble() * 100 < Double.parseDouble(t[2])) {
					block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(Material.getMaterial(Integer.parseInt(t[0])), Integer.parseInt(t[1])));
				}
			}
		}
		// Emptying the block first keeps the server from dropping dirt as well.
		if (RPGSkills.ExcavSilkFarmland && block.getType() == Material.SOIL) {
			block.setType(Material.AIR);
			// The item dropped is farmland itself, not the dirt the block would give.
			block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(Material.SOIL));
		}
	}
}
