/*
 * Sets the damage of an arrow a player shoots into a player or creature from the shooter's archery
 * level, and gives archery experience for the hit.
 */
package me.ixlaren.skillhandlers;

import me.ixlaren.main.RPGSkills;
import me.ixlaren.otherhandlers.ExperienceSystemHandler;

import org.bukkit.GameMode;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class ArcheryHandler implements Listener {

	private final String ThisSkill = "archery";

	public ArcheryHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * AttackHandler runs later and applies a blocking target's defense to the damage set here.
	 */
	@EventHandler
	public void onArrowHit(EntityDamageByEntityEvent e)
	{
		// The shooter, not the arrow, decides the world, level and experience.
		if(e.getDamager() instanceof Arrow && ((Arrow) e.getDamager()).getShooter() instanceof Player
				&& (e.getEntity() instanceof Player || e.getEntity() instanceof Creature))
		{
			Player player = (Player) ((Arrow) e.getDamager()).getShooter();
			String worldName = ExperienceSystemHandler.checkActiveWorld(player.getWorld().getName());

			// isSkillEnabled is read before the active-world check, so it needs an entry for any
			// world where such a hit happens.
			if(RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill) && RPGSkills.ActiveWorldNames.contains(worldName) && !e.isCancelled()
					&& (player.hasPermission("rpgskills.skills."+ThisSkill) || !RPGSkills.usePerms) && player.getGameMode() != GameMode.CREATIVE)
			{
				// The level is taken before experience is added, so both the damage and the
				// level-up check use the old level.
				int currentLevel = ExperienceSystemHandler.convertPlayerExpToLevel(worldName, player.getUniqueId(), ThisSkill);
				double currentExp = ExperienceSystemHandler.getPlayerExperience(worldName, player.getUniqueId(), ThisSkill);
				// Experience per hit depends only on the target kind, keyed "Player" or "Mob".
				int ExpGainedFromShooting = RPGSkills.ArcheryExpPerEntity.get(e.getEntity() instanceof Player ? "Player" : "Mob");

				// Replaces the vanilla damage, e.g. bow damage 4 at level 10 with modifier 1 gives
				// 4 + 10*1 = 14.
				e.setDamage(RPGSkills.ArcheryBowDamage + currentLevel * RPGSkills.ArcheryGlobalModifier);
				RPGSkills.worldExp.get(worldName).get(player.getUniqueId()).put(ThisSkill, currentExp + ExpGainedFromShooting);
				ExperienceSystemHandler.CheckIfPlayerLeveled(worldName, player.getUniqueId(), currentLevel, ThisSkill);
			}
		}
	}
}
