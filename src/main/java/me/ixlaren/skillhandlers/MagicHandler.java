package me.ixlaren.skillhandlers;

import static org.bukkit.potion.PotionEffectType.*;

import java.util.HashMap;
import java.util.List;

import me.ixlaren.main.RPGSkills;
import me.ixlaren.otherhandlers.ExperienceSystemHandler;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Casts the spells of a spell book with the wand. What a spell does follows from its ten values,
 * in SpellPropertyTypes order; a value the spell does not set is the text "null".
 */
public class MagicHandler implements Listener
{
	private final String ThisSkill = "magic";

	// The potion effect that each spell with a Duration gives.
	private static final HashMap<String, PotionEffectType> SpellEffects = new HashMap<String, PotionEffectType>();
	static
	{
		String[] spells = {"SNARE","ENTANGLE","BIND","EYELESS","CONFUSE","CURSE","VULNERABILITY","DECAY","POISON","REGENERATION","NIGHTVISION","GILLS","VANISH","HEAL","HEALOTHER","HEALGROUP","HASTE","RESISTFIRE"};
		PotionEffectType[] effects = {SLOW, SLOW, SLOW, BLINDNESS, CONFUSION, WEAKNESS, WEAKNESS, WITHER, POISON, REGENERATION, NIGHT_VISION, WATER_BREATHING, INVISIBILITY, HEAL, HEAL, HEAL, FAST_DIGGING, FIRE_RESISTANCE};
		for(int i = 0; i < spells.length; i++)
		{
			SpellEffects.put(spells[i], effects[i]);
		}
	}

