package me.ixlaren.skillhandlers;

import java.util.Random;

import me.ixlaren.main.RPGSkills;
import me.ixlaren.otherhandlers.BlockPlaceHandler;
import me.ixlaren.otherhandlers.ExperienceSystemHandler;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class MiningHandler implements Listener {
	private final String ThisSkill = "mining";

	public MiningHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onMine(BlockBreakEvent e) {
		Material hand = e.getPlayer().getItemInHand().getType();
		String worldName = activeWorld(e, ThisSkill);
		if (worldName != null && hand.name().endsWith("_PICKAXE")) {
			gather(e, worldName, ThisSkill, RPGSkills.miningBlocksMap.get(e.getBlock().getType()), RPGSkills.ToolLevels.get(hand), RPGSkills.MiningDoubleDropChance);
		}
	}

	/**
	 * The world's name when the skill counts for this break (enabled, active world, permission,
	 * not creative, not cancelled), else null.
	 */
	public static String activeWorld(BlockBreakEvent e, String skill) {
		Player player = e.getPlayer();
		String worldName = ExperienceSystemHandler.checkActiveWorld(player.getWorld().getName());
		if (RPGSkills.isSkillEnabled.get(worldName).get(skill) && RPGSkills.ActiveWorldNames.contains(worldName) && !e.isCancelled()
				&& player.getGameMode() != GameMode.CREATIVE && (player.hasPermission("rpgskills.skills." + skill) || !RPGSkills.usePerms)) return worldName;
		return null;
	}

	/**
	 * Shared by mining, woodcutting and excavation. data is the block's "<level>,<exp>" (null when
	 * the block gives nothing); a tool or block above the player's level cancels the break. Answers
	 * whether experience was gained.
	 */
	static boolean gather(BlockBreakEvent e, String worldName, String skill, String data, Integer toolLevel, double doubleDropChance) {
		if (data == null) return false;
		Player player = e.getPlayer();
		Block block = e.getBlock();
		String[] levelExp = data.split(",");
		int blockLevel = Integer.parseInt(levelExp[0]);
		double currentExp = ExperienceSystemHandler.getPlayerExperience(worldName, player.getUniqueId(), skill);
		int currentLevel = ExperienceSystemHandler.convertPlayerExpToLevel(worldName, player.getUniqueId(), skill);
		String refusal = (toolLevel != null && toolLevel > currentLevel) ? "You need to be level " + toolLevel + " to use this tool."
				: blockLevel > currentLevel ? "You need to be level " + blockLevel + " to break this block." : null;
		if (refusal != null) {
			e.setCancelled(true);
			player.sendMessage(ChatColor.RED + refusal);
			return false;
		}
		if (BlockPlaceHandler.isBreakingPlayerPlacedBlock(block.getLocation())) return false;
		// The chance is a percentage per level; the server drops the block's usual drops as well.
		if (new Random().nextDouble() * 100 < doubleDropChance * currentLevel) {
			for (ItemStack drop : block.getDrops()) block.getWorld().dropItemNaturally(block.getLocation(), drop);
		}
		RPGSkills.worldExp.get(worldName).get(player.getUniqueId()).put(skill, currentExp + Integer.parseInt(levelExp[1]));
		ExperienceSystemHandler.CheckIfPlayerLeveled(worldName, player.getUniqueId(), currentLevel, skill);
		return true;
	}
}
