/*
 * Awards farming experience when a player breaks a block listed in the world's farming block map,
 * and may add bonus drops or replant the crop. onFarm filters the break, then checks growth with
 * isFullGrownCrop and rolls for extra drops and replanting in checkChanceEvents before adding
 * experience. Replanting goes through replantDelay on the server scheduler. Experience, settings
 * and skill switches are read from static per-world maps held on RPGSkills.
 */
package me.ixlaren.skillhandlers;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import me.ixlaren.main.RPGSkills;
import me.ixlaren.main.RPGSkills.ConfigType;
import me.ixlaren.otherhandlers.BlockPlaceHandler;
import me.ixlaren.otherhandlers.ExperienceSystemHandler;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class FarmingHandler implements Listener{
	private final String ThisSkill = "farming";
	/**
	 * Blocks that give experience whenever they are broken, with no growth-stage check.
	 */
	private Material [] nonGrowthBlocks = {Material.MELON_BLOCK, Material.PUMPKIN,Material.SUGAR_CANE_BLOCK,Material.BROWN_MUSHROOM,Material.RED_MUSHROOM,Material.CACTUS};
	/**
	 * A fixed-size list view over the array, used only for contains lookups.
	 */
	private List<Material> isNonGrowthBlock = Arrays.asList(nonGrowthBlocks);
	/**
	 * Kept so replantDelay can schedule tasks under this plugin.
	 */
	Plugin rpgskills;
	/**
	 * Creating the handler also registers it for events, so one instance is enough.
	 */
	public FarmingHandler(RPGSkills plugin){
		plugin.getServer().getPluginManager().registerEvents(this, plugin);  
		rpgskills = plugin;
		
	}
	/**
	 * Running at HIGHEST priority means other listeners have already had their say, so the
	 * isCancelled check below sees their decisions.
	 */
	@EventHandler(priority = EventPriority.HIGHEST) 
	public void onFarm(BlockBreakEvent e){ 
		Player player = e.getPlayer();
		String worldName = ExperienceSystemHandler.checkActiveWorld(player.getWorld().getName());
		if (RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill)) {	
			if (player.getGameMode() == GameMode.CREATIVE) return;
			if (!RPGSkills.ActiveWorldNames.contains(worldName)) return;
			// Permission is enforced only when usePerms is on.
			if (!player.hasPermission("rpgskills.skills." + ThisSkill) && RPGSkills.usePerms) return;
			if (e.isCancelled()) return;
			Material materialBlock = e.getBlock().getType();
			// The held item's type is the key for the tool-modifier lookup.
			Material materialHand = player.getItemInHand().getType();
			//Only blocks listed in the farming block map give experience
			if (RPGSkills.configData.get(worldName).get(ConfigType.FARMINGBLOCKSMAP).containsKey(materialBlock)) {
				// Experience and level are read before anything is added, so CheckIfPlayerLeveled
				// can compare against the old level.
				double currentExp = ExperienceSystemHandler.getPlayerExperience(worldName,player.getUniqueId(), ThisSkill);
				int currentLevel = ExperienceSystemHandler.convertPlayerExpToLevel(worldName,player.getUniqueId(), ThisSkill);
				// The cast unboxes the map value, so it must be stored as an Integer.
				int ExpGainedFromFarming = (int) RPGSkills.configData.get(worldName).get(ConfigType.FARMINGBLOCKSMAP).get(materialBlock);
				Location location = e.getBlock().getLocation();
				//Check to see if user placed this block or not
				if (BlockPlaceHandler.isBreakingPlayerPlacedBlock(location)) return;
				// A growth crop broken early gives nothing, e.g. wheat with data 5. A mapped block
				// that is neither in the non-growth list nor handled by isFullGrownCrop never
				// gives experience.
				if (!isNonGrowthBlock.contains(materialBlock)  && (isFullGrownCrop(e.getBlock()))) {
					// Bonus rolls run before experience is added, so they use the level from
					// before this break.
					checkChanceEvents(worldName,player,currentLevel, e.getBlock(),materialHand);	
					//Add the experience 
					RPGSkills.worldExp.get(worldName).get(player.getUniqueId()).put(ThisSkill, (currentExp + ExpGainedFromFarming));	
					//Check if user leveled
					ExperienceSystemHandler.CheckIfPlayerLeveled(worldName,player.getUniqueId(), currentLevel, ThisSkill);
					
				//Non-growth blocks give experience regardless of their growth stage
				} else if (isNonGrowthBlock.contains(materialBlock)) {
					checkChanceEvents(worldName,player,currentLevel, e.getBlock(),materialHand);
					//Add the experience 
					RPGSkills.worldExp.get(worldName).get(player.getUniqueId()).put(ThisSkill, (currentExp + ExpGainedFromFarming));
					//Check if user leveled
					ExperienceSystemHandler.CheckIfPlayerLeveled(worldName,player.getUniqueId(), currentLevel, ThisSkill);
				}
			} 
		}
	}


	//Possibility Check Crops go here like double, triple, replant 	
	private void checkChanceEvents(String worldName,Player player, int currentLevel, Block block, Material hand){
		// Only these crops add the held tool's modifier to their chances.
		Material [] blocksArray = {Material.CARROT,Material.POTATO,Material.COCOA,Material.CROPS};
		List<Material> appBlocks = Arrays.asList(blocksArray);
		Random r = new Random();
		//Dropping Double or Triple Chance
		//Tool modifiers only apply to these crops
		
        //Check for the double drop probability, triple drop takes precedence over it
        double doubleChance = (appBlocks.contains(block.getType()) && RPGSkills.configData.get(worldName).get(ConfigType.FARMINGTOOLMODIFIERS).containsKey(hand)) ?
        		(double) RPGSkills.configData.get(worldName).get(ConfigType.FARMINGDOUBLECHANCE).get(0) * currentLevel + (double) RPGSkills.configData.get(worldName).get(ConfigType.FARMINGTOOLMODIFIERS).get(hand) :
        			(double) RPGSkills.configData.get(worldName).get(ConfigType.FARMINGDOUBLECHANCE).get(0) * currentLevel;
        // Chances are percentages matched against a roll in 0 to 100. With a triple setting of
        // 0.05, level 40 and a tool modifier of 3, the chance is 0.05*40+3 = 5.
        double tripleChance = (appBlocks.contains(block.getType()) && RPGSkills.configData.get(worldName).get(ConfigType.FARMINGTOOLMODIFIERS).containsKey(hand)) ?
        		(double) RPGSkills.configData.get(worldName).get(ConfigType.FARMINGTRIPLECHANCE).get(0) * currentLevel + (double) RPGSkills.configData.get(worldName).get(ConfigType.FARMINGTOOLMODIFIERS).get(hand) :
        			(double) RPGSkills.configData.get(worldName).get(ConfigType.FARMINGTRIPLECHANCE).get(0) * currentLevel;
        // One roll serves both checks. With triple 5 and double 12, a roll of 4 gives a triple, 9
        // gives a double and 50 gives nothing.
        double chance = r.nextDouble() * 100; 
        //Triple drop is checked first, double drop only if it did not proc
        if ((boolean)RPGSkills.configData.get(worldName).get(ConfigType.FARMINGTRIPLEDROPENABLED).get(0) && chance <= tripleChance) {
        	//Get the block drop
        	ItemStack [] itemDropped= block.getDrops().toArray(new ItemStack[block.getDrops().size()]);
			// The event is not cancelled, so the block still drops normally. These two extra
			// copies of its first drop make three in all.
			block.getWorld().dropItemNaturally (block.getLocation(),itemDropped[0]);
			block.getWorld().dropItemNaturally (block.getLocation(),itemDropped[0]);
		} else if (chance <= doubleChance) {
			//Get the block drop
			ItemStack [] itemDropped= block.getDrops().toArray(new ItemStack[block.getDrops().size()]);
			block.getWorld().dropItemNaturally (block.getLocation(),itemDropped[0]);
		}
    
		//Replanting
		chance = r.nextDouble() * 100;
		// Replanting uses its own roll, independent of the drop roll.
		double replantChance = (appBlocks.contains(block.getType()) && RPGSkills.configData.get(worldName).get(ConfigType.FARMINGTOOLMODIFIERS).containsKey(hand)) ? (double) RPGSkills.configData.get(worldName).get(ConfigType.FARMINGREPLANTCHANCE).get(0) * currentLevel + (double) RPGSkills.configData.get(worldName).get(ConfigType.FARMINGTOOLMODIFIERS).get(hand) : 
			(double) RPGSkills.configData.get(worldName).get(ConfigType.FARMINGREPLANTCHANCE).get(0) * currentLevel;
		
		if ((boolean)RPGSkills.configData.get(worldName).get(ConfigType.FARMINGAUTOREPLANTENABLED).get(0) && chance <= replantChance){
			
			// Cocoa can receive a tool modifier but is not replanted. Nether wart is replanted but
			// never gets a modifier.
			switch (block.getType()){
				case CROPS:
					// A bound of 7 gives wheat a random stage from 0 to 6, and a bound of 3 gives
					// stages 0 to 2.
					replantDelay(block.getLocation(),block.getType(),7);
					break;
				case NETHER_WARTS:
					replantDelay(block.getLocation(),block.getType(),3);
					break;
				case CARROT:
					replantDelay(block.getLocation(),block.getType(),3);
					break;
				case POTATO:
					replantDelay(block.getLocation(),block.getType(),3);
					break;
				default:
					break;
	
				}		
			}

		}
	
	
	//Replants the crop shortly after it was broken, at a random growth stage below the given bound
	private void replantDelay (final Location location,final Material type,final int growth){
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		// The break removes the block only after the event handlers return, so the replant is
		// delayed by 10 ticks to run after that.
		scheduler.scheduleSyncDelayedTask(rpgskills, new Runnable() {
			@SuppressWarnings("deprecation")
			public void run() {
			Random r = new Random();
			// nextInt excludes the bound, so growth must be at least 1.
			int rGrowth = r.nextInt(growth);
			location.getWorld().getBlockAt(location).setType(type);
			// Type is set first because the data byte is read as that block's growth stage.
			location.getWorld().getBlockAt(location).setData((byte)rGrowth);
		}
		
	}, 10L);
	}
	
	@SuppressWarnings("deprecation")
	private boolean isFullGrownCrop(Block block){

				// These are the data values at which each crop is ready: 7 for wheat, stems, carrot
				// and potato, 3 for wart, and age 2 for cocoa, whose low two bits hold its facing.
				switch (block.getType()){
				case CROPS: //Wheat
					if(block.getData() >= (byte)7) return true;
					else return false;
				case PUMPKIN_STEM:
					if (block.getData() >= (byte)7) return true;
					else return false;
				case MELON_STEM:
					if (block.getData() >= (byte)7) return true;
					else return false;
				case NETHER_WARTS:
					if (block.getData() >= (byte)3) return true;
					else return false;
				case COCOA:
					// Shifting right by two drops the facing bits, e.g. data 9 becomes 2, which
					// counts as ripe.
					if ((block.getData() >> 2) >= (byte)2) return true;
					else return false;
				case CARROT:
					if (block.getData() >= (byte)7) return true;
					else return false;
				case POTATO:
					if (block.getData() >= (byte)7) return true;
					else return false;
				// Any other block type counts as not grown.
				default: 
					return false;
			} 
		
	}
	
	
}