	public MagicHandler(RPGSkills plugin)
	{
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * Holding the wand, a right click casts the first spell of the spell book, a left click the
	 * second.
	 */
	@EventHandler
	public void onPlayerCast(PlayerInteractEvent e)
	{
		Player player = e.getPlayer();
		String worldName = ExperienceSystemHandler.checkActiveWorld(player.getWorld().getName());

		if(RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill))
		{
			if(RPGSkills.ActiveWorldNames.contains(worldName))
			{
				if(player.hasPermission("rpgskills.skills."+ThisSkill) || !RPGSkills.usePerms)
				{
					if(!(player.getGameMode() == GameMode.CREATIVE))
					{
						// A click at the air comes cancelled, as there is no block to use.
						if((!(e.isCancelled()) || e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_AIR) && player.getItemInHand().getTypeId() == RPGSkills.MagicWandID && e.getAction() != Action.PHYSICAL)
						{
							List<String> spells = getSpells(player);
							int index = (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) ? 0 : 1;
							if(spells != null && spells.size() > index)
							{
								cast(worldName, player, spells.get(index));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A spell needs its Level, its MP cost and its Bones Required. Bones become Yield items of
	 * Material; a bolt flies and acts on what it hits; a spell with a Radius acts on the living
	 * entities within it (a group spell on the caster too); any other spell acts on the caster.
	 */
	private void cast(String worldName, Player player, String spell)
	{
		String[] values = RPGSkills.MagicSpellPropertyData.get(spell).split(",");
		String[] expData = RPGSkills.MagicExpPropertyData.get(spell).split(",");
		int currentLevel = ExperienceSystemHandler.convertPlayerExpToLevel(worldName, player.getUniqueId(), ThisSkill);
		double currentExp = ExperienceSystemHandler.getPlayerExperience(worldName, player.getUniqueId(), ThisSkill);
		int currentMP = ExperienceSystemHandler.getCurrentPlayerMP(player);
		int cost = Integer.valueOf(expData[1]);
		int bones = (int) value(values, 4);
		double radius = value(values, 8);

		if(currentLevel < value(values, 6))
		{
			player.sendMessage(ChatColor.RED+"You need to be level "+(int) value(values, 6)+" to cast "+spell+".");
		}
		else if(currentMP < cost)
		{
			player.sendMessage(ChatColor.RED+"You need "+cost+" MP to cast "+spell+".");
		}
		else if(!player.getInventory().contains(Material.BONE, bones))
		{
			player.sendMessage(ChatColor.RED+"You need "+bones+" bones to cast "+spell+".");
		}
		else
		{
			RPGSkills.playerMagicPoints.put(player.getName(), currentMP - cost);
			RPGSkills.worldExp.get(worldName).get(player.getUniqueId()).put(ThisSkill, currentExp + Integer.valueOf(expData[0]));
			ExperienceSystemHandler.CheckIfPlayerLeveled(worldName, player.getUniqueId(), currentLevel, ThisSkill);

			if(bones > 0)
			{
				player.getInventory().removeItem(new ItemStack(Material.BONE, bones));
				player.getInventory().addItem(new ItemStack(Material.getMaterial((int) value(values, 7)), (int) value(values, 9)));
			}
			else if(spell.endsWith("BOLT"))
			{
				RPGSkills.SpellProjectileUUIDs.put(player.launchProjectile(Snowball.class).getUniqueId(), spell);
			}
			else if(radius > 0)
			{
				for(Entity ent : player.getNearbyEntities(radius, radius, radius))
				{
					if(ent instanceof LivingEntity)
					{
						LivingEntity target = (LivingEntity) ent;
						if(value(values, 0) > 0)
						{
							target.damage(value(values, 0), player);
						}
						affect(target, spell, values, target.getLocation().toVector().subtract(player.getLocation().toVector()));
					}
				}
				if(spell.endsWith("GROUP"))
				{
					affect(player, spell, values, player.getLocation().getDirection());
				}
			}
			else
			{
				affect(player, spell, values, player.getLocation().getDirection());
			}
		}
	}

	/**
	 * A bolt that hits a living entity deals the spell's Damage and acts on it.
	 */
	@EventHandler
	public void onSpellHit(EntityDamageByEntityEvent e)
	{
		String spell = RPGSkills.SpellProjectileUUIDs.get(e.getDamager().getUniqueId());
		if(spell != null && e.getEntity() instanceof LivingEntity && !e.isCancelled())
		{
			String[] values = RPGSkills.MagicSpellPropertyData.get(spell).split(",");
			e.setDamage(value(values, 0));
			affect((LivingEntity) e.getEntity(), spell, values, e.getDamager().getVelocity());
		}
	}

	@EventHandler
	public void onSpellLand(ProjectileHitEvent e)
	{
		RPGSkills.SpellProjectileUUIDs.remove(e.getEntity().getUniqueId());
	}

	/**
	 * Push and Lift throw the target away along the direction, Fire Ticks sets it burning (0 puts
	 * it out), a Duration gives it the spell's potion effect for that many seconds.
	 */
	private void affect(LivingEntity target, String spell, String[] values, Vector direction)
	{
		if(value(values, 1) > 0 || value(values, 2) > 0)
		{
			// With no horizontal direction there is nowhere sideways to push.
			Vector sideways = direction.setY(0).length() > 0 ? direction.normalize() : direction;
			target.setVelocity(sideways.multiply(value(values, 1)).setY(value(values, 2)));
		}
		if(!values[5].equals("null"))
		{
			target.setFireTicks((int) value(values, 5));
		}
		if(value(values, 3) > 0)
		{
			target.addPotionEffect(new PotionEffect(SpellEffects.get(spell), (int) value(values, 3) * 20, 0));
		}
	}

	/**
	 * The spells of the first spell book in the player's inventory.
	 */
	private List<String> getSpells(Player player)
	{
		for(ItemStack item : player.getInventory().getContents())
		{
			if(item != null && item.getType() == Material.BOOK && (ChatColor.YELLOW+"Spell Book").equals(item.getItemMeta().getDisplayName()))
			{
				return item.getItemMeta().getLore();
			}
		}
		return null;
	}

	private double value(String[] values, int index)
	{
		return values[index].equals("null") ? 0 : Double.valueOf(values[index]);
	}
}
