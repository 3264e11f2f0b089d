package me.ixlaren.otherhandlers;

import me.ixlaren.main.RPGSkills;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.scoreboard.Team;

public class TeamsHandler implements Listener {

	public TeamsHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * LOWEST runs before AttackHandler and ArcheryHandler, which skip a cancelled hit, so
	 * teammates gain no exp from each other. An arrow counts as a hit by its shooter.
	 */
	@EventHandler(priority=EventPriority.LOWEST)
	public void onEntityDamageByEntity(EntityDamageByEntityEvent e)
	{
		Entity damager = e.getDamager() instanceof Arrow ? ((Arrow) e.getDamager()).getShooter() : e.getDamager();
		String worldName = ExperienceSystemHandler.checkActiveWorld(e.getEntity().getWorld().getName());

		if(damager instanceof Player && e.getEntity() instanceof Player && RPGSkills.ActiveWorldNames.contains(worldName) && !e.isCancelled())
		{
			Team team = ((Player) damager).getScoreboard().getPlayerTeam((Player) damager);
			if(team != null && team.hasPlayer((Player) e.getEntity()))
				e.setCancelled(true);
		}
	}
}
