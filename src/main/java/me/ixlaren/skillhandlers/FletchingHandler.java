/*
 * Gives fletching experience for crafting arrows and sets the size of the stack produced from the
 * crafter's level.
 */
package me.ixlaren.skillhandlers;

import me.ixlaren.main.RPGSkills;
import me.ixlaren.otherhandlers.ExperienceSystemHandler;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;

public class FletchingHandler implements Listener {

	private final String ThisSkill = "fletching";

	public FletchingHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onArrowCraft(CraftItemEvent e) {
		// Non-player clickers and recipes that do not yield arrows leave the event untouched.
		if (!(e.getWhoClicked() instanceof Player) || e.getRecipe().getResult().getType() != Material.ARROW) {
			return;
		}
		Player player = (Player) e.getWhoClicked();
		String worldName = ExperienceSystemHandler.checkActiveWorld(player.getWorld().getName());

		// isSkillEnabled is read before the active-world check, so every crafting world needs an
		// entry.
		if (RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill) && RPGSkills.ActiveWorldNames.contains(worldName)) {
			if (player.hasPermission("rpgskills.skills." + ThisSkill) || !RPGSkills.usePerms) {
				if (player.getGameMode() != GameMode.CREATIVE && !e.isCancelled()) {
					// The old level sets the yield, e.g. base 4 at level 25 gives 4 + 25/10 = 6
					// arrows by integer division.
					int currentLevel = ExperienceSystemHandler.convertPlayerExpToLevel(worldName, player.getUniqueId(), ThisSkill);
					double currentExp = ExperienceSystemHandler.getPlayerExperience(worldName, player.getUniqueId(), ThisSkill);
					// One more arrow for every ten levels.
					e.getCurrentItem().setAmount(RPGSkills.FletchingBaseYield + currentLevel / 10);
					// Experience is a flat amount per craft event, however many arrows result.
					RPGSkills.worldExp.get(worldName).get(player.getUniqueId()).put(ThisSkill, (currentExp + RPGSkills.FletchingBaseExp));
					ExperienceSystemHandler.CheckIfPlayerLeveled(worldName, player.getUniqueId(), currentLevel, ThisSkill);
				}
			}
		}
	}
}
