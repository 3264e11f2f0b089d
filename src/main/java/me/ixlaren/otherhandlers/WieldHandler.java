/*
 * Enforces a per-world level requirement in the defense skill before a player may wear armor. Each
 * listener resolves the world with ExperienceSystemHandler.checkActiveWorld and goes on only if
 * the skill and the armor-level option are both on for that world. It then compares the player's
 * level from convertPlayerExpToLevel with the level stored in RPGSkills.configData under the
 * armor's Material. Inventory clicks, drags and dispenser shots are cancelled when the level is
 * too low, while right-click equipping is undone one tick later by removeArmorDelay. isArmor gates
 * each check, and getArmorType depends on it having passed.
 */
package me.ixlaren.otherhandlers;

import me.ixlaren.enums.ArmorType;
import me.ixlaren.main.RPGSkills;
import me.ixlaren.main.RPGSkills.ConfigType;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Dispenser;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class WieldHandler implements Listener
{
	/**
	 * Skill key used both for the enabled lookup and for computing the player's level.
	 */
	private final String ThisSkill = "defense";
	
	/**
	 * Kept so removeArmorDelay can schedule its task under this plugin.
	 */
	Plugin rpgskills;
	public WieldHandler(RPGSkills plugin)
	{
		// Registering here means that creating an instance activates all four handlers.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		this.rpgskills = plugin;
	}
	
	/**
	 * Right-clicking armor in hand equips it directly, so instead of cancelling, the item is
	 * pulled off the player one tick later.
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e)
	{
		Player player = e.getPlayer();
		
		String worldName = ExperienceSystemHandler.checkActiveWorld(player.getWorld().getName());
		// The resolved world name must be a key in both isSkillEnabled and configData, and the
		// skill must have an entry, because the Boolean is unboxed directly.
		if(RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill))
		{
			// The on/off flag is stored as the first element of a list value.
			if((boolean) RPGSkills.configData.get(worldName).get(ConfigType.DEFENSEARMORLEVELSENABLED).get(0))
			{
				if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)
				{
					if(e.getItem() != null && isArmor(e.getItem().getType()))
					{
						int currentLevel = 
								ExperienceSystemHandler.convertPlayerExpToLevel(
								worldName,
								player.getUniqueId(), 
								ThisSkill);
						// The required level is keyed by the exact Material, so every Material
						// that passes isArmor needs an entry; for example, IRON_CHESTPLATE maps to
						// its own level.
						int levelRequiredToEquip = 
								(int) RPGSkills.configData.get(worldName).get(ConfigType.DEFENSEARMORLEVELS).get(e.getItem().getType());
						
						if(currentLevel < levelRequiredToEquip)
						{
							// Splitting on "_" keeps the tier prefix: DIAMOND_HELMET with a
							// requirement of 20 produces "You need to be level 20 to wield DIAMOND
							// armor."
							levelTooLowMessage(player, e.getItem().getType().toString().split("_")[0], levelRequiredToEquip);
							
							removeArmorDelay(player, e.getItem());
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onInventoryDrag(InventoryDragEvent e)
	{
		if(e.getWhoClicked() instanceof Player)
		{
			final Player player = (Player) e.getWhoClicked();
			
			String worldName = ExperienceSystemHandler.checkActiveWorld(player.getWorld().getName());
			if(RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill))
			{
				if((boolean) RPGSkills.configData.get(worldName).get(ConfigType.DEFENSEARMORLEVELSENABLED).get(0))
				{
					// Only the player's own inventory view is checked, since that view holds the
					// armor slots.
					if(e.getInventory().getType() == InventoryType.CRAFTING)
					{
						// Creative players are never restricted.
						if(player.getGameMode() != GameMode.CREATIVE)
						{
							boolean isArmorSlot = false;
							// getOldCursor is the stack that was being dragged, because the cursor
							// has already been spread across the target slots.
							ItemStack item = e.getOldCursor();
							// One target slot index of 36 or more is enough to treat the whole
							// drag as touching armor.
							for(int slot : e.getInventorySlots())
							{
								if(slot >= 36)
									isArmorSlot = true;
							}
							
							if(isArmorSlot && isArmor(item.getType()))
							{
								int currentLevel = 
										ExperienceSystemHandler.convertPlayerExpToLevel(
										worldName,
										player.getUniqueId(), 
										ThisSkill);
								int levelRequiredToEquip = 
										(int) RPGSkills.configData.get(worldName).get(ConfigType.DEFENSEARMORLEVELS).get(item.getType());
								
								if(currentLevel < levelRequiredToEquip)
								{
									levelTooLowMessage(player, item.getType().toString().split("_")[0], levelRequiredToEquip);
									e.setCancelled(true);
								}
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e)
	{
		if(e.getWhoClicked() instanceof Player)
		{
			final Player player = (Player) e.getWhoClicked();
			
			String worldName = ExperienceSystemHandler.checkActiveWorld(player.getWorld().getName());
			// Starts true and is set false only by the level checks below.
			boolean canEquip = true;
			if(RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill))
			{
				if((boolean) RPGSkills.configData.get(worldName).get(ConfigType.DEFENSEARMORLEVELSENABLED).get(0))
				{
					if(e.getInventory().getType() == InventoryType.CRAFTING)
					{
						if(player.getGameMode() != GameMode.CREATIVE)
						{
							// && binds tighter than ||, so this reads: the clicked item is armor,
							// or armor is on the cursor over an armor slot.
							if (e.getCurrentItem() != null && isArmor(e.getCurrentItem().getType()) || 
									(e.getCursor() != null && e.getSlotType() == SlotType.ARMOR) && isArmor(e.getCursor().getType()))
							{
								int currentLevel = 
										ExperienceSystemHandler.convertPlayerExpToLevel(
										worldName,
										player.getUniqueId(), 
										ThisSkill);
								// An empty clicked slot, or armor on the cursor over an armor slot,
								// means the cursor item is being placed, so its material sets the level.
								int levelRequiredToEquip = e.getCurrentItem().getType() == Material.AIR || (e.getSlotType() == SlotType.ARMOR && isArmor(e.getCursor().getType())) ?
										(int) RPGSkills.configData.get(worldName).get(ConfigType.DEFENSEARMORLEVELS).get(e.getCursor().getType()) : 
											(int) RPGSkills.configData.get(worldName).get(ConfigType.DEFENSEARMORLEVELS).get(e.getCurrentItem().getType());
								
								// Taking armor off (armor in an armor slot, empty cursor) is
								// always allowed and skips every check.
								if(isArmor(e.getCurrentItem().getType()) && e.getCursor().getType() == Material.AIR && e.getSlotType() == SlotType.ARMOR)
								{
									return;
								}

								// A shift-click can move armor from the main inventory straight
								// into its armor slot, so the level is checked whatever slot was
								// clicked.
								if(e.isShiftClick())
								{
									if(currentLevel < levelRequiredToEquip)
										canEquip = false;
								}
								
								// A click on an armor slot means an item is placed or swapped
								// there.
								if(e.getSlotType() == SlotType.ARMOR)
								{
									if(currentLevel < levelRequiredToEquip)
										canEquip = false;
								}
								
								if(!canEquip)
								{
									// Uses the same branch as the level lookup, so the message
									// names the cursor armor when it is being placed and the
									// clicked item otherwise.
									String armorType = e.getCurrentItem().getType() == Material.AIR || (e.getSlotType() == SlotType.ARMOR && isArmor(e.getCursor().getType())) ?
											e.getCursor().getType().toString().split("_")[0] : 
												e.getCurrentItem().getType().toString().split("_")[0];
									
									levelTooLowMessage(player, armorType, levelRequiredToEquip);
									e.setCancelled(true);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Dispensers can put armor on a player standing directly in front of them.
	 */
	@EventHandler
	public void onArmorDispense(BlockDispenseEvent e)
	{
		String worldName = ExperienceSystemHandler.checkActiveWorld(e.getBlock().getWorld().getName());
		if(RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill))
		{
			if((boolean) RPGSkills.configData.get(worldName).get(ConfigType.DEFENSEARMORLEVELSENABLED).get(0))
			{
				// The block's MaterialData is read as a Dispenser to get its facing, and the
				// target is the block one step in that direction.
				Dispenser dispenser = (Dispenser) e.getBlock().getState().getData();
				Location relBlockLoc = e.getBlock().getRelative(dispenser.getFacing(), 1).getLocation();
				
				for(Player player : Bukkit.getServer().getOnlinePlayers())
				{
					// Compares block-aligned locations, so any position inside the target block
					// matches.
					if(player.getLocation().getBlock().getLocation().equals(relBlockLoc))
					{
						if(isArmor(e.getItem().getType()))
						{
							// Re-resolves the world from the player, because the level lookup
							// below uses the player's world.
							worldName = ExperienceSystemHandler.checkActiveWorld(player.getWorld().getName());
							int currentLevel = 
									ExperienceSystemHandler.convertPlayerExpToLevel(
									worldName,
									player.getUniqueId(), 
									ThisSkill);
							int levelRequiredToEquip = 
									(int) RPGSkills.configData.get(worldName).get(ConfigType.DEFENSEARMORLEVELS).get(e.getItem().getType());
							
							if(currentLevel < levelRequiredToEquip)
							{
								levelTooLowMessage(player, e.getItem().getType().toString().split("_")[0], levelRequiredToEquip);
								// Cancelling stops the whole dispense, so one underleveled player
								// in front blocks it.
								e.setCancelled(true);
							}
						}
					}
				}
			}
		}
	}
	
	private void levelTooLowMessage(Player player, String armorType, int levelReq)
	{	
		player.sendMessage(ChatColor.RED + "You need to be level " + levelReq + " to wield " 
				+ armorType + " armor.");
	}
	
	@SuppressWarnings("deprecation")
	private void removeArmorDelay(final Player player, final ItemStack item)
	{
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		// The one-tick delay lets the equip from the interact event take place first, and the task
		// runs on the main server thread.
		scheduler.scheduleSyncDelayedTask(rpgskills, new Runnable()
		{
			@Override
			public void run()
			{
				// Matches by Material only, so every armor slot holding the same type as the
				// right-clicked item is emptied.
				for(ItemStack it : player.getInventory().getArmorContents())
				{
					if(it != null)
					{
						if(it.getType() == item.getType())
						{
							ItemStack removedItem;
							switch(getArmorType(it.getType()))
							{
								case HELMET:
									removedItem = player.getInventory().getHelmet();
									// The slot is cleared before the removed stack is added back
									// to the main inventory, so the item is moved and not
									// duplicated.
									player.getInventory().setHelmet(new ItemStack(Material.AIR, 1));
									player.getInventory().addItem(removedItem);
									break;
								case CHESTPLATE:
									removedItem = player.getInventory().getChestplate();
									player.getInventory().setChestplate(new ItemStack(Material.AIR, 1));
									player.getInventory().addItem(removedItem);
									break;
								case LEGGINGS:
									removedItem = player.getInventory().getLeggings();
									player.getInventory().setLeggings(new ItemStack(Material.AIR, 1));
									player.getInventory().addItem(removedItem);
									break;
								case BOOTS:
									removedItem = player.getInventory().getBoots();
									player.getInventory().setBoots(new ItemStack(Material.AIR, 1));
									player.getInventory().addItem(removedItem);
									break;
							}
						}
					}
				}
			}
		}, 1); //This is 1 tick delay.
	}
	
	
	/**
	 * Maps each of the twenty armor Materials to its slot, five tiers per slot.
	 */
	private ArmorType getArmorType(Material m)
	{
		//This can be null, but since it should only trigger if an isArmor() is pre run then it should be fine.
		ArmorType type = null;
		switch(m)
		{
			case LEATHER_HELMET:
			case CHAINMAIL_HELMET:
			case IRON_HELMET:
			case GOLD_HELMET:
			case DIAMOND_HELMET:
				type = ArmorType.HELMET;
				break;
			case LEATHER_CHESTPLATE:
			case CHAINMAIL_CHESTPLATE:
			case IRON_CHESTPLATE:
			case GOLD_CHESTPLATE:
			case DIAMOND_CHESTPLATE:
				type = ArmorType.CHESTPLATE;
				break;
			case LEATHER_LEGGINGS:
			case CHAINMAIL_LEGGINGS:
			case IRON_LEGGINGS:
			case GOLD_LEGGINGS:
			case DIAMOND_LEGGINGS:
				type = ArmorType.LEGGINGS;
				break;
			case LEATHER_BOOTS:
			case CHAINMAIL_BOOTS:
			case IRON_BOOTS:
			case GOLD_BOOTS:
			case DIAMOND_BOOTS:
				type = ArmorType.BOOTS;
				break;
		}
		
		return type;
	}
	
	/**
	 * Lists the same twenty Materials as getArmorType, so a true result ensures getArmorType
	 * returns a slot.
	 */
	private boolean isArmor(Material m)
	{
		if(
				m == Material.LEATHER_HELMET ||
				m == Material.LEATHER_CHESTPLATE ||
				m == Material.LEATHER_LEGGINGS ||
				m == Material.LEATHER_BOOTS ||
				m == Material.CHAINMAIL_HELMET ||
				m == Material.CHAINMAIL_CHESTPLATE ||
				m == Material.CHAINMAIL_LEGGINGS ||
				m == Material.CHAINMAIL_BOOTS ||
				m == Material.IRON_HELMET ||
				m == Material.IRON_CHESTPLATE ||
				m == Material.IRON_LEGGINGS ||
				m == Material.IRON_BOOTS ||
				m == Material.DIAMOND_HELMET ||
				m == Material.DIAMOND_CHESTPLATE ||
				m == Material.DIAMOND_LEGGINGS ||
				m == Material.DIAMOND_BOOTS ||
				m == Material.GOLD_HELMET ||
				m == Material.GOLD_CHESTPLATE ||
				m == Material.GOLD_LEGGINGS ||
				m == Material.GOLD_BOOTS)
			return true;
		
		return false;
	}
}
