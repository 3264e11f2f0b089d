/*
 * Works out how much damage a blocking player's held sword negates and rewards defense experience
 * for it. No event calls it directly; the attack handling does.
 */
package me.ixlaren.skillhandlers;

import me.ixlaren.main.RPGSkills;
import me.ixlaren.otherhandlers.ExperienceSystemHandler;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class DefenseHandler {

	private static final String ThisSkill = "defense";

	/**
	 * AttackHandler subtracts the value returned for a blocking defender. It is 0, with no exp,
	 * unless he holds a sword whose defense level he has.
	 */
	public static double getEventDamage(Player defender) {
		String worldName = ExperienceSystemHandler.checkActiveWorld(defender.getWorld().getName());
		// The item in hand is the key into both DefenseToolLevels and DefenseNegateMap.
		Material sword = defender.getItemInHand().getType();

		if(RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill) && RPGSkills.ActiveWorldNames.contains(worldName)
				&& (defender.hasPermission("rpgskills.skills."+ThisSkill) || !RPGSkills.usePerms) && defender.getGameMode() != GameMode.CREATIVE)
		{
			int currentLevel = ExperienceSystemHandler.convertPlayerExpToLevel(worldName, defender.getUniqueId(), ThisSkill);
			// An item with no entry in DefenseToolLevels counts as no sword at all.
			if(RPGSkills.DefenseToolLevels.get(sword) != null && RPGSkills.DefenseToolLevels.get(sword) <= currentLevel)
			{
				double currentExp = ExperienceSystemHandler.getPlayerExperience(worldName, defender.getUniqueId(), ThisSkill);
				RPGSkills.worldExp.get(worldName).get(defender.getUniqueId()).put(ThisSkill, currentExp + RPGSkills.DefenseBaseExp);
				ExperienceSystemHandler.CheckIfPlayerLeveled(worldName, defender.getUniqueId(), currentLevel, ThisSkill);
				// The old level is used, e.g. negate 2 at level 5 with modifier 0.2 gives 2 +
				// 5*0.2 = 3.
				return RPGSkills.DefenseNegateMap.get(sword) + currentLevel * RPGSkills.DefenseGlobalModifier;
			}
		}
		// Disabled skill, inactive world, missing permission, creative mode or a too-low level all
		// land here.
		return 0;
	}
}
