/*
 * Gates crafting of spawn eggs by eggcrafting level and rewards experience for each craft allowed.
 * The crafted egg is matched to every configured entity type by id. Each match then either cancels
 * the craft with a message or adds that type's experience.
 */
package me.ixlaren.skillhandlers;

import me.ixlaren.main.RPGSkills;
import me.ixlaren.otherhandlers.ExperienceSystemHandler;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

public class EggCraftingHandler implements Listener {

	private final String ThisSkill = "eggcrafting";

	public EggCraftingHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onEggCraft(CraftItemEvent e) {
		ItemStack egg = e.getRecipe().getResult();
		// Clicks by non-players and recipes for anything but eggs leave the event untouched.
		if (!(e.getWhoClicked() instanceof Player) || egg.getType() != Material.MONSTER_EGG) {
			return;
		}
		Player player = (Player) e.getWhoClicked();
		String worldName = ExperienceSystemHandler.checkActiveWorld(player.getWorld().getName());

		// isSkillEnabled is read before the active-world check, so every world where eggs are
		// crafted needs an entry.
		if (RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill) && RPGSkills.ActiveWorldNames.contains(worldName)) {
			if (player.hasPermission("rpgskills.skills." + ThisSkill) || !RPGSkills.usePerms) {
				if (player.getGameMode() != GameMode.CREATIVE && !e.isCancelled()) {
					// The egg's data is the mob's type id; its entry is "<level>,<exp>".
					for (EntityType type : RPGSkills.EggCraftingPropertyData.keySet()) {
						// The loop does not stop at a match, so each configured type sharing the
						// egg's id is handled.
						if (type.getTypeId() == egg.getDurability()) {
							String[] data = RPGSkills.EggCraftingPropertyData.get(type).split(",");
							// A malformed level in the configured entry throws
							// NumberFormatException here.
							int levelRequired = Integer.valueOf(data[0]);
							// The level is taken before experience is added so
							// CheckIfPlayerLeveled compares against it.
							int currentLevel = ExperienceSystemHandler.convertPlayerExpToLevel(worldName, player.getUniqueId(), ThisSkill);
							double currentExp = ExperienceSystemHandler.getPlayerExperience(worldName, player.getUniqueId(), ThisSkill);

							// e.g. a requirement of 10 at level 9 cancels the craft, so no egg is
							// made and no experience is given.
							if (currentLevel < levelRequired) {
								e.setCancelled(true);
								player.sendMessage(ChatColor.RED + "You need to be level " + levelRequired + " to craft " + type.toString() + " eggs.");
							} else {
								// Experience is added once per craft event, whatever the stack
								// size.
								RPGSkills.worldExp.get(worldName).get(player.getUniqueId()).put(ThisSkill, (currentExp + Integer.valueOf(data[1])));
								ExperienceSystemHandler.CheckIfPlayerLeveled(worldName, player.getUniqueId(), currentLevel, ThisSkill);
							}
						}
					}
				}
			}
		}
	}
}
