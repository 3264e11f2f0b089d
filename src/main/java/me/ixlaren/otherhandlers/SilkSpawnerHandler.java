/*
 * Drops a spawner item when a player breaks a spawner with a Silk Touch tool while the mining
 * skill counts for him in that world.
 */
package me.ixlaren.otherhandlers;

import me.ixlaren.main.RPGSkills;
import me.ixlaren.skillhandlers.MiningHandler;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class SilkSpawnerHandler implements Listener {

	public SilkSpawnerHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onSpawnerBreak(BlockBreakEvent e) {
		// activeWorld returns null for a break already cancelled, so a refused break drops no
		// spawner.
		if (RPGSkills.isSilkSpawnersEnabled && e.getBlock().getType() == Material.MOB_SPAWNER && MiningHandler.activeWorld(e, "mining") != null
				&& e.getPlayer().getItemInHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
			e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.MOB_SPAWNER));
		}
	}
}
