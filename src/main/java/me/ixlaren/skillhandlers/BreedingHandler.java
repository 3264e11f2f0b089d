/*
 * Awards breeding experience and bonus offspring when one player has fed both parents of a birth.
 * onPlayerBreedAttempt records, in the shared map RPGSkills.BreedingEventData, which player fed
 * each breedable animal with a food its species accepts. onCreatureSpawnFromBreeding later finds
 * tagged entities beside the newborn and removes their tags. When two tags name the same player,
 * it spawns extra babies through getExtraChildren and adds experience. A feeding must therefore be
 * seen by the interact handler before the birth for any reward to follow.
 */
package me.ixlaren.skillhandlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import me.ixlaren.main.RPGSkills;
import me.ixlaren.otherhandlers.ExperienceSystemHandler;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class BreedingHandler implements Listener {

	/**
	 * Key used for the skill-enabled map, the permission node and the stored experience entries.
	 */
	private final String ThisSkill = "breeding";

	/**
	 * Registers itself with the plugin manager, so constructing one instance is enough to receive
	 * both events.
	 */
	public BreedingHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onCreatureSpawnFromBreeding(CreatureSpawnEvent e) {

		if (e.getSpawnReason() == CreatureSpawnEvent.SpawnReason.BREEDING) {

			// Parents are found only within 0.8 blocks horizontally and 0.5 blocks vertically of
			// the newborn.
			List<Entity> nearByEnt = e.getEntity().getNearbyEntities(0.8, .5, 0.8);
			List<UUID> playerOfParents = new ArrayList<UUID>();
			UUID player = null;
			String worldName = ExperienceSystemHandler.checkActiveWorld(e.getEntity().getWorld().getName());
			boolean isSame = false;
			// The breeding entry for the mob type is a comma-separated string, and field index 2
			// is the experience reward, so an entry "2,10,15" gives 15.
			int ExpGainedFromBreeding = Integer.valueOf(((String) RPGSkills.configData.get(worldName).get(RPGSkills.ConfigType.BREEDINGMOBTYPEDATA).get(e.getEntityType())).split(",")[2]);			

			// parents that were fed by a player are tracked in BreedingEventData
			for (int i = 0; i < nearByEnt.size(); i++) {
				if (nearByEnt.size() >= 1) {
					if (RPGSkills.BreedingEventData.containsKey(nearByEnt.get(i).getUniqueId())) {
						player = RPGSkills.BreedingEventData.get(nearByEnt.get(i).getUniqueId());
						// isSame keeps only the result for the last tagged parent found.
						isSame = nearByEnt.get(i).getType() == e.getEntity().getType();						
						playerOfParents.add(player);
						// Tags are removed once consumed, so a later birth nearby cannot count
						// them again.
						RPGSkills.BreedingEventData.remove(nearByEnt.get(i).getUniqueId());
					}
				}
			}
			// player is the feeder of the last tagged parent found, or null if none was tagged.
			int currentLevel = ExperienceSystemHandler.convertPlayerExpToLevel(worldName, player, ThisSkill);
			double currentExp = ExperienceSystemHandler.getPlayerExperience(worldName, player, ThisSkill);

			// Rewards only when exactly two tagged parents were found, both fed by the same player
			// and the last one of the newborn's type; one or three tags give nothing.
			if (playerOfParents.size() == 2 && playerOfParents.get(0).equals(playerOfParents.get(1)) && isSame) {
				int extraChildren = getExtraChildren(worldName, e.getEntityType(), currentLevel);
				for (int i = 0; i < extraChildren; i++) {
					// Each extra child spawns at the birth location as a baby of the same type.
					Ageable extraChild = (Ageable) e.getEntity().getWorld().spawnCreature(e.getLocation(), e.getEntityType());
					extraChild.setBaby();
				}
				// Adds the reward to the stored experience, then CheckIfPlayerLeveled compares
				// against the level captured before the gain.
				RPGSkills.worldExp.get(worldName).get(player).put(ThisSkill, (currentExp + ExpGainedFromBreeding));
				ExperienceSystemHandler.CheckIfPlayerLeveled(worldName, player, currentLevel, ThisSkill);				
			}

		} else {
			return;
		}
	}

	@EventHandler
	public void onPlayerBreedAttempt(PlayerInteractEntityEvent e) {
		Player player = e.getPlayer();

		String worldName = ExperienceSystemHandler.checkActiveWorld(player.getWorld().getName());

		// Tagging happens only in worlds where the skill is enabled and active, for permitted
		// players or when permissions are off, and never in creative mode.
		if (RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill) && RPGSkills.ActiveWorldNames.contains(worldName)) {
			if (player.hasPermission("rpgskills.skills." + ThisSkill) || !RPGSkills.usePerms) {
				if (e.getPlayer().getGameMode() != GameMode.CREATIVE) {
					if (!e.isCancelled() && e.getRightClicked() instanceof Ageable) {
						EntityType entityType = e.getRightClicked().getType();
						Ageable ageable = (Ageable) e.getRightClicked();

						// Only animals able to breed are tagged; each case checks the food that
						// species accepts, and wolves, ocelots and horses must also be tamed.
						if (ageable.canBreed()) {
							switch (entityType) {

							case PIG:
								if (player.getItemInHand().getType() == Material.CARROT_ITEM) {
									RPGSkills.BreedingEventData.put(e.getRightClicked().getUniqueId(), player.getUniqueId());
								}
								break;

							case SHEEP:
								if (player.getItemInHand().getType() == Material.WHEAT) {
									RPGSkills.BreedingEventData.put(e.getRightClicked().getUniqueId(), player.getUniqueId());
								}
								break;

							case COW:
								if (player.getItemInHand().getType() == Material.WHEAT) {
									RPGSkills.BreedingEventData.put(e.getRightClicked().getUniqueId(), player.getUniqueId());
								}
								break;

							case CHICKEN:
								if (player.getItemInHand().getType() == Material.SEEDS) {
									RPGSkills.BreedingEventData.put(e.getRightClicked().getUniqueId(), player.getUniqueId());
								}
								break;

							// Wolves accept any raw or cooked meat listed in isFood.
							case WOLF:
								Tameable tame = (Tameable) e.getRightClicked();
								if (isFood(player.getItemInHand().getType()) && tame.isTamed()) {
									RPGSkills.BreedingEventData.put(e.getRightClicked().getUniqueId(), player.getUniqueId());
								}
								break;

							case MUSHROOM_COW:
								if (player.getItemInHand().getType() == Material.WHEAT) {
									RPGSkills.BreedingEventData.put(e.getRightClicked().getUniqueId(), player.getUniqueId());
								}
								break;
							case OCELOT:
	
								Tameable ocelot = (Tameable) e.getRightClicked();
	
								if (player.getItemInHand().getType() == Material.RAW_FISH && ocelot.isTamed()) {
									RPGSkills.BreedingEventData.put(e.getRightClicked().getUniqueId(), player.getUniqueId());
								}
								break;
							case HORSE:
								Tameable horse = (Tameable) e.getRightClicked();
								if ((player.getItemInHand().getType() == Material.GOLDEN_APPLE
										|| player.getItemInHand().getType() == Material.GOLDEN_CARROT) && horse.isTamed()) {
									RPGSkills.BreedingEventData.put(e.getRightClicked().getUniqueId(), player.getUniqueId());
								}
								break;
							case RABBIT:
								if (player.getItemInHand().getType() == Material.YELLOW_FLOWER
										|| player.getItemInHand().getType() == Material.CARROT_ITEM
										|| player.getItemInHand().getType() == Material.GOLDEN_CARROT) {
									RPGSkills.BreedingEventData.put(e.getRightClicked().getUniqueId(), player.getUniqueId());
								}
								break;
	
							// Other ageable types are never tagged, so their births give no
							// reward.
							default:
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reads index 0 as the maximum number of extra children and index 1 as the base chance, from
	 * the same comma-separated entry used for experience.
	 */
	private int getExtraChildren(String worldName, EntityType entType, int currentLevel) {

		int extraChildren = Integer.valueOf(((String) RPGSkills.configData.get(worldName).get(RPGSkills.ConfigType.BREEDINGMOBTYPEDATA).get(entType)).split(",")[0]);
		int baseChance = Integer.valueOf(((String) RPGSkills.configData.get(worldName).get(RPGSkills.ConfigType.BREEDINGMOBTYPEDATA).get(entType)).split(",")[1]);
		Random r = new Random();

		// Every two levels adds one point. For base 10 at level 31, successChance is 25, so a roll
		// of 0 to 99 succeeds with 26% odds.
		int successChance = baseChance + (currentLevel / 2);
		int roll = r.nextInt(100);
		// A roll above successChance yields no extra child; otherwise the result lies between 1
		// and the maximum, so a maximum of 3 gives 1, 2 or 3, and the maximum must be at least 1.
		if (roll > successChance) {
			return 0;
		} else {
			return r.nextInt(extraChildren) + 1;
		}
	}

	/**
	 * Lists the raw and cooked meats that count as wolf breeding food.
	 */
	private boolean isFood(Material item) {
		Material[] foods = new Material[] { Material.RAW_BEEF, Material.RAW_CHICKEN, Material.RAW_FISH, 
				Material.RABBIT, Material.PORK, Material.MUTTON, Material.COOKED_BEEF, Material.COOKED_CHICKEN, 
				Material.COOKED_MUTTON, Material.GRILLED_PORK, Material.COOKED_RABBIT
		};

		for (Material m : foods) {
			if (item == m) {
				return true;
			}
		}
		return false;
	}
}
