/*
 * Gives fishing experience for each fish caught. When vanilla fishing is off, it may also swap the
 * hooked item for a configured treasure or junk item, or drop one beside it.
 */
package me.ixlaren.skillhandlers;

import java.util.ArrayList;
import java.util.Random;

import me.ixlaren.main.RPGSkills;
import me.ixlaren.otherhandlers.ExperienceSystemHandler;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;

public class FishingHandler implements Listener {

	private final String ThisSkill = "fishing";

	public FishingHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onPlayerFish(PlayerFishEvent e) {
		Player player = e.getPlayer();
		String worldName = ExperienceSystemHandler.checkActiveWorld(player.getWorld().getName());

		if (RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill) && RPGSkills.ActiveWorldNames.contains(worldName)) {
			if (player.hasPermission("rpgskills.skills." + ThisSkill) || !RPGSkills.usePerms) {
				// Only the CAUGHT_FISH state counts, so bites, failed reels and hooked entities
				// give nothing.
				if (player.getGameMode() != GameMode.CREATIVE && !e.isCancelled() && e.getState() == PlayerFishEvent.State.CAUGHT_FISH) {
					// The level is taken before experience is added so CheckIfPlayerLeveled sees
					// the change.
					int currentLevel = ExperienceSystemHandler.convertPlayerExpToLevel(worldName, player.getUniqueId(), ThisSkill);
					double currentExp = ExperienceSystemHandler.getPlayerExperience(worldName, player.getUniqueId(), ThisSkill);

					if (!RPGSkills.FishingVanillaEnabled) {
						Random r = new Random();
						// found stays null when both rolls fail, leaving the vanilla catch alone.
						ArrayList<String> found = null;
						// Treasure rolls first and junk gets its own roll only on a miss, e.g. 10
						// and 30 give junk 0.9*0.3 = 27% and nothing extra 63%.
						if (r.nextInt(100) < RPGSkills.FishingTreasureChance) {
							found = RPGSkills.FishingTreasures;
						} else if (r.nextInt(100) < RPGSkills.FishingJunkChance) {
							found = RPGSkills.FishingJunk;
						}
						if (found != null) {
							// An entry is "<id>,<amount>".
							String[] data = found.get(r.nextInt(found.size())).split(",");
							ItemStack item = new ItemStack(Material.getMaterial(Integer.valueOf(data[0])), Integer.valueOf(data[1]));
							// The cast assumes the caught entity is an item lying at the hook.
							Item caught = (Item) e.getCaught();
							// Parallel mode keeps the vanilla catch and drops the extra item at
							// its spot; otherwise the hooked item becomes the new one.
							if (RPGSkills.FishingVanillaParallelEnabled) {
								caught.getWorld().dropItemNaturally(caught.getLocation(), item);
							} else {
								caught.setItemStack(item);
							}
						}
					}
					// Experience is given whether or not a custom item came up, and also with
					// vanilla fishing on.
					RPGSkills.worldExp.get(worldName).get(player.getUniqueId()).put(ThisSkill, (currentExp + RPGSkills.FishingBaseExp));
					ExperienceSystemHandler.CheckIfPlayerLeveled(worldName, player.getUniqueId(), currentLevel, ThisSkill);
				}
			}
		}
	}
}
