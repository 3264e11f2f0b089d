/*
 * Turns a sneaking right-click on a block, while holding a configured material, into spawned
 * animals and summoning experience. The listener registers itself in its constructor. Each
 * interact event must pass the world, enabled-skill, permission, creative-mode and cancellation
 * checks before anything happens. getSummoned maps the held material to an entity type through
 * that type's comma-separated property string in the per-world config, and the handler parses the
 * same string for cost, count, required level and experience. Experience is written straight into
 * the shared per-world map and then checked for a level-up.
 */
package me.ixlaren.skillhandlers;

import me.ixlaren.main.RPGSkills;
import me.ixlaren.main.RPGSkills.ConfigType;
import me.ixlaren.otherhandlers.ExperienceSystemHandler;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SummoningHandler implements Listener{
	
	private final String ThisSkill = "summoning";
	
	/**
	 * Only these types are searched by getSummoned, in this order, so if two share a material the
	 * earlier one wins. Each needs a property entry for the world, since its string is split with
	 * no null check.
	 */
	EntityType[] MobTypes = {EntityType.CHICKEN, EntityType.COW, EntityType.HORSE, EntityType.MUSHROOM_COW, EntityType.OCELOT, EntityType.PIG, EntityType.RABBIT, EntityType.WOLF};
	
	public SummoningHandler(RPGSkills plugin)
	{
		// Registering here means constructing the handler is all it takes for it to start
		// receiving interact events.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onPlayerItemSpawn(PlayerInteractEvent e)
	{
		Player player = e.getPlayer();
		// The name returned here is the key used for every per-world map read below.
		String worldName = ExperienceSystemHandler.checkActiveWorld(player.getWorld().getName());
		
		if(RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill))
		{
			if(RPGSkills.ActiveWorldNames.contains(worldName))
			{
				if(player.hasPermission("rpgskills.skills."+ThisSkill) || !RPGSkills.usePerms)
				{
					if(!(player.getGameMode() == GameMode.CREATIVE))
					{
						if(!(e.isCancelled()))
						{
							// The lookup runs for every interaction that passes the gates, before
							// the action and sneaking tests.
							EntityType summoned = getSummoned(worldName, player.getItemInHand().getType());
							
							if(e.getAction() == Action.RIGHT_CLICK_BLOCK && player.isSneaking() && (player.getItemInHand() != null) && summoned != null)
							{
								// Property data: material id, amount required, amount summoned, level required, exp gained
								Material material = Material.getMaterial(Integer.valueOf( ((String) RPGSkills.configData.get(worldName).get(ConfigType.SUMMONINGPROPERTYDATA).get(summoned)).split(",")[0]));
								// For an entry with fields id,3,2,5,10, three items are taken, two
								// mobs spawn, level 5 is needed and 10 experience is added per
								// spawn.
								int amountReq = Integer.valueOf( ((String) RPGSkills.configData.get(worldName).get(ConfigType.SUMMONINGPROPERTYDATA).get(summoned)).split(",")[1]);
								int summonedAmount = Integer.valueOf( ((String) RPGSkills.configData.get(worldName).get(ConfigType.SUMMONINGPROPERTYDATA).get(summoned)).split(",")[2]);
								int levelRequired = Integer.valueOf( ((String) RPGSkills.configData.get(worldName).get(ConfigType.SUMMONINGPROPERTYDATA).get(summoned)).split(",")[3]);
								int ExpGainedFromSummoning = Integer.valueOf( ((String) RPGSkills.configData.get(worldName).get(ConfigType.SUMMONINGPROPERTYDATA).get(summoned)).split(",")[4]);
								
								int currentLevel = ExperienceSystemHandler.convertPlayerExpToLevel(worldName, player.getUniqueId(), ThisSkill);
								double currentExp = ExperienceSystemHandler.getPlayerExperience(worldName, player.getUniqueId(), ThisSkill);
								
								// The material test repeats the match made by getSummoned, so the
								// held amount and the level are what actually decide here.
								if((player.getItemInHand().getType() == material) && (player.getItemInHand().getAmount() >= amountReq) && (currentLevel >= levelRequired))
								{
									// The held stack is replaced by a new stack of the same type,
									// reduced by the cost. For example, 5 held with 3 required
									// leaves 2.
									player.setItemInHand(new ItemStack(player.getItemInHand().getType(), player.getItemInHand().getAmount() - amountReq));
									
									for(int i = 0 ; i < summonedAmount ; i++)
									{
										// Each mob spawns one block above the clicked block's
										// location.
										LivingEntity le = player.getWorld().spawnCreature(e.getClickedBlock().getLocation().add(0, 1, 0), summoned);
										
										// Ocelots and wolves get the player as their owner, while
										// the other types spawn untamed.
										switch (summoned) 
										{
										case OCELOT:
											if(le instanceof Tameable)
											{
												Tameable t = (Tameable) le;
												t.setOwner(player);
											}
										case WOLF:
											if(le instanceof Tameable)
											{
												Tameable t = (Tameable) le;
												t.setOwner(player);
											}
											break;
										default:
											break;
										}
											
										RPGSkills.worldExp.get(worldName).get(player.getUniqueId()).put(ThisSkill, (currentExp + ExpGainedFromSummoning));
										// The level-up check compares against the level before
										// this write, so a level-up is announced once.
										ExperienceSystemHandler.CheckIfPlayerLeveled(worldName, player.getUniqueId(), currentLevel, ThisSkill);
										// Refreshing the level gives the next iteration's level-up
										// check the level reached so far.
										currentLevel = ExperienceSystemHandler.convertPlayerExpToLevel(worldName, player.getUniqueId(), ThisSkill);
									}
								}
								else
								{
									// Only a level shortfall is reported, so holding too few items
									// gives no message.
									if(currentLevel < levelRequired)
									{
										player.sendMessage(ChatColor.RED+"You need to be level "+levelRequired+" to summon "+summoned+".");
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the first type in MobTypes whose configured material id equals the held material, or
	 * null when none does. With null, the handler ignores the click.
	 */
	private EntityType getSummoned(String worldName, Material material)
	{
		for(EntityType type : MobTypes)
		{
			String[] data = ((String) RPGSkills.configData.get(worldName).get(ConfigType.SUMMONINGPROPERTYDATA).get(type)).split(",");
			Material dataM = Material.getMaterial(Integer.valueOf(data[0]));
			if(material == dataM)
			{
				return type;
			}
		}
		return null;
	}
	
}
