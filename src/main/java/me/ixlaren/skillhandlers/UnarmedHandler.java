/*
 * Works out the damage value for an unarmed hit and awards unarmed experience, as a static helper
 * that is given the attacker and the target. It checks the world, enabled skill, permission and
 * creative mode, then reads the experience for the target kind from the per-world config. The new
 * total goes into the shared experience map before the level-up check.
 */
package me.ixlaren.skillhandlers;

import me.ixlaren.main.RPGSkills;
import me.ixlaren.main.RPGSkills.ConfigType;
import me.ixlaren.otherhandlers.ExperienceSystemHandler;

import org.bukkit.GameMode;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class UnarmedHandler{
	
	private static final String ThisSkill = "unarmed";
			
	public static double onPlayerPunch(Player player, Entity ent){
		
		String worldName = ExperienceSystemHandler.checkActiveWorld(player.getWorld().getName());
		
		if(RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill))
		{
			if(RPGSkills.ActiveWorldNames.contains(worldName))
			{
				if(player.hasPermission("rpgskills.skills."+ThisSkill) || !RPGSkills.usePerms)
				{
					if(!(player.getGameMode() == GameMode.CREATIVE))
					{
						int currentLevel = ExperienceSystemHandler.convertPlayerExpToLevel(worldName, player.getUniqueId(), ThisSkill);
						double currentExp = ExperienceSystemHandler.getPlayerExperience(worldName, player.getUniqueId(), ThisSkill);
						int ExpGainedFromAttacking;
						double appliedDamage;
					
						// Players and creatures earn different configured amounts. Any other
						// entity returns 0 and gives no experience.
						if(ent instanceof Player)
							ExpGainedFromAttacking = (Integer) RPGSkills.configData.get(worldName).get(ConfigType.UNARMEDEXPPERENTITY).get("Player");
						else if(ent instanceof Creature)
							ExpGainedFromAttacking = (Integer) RPGSkills.configData.get(worldName).get(ConfigType.UNARMEDEXPPERENTITY).get("Mob");
						else
							return 0;

						// The returned value is the world's single global modifier stored under
						// key 0, and it does not change with the player's level.
						appliedDamage = (Double) RPGSkills.configData.get(worldName).get(ConfigType.UNARMEDGLOBALMODIFIER).get(0);
					
						RPGSkills.worldExp.get(worldName).get(player.getUniqueId()).put(ThisSkill, (currentExp + ExpGainedFromAttacking));
					
						ExperienceSystemHandler.CheckIfPlayerLeveled(worldName, player.getUniqueId(), currentLevel, ThisSkill);
						return appliedDamage;
					}
				}
			}
		}
		// 0 is returned whenever any of the gates fails.
		return 0;
	}
	
}
