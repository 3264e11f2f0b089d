/*
 * Runs an RPG skills system as a Bukkit plugin: on enable it creates any missing data and YAML
 * files, loads each skill's settings into public static fields and per-world copies in configData,
 * and reads saved player experience back from Java-serialized .dat files. It then constructs the
 * skill handlers, schedules magic point regeneration and registers spawn egg recipes. LoadValues
 * fills the static state that the scheduler, the converter and the recipes read, so it must run
 * before them. SaveValues writes the in-memory maps back on disable and before a reload. onCommand
 * serves the book, skill and rpgskills/rs commands.
 */
package me.ixlaren.main;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ixlaren.otherhandlers.AntiDropsHandler;
import me.ixlaren.otherhandlers.BlockExplosionHandler;
import me.ixlaren.otherhandlers.BlockPlaceHandler;
import me.ixlaren.otherhandlers.ExperienceSystemHandler;
import me.ixlaren.otherhandlers.MMOConversionHandler;
import me.ixlaren.otherhandlers.SilkSpawnerHandler;
import me.ixlaren.otherhandlers.TeamsHandler;
import me.ixlaren.otherhandlers.WieldHandler;
import me.ixlaren.skillhandlers.ArcheryHandler;
import me.ixlaren.skillhandlers.AttackHandler;
import me.ixlaren.skillhandlers.BreedingHandler;
import me.ixlaren.skillhandlers.EggCraftingHandler;
import me.ixlaren.skillhandlers.ExcavationHandler;
import me.ixlaren.skillhandlers.FarmingHandler;
import me.ixlaren.skillhandlers.FishingHandler;
import me.ixlaren.skillhandlers.FletchingHandler;
import me.ixlaren.skillhandlers.MagicHandler;
import me.ixlaren.skillhandlers.MiningHandler;
import me.ixlaren.skillhandlers.SummoningHandler;
import me.ixlaren.skillhandlers.WoodcuttingHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class RPGSkills extends JavaPlugin implements Serializable{

	private static final long serialVersionUID = -825676998082391488L;
	/**
	 * Paths are fixed when the plugin object is constructed. CheckFiles creates whichever folders
	 * and files are missing, and each .dat file holds one Java-serialized object written by
	 * SaveValues.
	 */
	File pluginFolder = getDataFolder();
	File skillsFolder = new File(getDataFolder(), "/skills");
	File dataFolder = new File(getDataFolder(), "/data");

	/**
	 * ppb stores BlockPlaceHandler.PlayerPlacedBlockLocations, pmp stores playerMagicPoints, mpu
	 * stores SpellProjectileUUIDs, mpb stores ProjectileInt and pwe stores worldExp. Each is
	 * created empty on first start and read back in LoadValues.
	 */
	File ppb = new File(getDataFolder(),"/data/ppb.dat");
	File pmp = new File(getDataFolder(),"/data/pmp.dat");
	File mpu = new File(getDataFolder(),"/data/mpu.dat");
	File mpb = new File(getDataFolder(),"/data/mpb.dat");
	/**
	 * converter.yml, antidrops.yml and config.yml are copied from the bundled resources only when
	 * absent, so an edited copy on disk is kept.
	 */
	File converter = new File(getDataFolder(),"/converter.yml");
	File ad = new File(getDataFolder(),"/skills/antidrops.yml");
	File cfg = new File(getDataFolder(),"/config.yml");
	File pwe = new File(getDataFolder(),"/data/pwe.dat");
	
	/**
	 * The per-world settings that the handlers read from configData. One-value settings are kept
	 * at key 0.
	 */
	public enum ConfigType {
		/**
		 * LoadValues puts an entry for every constant into every world's map in configData. A new
		 * constant needs its own put there, or lookups for it return null.
		 */
		TOOLLEVELS, ATTACKDAMAGEMAP, ATTACKGLOBALMODIFIER, ATTACKEXPPERENTITY, UNARMEDEXPPERENTITY, UNARMEDGLOBALMODIFIER, UNARMEDBASEDAMAGE,
		DEFENSEARMORLEVELSENABLED, DEFENSEARMORLEVELS, FARMINGBLOCKSMAP, FARMINGTOOLMODIFIERS, FARMINGDOUBLECHANCE, FARMINGTRIPLECHANCE,
		FARMINGTRIPLEDROPENABLED, FARMINGREPLANTCHANCE, FARMINGAUTOREPLANTENABLED, BREEDINGMOBTYPEDATA, SUMMONINGPROPERTYDATA
	}
	// world name -> setting -> key -> value
	public static HashMap<String, HashMap<ConfigType, HashMap<Object, Object>>> configData = new HashMap<String, HashMap<ConfigType, HashMap<Object, Object>>>();
	// world name -> player UUID -> skill -> experience
	public static HashMap<String, HashMap<UUID, HashMap<String, Double>>> worldExp = new HashMap<String, HashMap<UUID, HashMap<String, Double>>>();
	/**
	 * Read from the Active Worlds list in config.yml and replaced as a whole on every load.
	 */
	public static List<String> ActiveWorldNames = new ArrayList<String>();
	public static boolean usePerms;
	/**
	 * Read as an int from Wand ID in the magic skill file.
	 */
	public static int MagicWandID;
	
	/**
	 * Maps world name to skill to enabled. Each skill file has a single Enabled flag, so every
	 * world loaded at that time gets the same value, and a world loaded later has no entry.
	 */
	public static HashMap<String, HashMap<String, Boolean>> isSkillEnabled = new HashMap<String, HashMap<String, Boolean>>();
	/**
	 * Keyed by the lowercase names in skills. Gain Factor and Level Cap are read directly, while
	 * skillMinLevel comes from either Starting Level or the wood tool level, depending on the
	 * skill.
	 */
	public static HashMap<String, Double> skillGainFactor = new HashMap<String, Double>();
	public static HashMap<String, Integer> skillMinLevel = new HashMap<String, Integer>();
	public static HashMap<String, Integer> skillMaxLevel = new HashMap<String, Integer>();

	/**
	 * Shared by four tool families: pickaxes from mining, axes from woodcutting, spades from
	 * excavation and swords from attack. Each family has its own Material keys, so their entries
	 * never overwrite one another.
	 */
	public static HashMap<Material, Integer> ToolLevels = new HashMap<Material, Integer>();

	/**
	 * Persisted in mpb.dat between restarts.
	 */
	public static HashMap<UUID, Integer> ProjectileInt = new HashMap<UUID,Integer>();
	
	/**
	 * Kept so that reload can cancel the running regen task before scheduling a new one.
	 */
	private int magicRegenTaskID;

	/**
	 * Used as the Experience.<name> keys for attack, archery and unarmed, so those files give one
	 * experience value for players and one for mobs.
	 */
	String[] attackEntities = {"Player","Mob"};
	/**
	 * Each name is both a YAML file under skills and a .dat file under data. LoadValues reads
	 * several files by index into this array (0 attack, 1 archery, 2 defense, 3 excavation, 4
	 * fishing, 5 fletching, 6 mining, 7 woodcutting, 8 magic, 9 farming, 10 unarmed, 11 breeding,
	 * 12 summoning, 13 eggcrafting), so reordering it changes which file those reads use.
	 */
	String[] skills = {"attack","archery","defense","excavation","fishing","fletching","mining","woodcutting", "magic","farming","unarmed","breeding","summoning","eggcrafting"};
	/**
	 * Turned into material names by uppercasing and adding a suffix. For example, Diamond becomes
	 * DIAMOND_PICKAXE, DIAMOND_AXE, DIAMOND_SPADE, DIAMOND_SWORD and DIAMOND_HOE.
	 */
	String[] Tools = {"Wood","Stone","Iron","Gold","Diamond"};
	
	/**
	 * Read from converter.yml. Here only checkConverter uses it, once at enable.
	 */
	private boolean isConverting;
	private int mmoCap;
	
	public static boolean isAntiDropsEnabled;
	
	/**
	 * Player experience maps are keyed by player name, one per skill. LoadValues replaces each
	 * with the map deserialized from that skill's .dat file whenever the file has content.
	 */
	public static HashMap<String, Double> playerAttackExp = new HashMap<String, Double>();
	public static HashMap<String, Integer> AttackExpPerEntity = new HashMap<String, Integer>();
	public static HashMap<Material, Double> AttackDamageMap = new HashMap<Material, Double>();
	public static double AttackGlobalModifier;
	
	public static HashMap<String, Double> playerDefenseExp = new HashMap<String, Double>();
	public static HashMap<Material, Double> DefenseNegateMap = new HashMap<Material, Double>();
	public static HashMap<Material, Integer> DefenseToolLevels = new HashMap<Material, Integer>();
	public static double DefenseGlobalModifier;
	public static int DefenseBaseExp;
	
	public static HashMap<String, Double> playerFletchingExp = new HashMap<String, Double>();
	public static int FletchingBaseExp;
	public static int FletchingBaseYield;
	
	public static HashMap<String, Double> playerFishingExp = new HashMap<String, Double>();
	public static ArrayList<String> FishingTreasures = new ArrayList<String>();
	public static ArrayList<String> FishingJunk = new ArrayList<String>();
	public static int FishingTreasureChance;
	public static int FishingJunkChance;
	public static int FishingBaseExp;
	public static boolean FishingVanillaEnabled;
	public static boolean FishingVanillaParallelEnabled;
	
	public static HashMap<String, Double> playerMagicExp = new HashMap<String, Double>();
	/**
	 * Current magic points by player name, persisted in pmp.dat. The regen task raises these
	 * values in place.
	 */
	public static HashMap<String, Integer> playerMagicPoints = new HashMap<String, Integer>();
	public static HashMap<String, String> MagicExpPropertyData = new HashMap<String, String>();
	/**
	 * Keys are spell names uppercased with whitespace removed. Values are the comma-joined
	 * property strings built in LoadValues.
	 */
	public static HashMap<String, String> MagicSpellPropertyData = new HashMap<String, String>();
	/**
	 * Persisted in mpu.dat.
	 */
	public static HashMap<UUID, String> SpellProjectileUUIDs = new HashMap<UUID, String>();
	public static int MagicBaseMP;
	public static int MagicGainMP;
	public static int MagicRegenRate;
	public static int MagicRegenMP;
	/**
	 * This order is the order of values in each MagicSpellPropertyData string, so index j of the
	 * split string is property j. Reordering it changes the meaning of every stored string.
	 */
	public static String[] SpellPropertyTypes = {"Damage","Push","Lift","Duration","Bones Required","Fire Ticks","Level","Material","Radius","Yield"};
	/**
	 * Display names. The spells subcommand lists them, and LoadValues turns them into lookup keys
	 * and YAML paths.
	 */
	String[] MagicSpells = {"Wind Bolt","Snare","Bones To Apples","Fire Bolt","Suffocate","Entangle","Shadow Bolt","Regeneration","SuperHeat","Wind Surge","Fire Barrage","Wind Barrage","Bind","Eyeless","Confuse","Curse","Lightning Bolt","Lightning Barrage","Vulnerability","Humidify","Night Vision","Gills","Vanish","Decay","Poison","Heal","Heal Other","Heal Group","Haste","Resist Fire"};
	
	public static HashMap<String, Double> playerWoodcuttingExp = new HashMap<String, Double>();
	/**
	 * Keys are the wood type names uppercased with their spaces kept, so Dark Oak is stored as
	 * DARK OAK.
	 */
	public static HashMap<String, String> WoodTypeData = new HashMap<String, String>();
	public static double WoodcuttingDoubleDropChance;
	public static boolean WoodcuttingForceAxe;
	String[] WoodTypes = {"Oak", "Birch", "Spruce", "Jungle", "Acacia", "Dark Oak"};
	
	public static HashMap<String, Double> playerMiningExp = new HashMap<String, Double>();
	/**
	 * Maps block material to the raw Blocks.<name> string from the mining file, or to null if the
	 * key is absent. The material is found by uppercasing the name.
	 */
	public static HashMap<Material, String> miningBlocksMap = new HashMap<Material, String>();
	public static double MiningDoubleDropChance;
	public static boolean isSilkSpawnersEnabled;
	String[] MiningBlocks = {"Stone", "Netherrack", "Quartz_Ore", "Coal_Ore", "Iron_Ore", "Gold_Ore", "Redstone_Ore", "Lapis_Ore", "Emerald_Ore", "Diamond_Ore"};
	
	public static HashMap<String, Double> playerArcheryExp = new HashMap<String, Double>();
	public static HashMap<String, Integer> ArcheryExpPerEntity = new HashMap<String, Integer>();
	public static double ArcheryGlobalModifier;
	public static double ArcheryBowDamage;
	
	public static HashMap<String, Double> playerExcavationExp = new HashMap<String, Double>();
	public static HashMap<Material, String> ExcavBlocksMap = new HashMap<Material, String>();
	public static boolean ExcavAllowTreasures;
	public static boolean ExcavSilkFarmland;
	public static ArrayList<String> ExcavTreasures = new ArrayList<String>();
	String[] ExcavBlocks = {"Grass","Dirt","Sand","Clay","Soil","Gravel","Mycel","Soul_Sand"};
	
	public static HashMap<String, Double> playerFarmingExp = new HashMap<String, Double>();
	/**
	 * Farming block values are read as ints, unlike the strings kept for mining and excavation
	 * blocks.
	 */
	public static HashMap<Material, Integer> FarmingBlocksMap = new HashMap<Material, Integer>();
	/**
	 * Maps each hoe material to its value from Hoe Yield Modifiers.
	 */
	public static HashMap<Material, Double> FarmingToolModifiers = new HashMap<Material, Double>();
	public static boolean FarmingAutoReplantEnabled;
	public static boolean FarmingTripleDropEnabled;
	public static double FarmingDoubleChance;
	public static double FarmingTripleChance;
	public static double FarmingReplantChance;
	String[] FarmBlocks = {"Crops","Melon_Block","Melon_Stem","Pumpkin_Stem","Cocoa","Carrot","Potato","Pumpkin"};

	public static HashMap<String, Double> playerUnarmedExp = new HashMap<String, Double>();
	public static HashMap<String, Integer> UnarmedExpPerEntity = new HashMap<String, Integer>();
	public static double UnarmedGlobalModifier;
	public static double UnarmedBaseDamage;
	
	public static HashMap<String, Double> playerBreedingExp = new HashMap<String, Double>();
	public static HashMap<UUID,UUID> BreedingEventData = new HashMap<UUID,UUID>();
	public static HashMap<EntityType,String> BreedingMobTypeData = new HashMap<EntityType,String>();
	/**
	 * These names serve as keys for breeding, summoning and egg crafting data and for the spawn
	 * egg recipes. Each must match an EntityType name once uppercased, or EntityType.valueOf
	 * throws during load.
	 */
	String[] BreedingMobTypes = {"Chicken","Cow","Horse","Mushroom_Cow","Ocelot","Pig","Rabbit","Wolf"};
	
	public static HashMap<String, Double> playerSummoningExp = new HashMap<String, Double>();
	public static HashMap<EntityType,String> SummoningPropertyData = new HashMap<EntityType,String>();
	
	public static HashMap<String, Double> playerEggCraftingExp = new HashMap<String, Double>();
	public static HashMap<EntityType,String> EggCraftingRecipeData = new HashMap<EntityType,String>();
	public static HashMap<EntityType,String> EggCraftingPropertyData = new HashMap<EntityType,String>();

	
	/**
	 * Order matters. Files must exist before LoadValues reads them, and the regen scheduler, the
	 * converter and the recipes all read values that LoadValues sets, including isSkillEnabled for
	 * the first world.
	 */
	@Override
	public void onEnable(){
		CheckFiles();
		LoadValues();
		InitializeClasses();
		runMPRegenScheduler();
		checkConverter();
		addCustomRecipes();
	}
	
	/**
	 * Writes every in-memory map back to its .dat file so that experience and magic state survive
	 * a restart.
	 */
	public void onDisable(){

		getLogger().info( "[RPGSkills] Saving data.....");
		SaveValues();
		getLogger().info( "[RPGSkills] Saved data successfully!");
	}
	
	/**
	 * Missing .dat files are created empty, which LoadValues treats as no saved data, and missing
	 * YAML files are copied from the bundled resources. Existing files are left alone, so running
	 * this again on reload only fills gaps. mkdir creates a single level, so the plugin folder is
	 * made before its subfolders.
	 */
	public void CheckFiles(){
		getLogger().info( "[RPGSkills] Checking Files.....");
		if(!pluginFolder.exists()) { 	
			pluginFolder.mkdir();
			getLogger().info( "[RPGSkills] Created Plugin Folder!");
		}
		if(!skillsFolder.exists()) {
			skillsFolder.mkdir();
			getLogger().info("[RPGSkills] Created Skills Folder!");
		}
		if(!dataFolder.exists()) {
			dataFolder.mkdir();
		}
		if(!ppb.exists()){
			try {
				ppb.createNewFile();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		if(!pmp.exists()){
			try {
				pmp.createNewFile();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		if(!mpb.exists()){
			try {
				mpb.createNewFile();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		if(!mpu.exists()){
			try {
				mpu.createNewFile();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		if(!ad.exists()){
			saveResource("skills/antidrops.yml", true);
		}
		if(!converter.exists()){
			saveResource("converter.yml", true);
		}
		if(!cfg.exists()){
			saveResource("config.yml", true);
		}
		if(!pwe.exists()){
			try {
				pwe.createNewFile();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		// Each skill name gets one YAML settings file and one experience data file.
		for(int i=0; i<skills.length; i++) {
			File skillYML = new File(getDataFolder(), "/skills/"+skills[i]+".yml");
			File dataDAT = new File(getDataFolder(), "/data/"+skills[i]+".dat");
			if(!skillYML.exists()){
				saveResource("skills/"+skills[i]+".yml", true);
				getLogger().info( "[RPGSkills] Created "+skills[i]+".yml!");
			}
			if(!dataDAT.exists()){
				try {
					dataDAT.createNewFile();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Reads all settings and saved data into the static fields, then builds per-world copies in
	 * configData. Missing YAML keys read as 0, 0.0, false or null. An empty .dat file ends in an
	 * EOFException, which is ignored, so the field keeps the map it already had. Files used by
	 * several steps are loaded again for each step.
	 */
	@SuppressWarnings("unchecked")
	public void LoadValues(){
		for(int i=0; i<skills.length; i++) {
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[i]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
			// Each skill has one flag, applied to every world that is currently loaded.
			boolean enabled = customSkillsConfig.getBoolean("Enabled");
			for(World w : getServer().getWorlds()){
				if(!isSkillEnabled.containsKey(w.getName())) isSkillEnabled.put(w.getName(), new HashMap<String, Boolean>());
				isSkillEnabled.get(w.getName()).put(skills[i], enabled);
			}

			double GainFactor = customSkillsConfig.getDouble("Gain Factor");
			skillGainFactor.put(skills[i], GainFactor);

			int maxLevel = customSkillsConfig.getInt("Level Cap");
			skillMaxLevel.put(skills[i], maxLevel);

			// Skills not named in the switch (attack, archery, defense, excavation, mining,
			// woodcutting) take their minimum from the wood tier's level. For example, mining with
			// Tool Levels.Wood.Level set to 1 gets a minimum of 1. The others read an explicit
			// Starting Level.
			int minLevel = customSkillsConfig.getInt("Tool Levels.Wood.Level");
			switch(skills[i]){
			case "unarmed":
				skillMinLevel.put(skills[i], customSkillsConfig.getInt("Starting Level"));
				break;
			case "farming":
				skillMinLevel.put(skills[i], customSkillsConfig.getInt("Starting Level"));
				break;
			case "magic":
				skillMinLevel.put(skills[i], customSkillsConfig.getInt("Starting Level"));
				break;
			case "fishing":
				skillMinLevel.put(skills[i], customSkillsConfig.getInt("Starting Level"));
				break;
			case "breeding":
				skillMinLevel.put(skills[i], customSkillsConfig.getInt("Starting Level"));
				break;
			case "summoning":
				skillMinLevel.put(skills[i], customSkillsConfig.getInt("Starting Level"));
				break;
            case "eggcrafting":
            	skillMinLevel.put(skills[i], customSkillsConfig.getInt("Starting Level"));
            	break;
			case "fletching":
				skillMinLevel.put(skills[i], customSkillsConfig.getInt("Starting Level"));
				break;
			default:
				skillMinLevel.put(skills[i], minLevel);
				break;
			}
			File dataFile = new File(getDataFolder(), "/data/"+skills[i]+".dat");
			// The ObjectInputStream constructor reads the stream header, so a file created empty
			// by CheckFiles throws EOFException there, before any field is replaced.
			try (FileInputStream fis = new FileInputStream(dataFile)) {
				ObjectInputStream ois = new ObjectInputStream(fis);
				// The cast is unchecked. The stored object must be the HashMap that SaveValues
				// wrote for the same skill.
				switch(skills[i]){
				case "attack":
					playerAttackExp = (HashMap<String, Double>)ois.readObject();
					break;
				case "archery":
					playerArcheryExp = (HashMap<String, Double>)ois.readObject();
					break;
				case "defense":
					playerDefenseExp = (HashMap<String, Double>)ois.readObject();
					break;
				case "fletching":
					playerFletchingExp = (HashMap<String, Double>)ois.readObject();
					break;
				case "fishing":
					playerFishingExp = (HashMap<String, Double>)ois.readObject();
					break;
				case "magic":
					playerMagicExp = (HashMap<String, Double>)ois.readObject();
					break;
				case "woodcutting":
					playerWoodcuttingExp = (HashMap<String, Double>)ois.readObject();
					break;
				case "mining":
					playerMiningExp = (HashMap<String, Double>)ois.readObject();
					break;
				case "excavation":
					playerExcavationExp = (HashMap<String, Double>)ois.readObject();
					break;
				case "farming":
					playerFarmingExp = (HashMap<String, Double>)ois.readObject();
					break;	
				case "unarmed":
					playerUnarmedExp = (HashMap<String, Double>)ois.readObject();
					break;
				case "breeding":
					playerBreedingExp = (HashMap<String, Double>)ois.readObject();
					break;
				case "summoning":
					playerSummoningExp = (HashMap<String, Double>)ois.readObject();
					break;
				case "eggcrafting":
					playerEggCraftingExp = (HashMap<String, Double>)ois.readObject();
					break;
				}
				ois.close();
			}catch(EOFException e){

			} catch (ClassNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}



		}
		//load data files that aren't part of the skills list
		
		try (FileInputStream fis = new FileInputStream(ppb)) {
			// The non-skill files follow the same pattern, so an empty file leaves the current
			// value in place.
			ObjectInputStream ois = new ObjectInputStream(fis);
			BlockPlaceHandler.PlayerPlacedBlockLocations = (ArrayList)ois.readObject();
			ois.close();
		} catch(EOFException e){
			
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		try (FileInputStream fis = new FileInputStream(mpu)) {
			ObjectInputStream ois = new ObjectInputStream(fis);
			SpellProjectileUUIDs = (HashMap<UUID, String>)ois.readObject();
			ois.close();
		} catch(EOFException e){
			
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		try (FileInputStream fis = new FileInputStream(mpb)) {
			ObjectInputStream ois = new ObjectInputStream(fis);
			ProjectileInt = (HashMap<UUID, Integer>)ois.readObject();
			ois.close();
		} catch(EOFException e){
			
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		try (FileInputStream fis = new FileInputStream(pmp)) {
			ObjectInputStream ois = new ObjectInputStream(fis);
			playerMagicPoints = (HashMap<String, Integer>)ois.readObject();
			ois.close();
		} catch(EOFException e){
			
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		try (FileInputStream fis = new FileInputStream(pwe)) {
			ObjectInputStream ois = new ObjectInputStream(fis);
			// Loaded before the per-world loop at the end, which adds an empty map only for worlds
			// not already present, so saved per-world experience is kept.
			worldExp = (HashMap<String, HashMap<UUID, HashMap<String, Double>>>)ois.readObject();
			ois.close();
		} catch(EOFException e){
			
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		//loads pick levels
		for(int i=0; i<Tools.length; i++) {
			// Index 6 is mining. For example, Tool Levels.Iron.Level becomes the level stored for
			// IRON_PICKAXE.
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[6]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
			int level = customSkillsConfig.getInt("Tool Levels."+Tools[i]+".Level");
			ToolLevels.put(Material.getMaterial( Tools[i].toUpperCase()+"_PICKAXE"), level);
		}
		
		for(int i=0; i<MiningBlocks.length; i++) {
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[6]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
			// Stored as the raw string, or null when the block has no entry.
			String data = customSkillsConfig.getString("Blocks."+MiningBlocks[i]);
			miningBlocksMap.put(Material.getMaterial(MiningBlocks[i].toUpperCase()), data);
		}
		for(int i=0; i<ExcavBlocks.length; i++){
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[3]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
			String data = customSkillsConfig.getString("Blocks."+ExcavBlocks[i]);
			ExcavBlocksMap.put(Material.getMaterial(ExcavBlocks[i].toUpperCase()), data);
		}
		for(int i=0; i<BreedingMobTypes.length; i++){
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[11]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
			String data = customSkillsConfig.getString("Mob Types."+BreedingMobTypes[i]);
			// Breeding (index 11) stores its Mob Types string under each EntityType.
			BreedingMobTypeData.put(EntityType.valueOf(BreedingMobTypes[i].toUpperCase()), data);
		}
			// Summoning (index 12) reuses the breeding mob list and reads Summoning Properties for
			// each mob.
			for(int i=0; i<BreedingMobTypes.length; i++){
				File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[12]+".yml");
				FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
				String data = customSkillsConfig.getString("Summoning Properties."+BreedingMobTypes[i]);
				SummoningPropertyData.put(EntityType.valueOf(BreedingMobTypes[i].toUpperCase()), data);
		}
		// Egg crafting (index 13) keeps two strings per mob: the recipe grid that addCustomRecipes
		// reads and the Level Properties string.
		for(int i=0; i<BreedingMobTypes.length; i++){
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[13]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
			String data = customSkillsConfig.getString("Recipes."+BreedingMobTypes[i]);
			EggCraftingRecipeData.put(EntityType.valueOf(BreedingMobTypes[i].toUpperCase()), data);
			data = customSkillsConfig.getString("Level Properties."+BreedingMobTypes[i]);
			EggCraftingPropertyData.put(EntityType.valueOf(BreedingMobTypes[i].toUpperCase()), data);
		}
		for(int i=0; i<FarmBlocks.length; i++){
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[9]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
			// getInt gives 0 for a farm block that is missing from Blocks.
			int data = customSkillsConfig.getInt("Blocks."+FarmBlocks[i]);
			FarmingBlocksMap.put(Material.getMaterial(FarmBlocks[i].toUpperCase()), data);
			
		}
		for(int i=0; i<WoodTypes.length; i++) {
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[7]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
			String data = customSkillsConfig.getString("Wood Types."+WoodTypes[i]);
			// Each wood type's string comes from the woodcutting file (index 7).
			WoodTypeData.put(WoodTypes[i].toUpperCase(), data);
		}
		//loads axe levels
		for(int i=0; i<Tools.length; i++) {
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[7]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
			int level = customSkillsConfig.getInt("Tool Levels."+Tools[i]+".Level");
			// Axes come from woodcutting (index 7). Their _AXE keys differ from the _PICKAXE keys,
			// so both sets fit in ToolLevels.
			ToolLevels.put(Material.getMaterial( Tools[i].toUpperCase()+"_AXE"), level);
		}
		for(int i=0; i<Tools.length; i++) {
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[9]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
			// Farming (index 9) hoe modifiers. A missing tier reads as 0.0.
			double data = customSkillsConfig.getDouble("Hoe Yield Modifiers."+Tools[i]);
			FarmingToolModifiers.put(Material.getMaterial( Tools[i].toUpperCase()+"_HOE"), data);
		}
		//loads spade levels
		for(int i=0; i<Tools.length; i++) {
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[3]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
			int level = customSkillsConfig.getInt("Tool Levels."+Tools[i]+".Level");
			// Spades come from excavation (index 3).
			ToolLevels.put(Material.getMaterial( Tools[i].toUpperCase()+"_SPADE"), level);
		}
		//loads sword levels and modifiers
		for(int i=0; i<Tools.length; i++) {
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[0]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
			int level = customSkillsConfig.getInt("Tool Levels."+Tools[i]+".Level");
			// Attack (index 0) sets both the sword's required level in ToolLevels and its damage
			// modifier in AttackDamageMap.
			ToolLevels.put(Material.getMaterial( Tools[i].toUpperCase()+"_SWORD"), level);
			double damage = customSkillsConfig.getDouble("Damage Modifiers."+Tools[i]+".Damage");
			AttackDamageMap.put(Material.getMaterial( Tools[i].toUpperCase()+"_SWORD"), damage);
		}

		for(int i=0; i<attackEntities.length; i++) {
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[0]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);

			// The same global value is read on every pass. Only the per-entity map differs, filled
			// from Experience.Player and Experience.Mob.
			AttackGlobalModifier = customSkillsConfig.getDouble("Global Modifier");
			AttackExpPerEntity.put(attackEntities[i], customSkillsConfig.getInt("Experience."+attackEntities[i]));
			
		}
		//loads defense sword levels and negate modifiers
		for(int i=0; i<Tools.length; i++) {
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[2]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
			int level = customSkillsConfig.getInt("Tool Levels."+Tools[i]+".Level");
			// Defense (index 2) keeps its sword levels in its own maps, so they don't overwrite
			// attack's sword entries in ToolLevels.
			DefenseToolLevels.put(Material.getMaterial( Tools[i].toUpperCase()+"_SWORD"), level);
			double negate = customSkillsConfig.getDouble("Negate Modifiers."+Tools[i]+".Negate");
			DefenseNegateMap.put(Material.getMaterial( Tools[i].toUpperCase()+"_SWORD"), negate);
		}
		//loads spells
		for(int i=0; i<MagicSpells.length; i++) {
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[8]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
			String data = customSkillsConfig.getString("Experience Properties."+MagicSpells[i]);
			//strip whitespace from spell names
			MagicExpPropertyData.put(MagicSpells[i].toUpperCase().replaceAll("\\s", ""), data);
			// Builds one string of ten values in SpellPropertyTypes order, each followed by a
			// comma. The YAML path keeps the spaces, as in Spell Properties.WIND BOLT.Damage,
			// while the map key is WINDBOLT. A missing value is joined as the text null, so the
			// string always holds ten fields.
			String spellProperties = "";
			for(int j=0; j<SpellPropertyTypes.length; j++){
				spellProperties = spellProperties+customSkillsConfig.getString("Spell Properties."+MagicSpells[i].toUpperCase()+"."+SpellPropertyTypes[j])+",";
			}
			//strip whitespace from spell names
			MagicSpellPropertyData.put(MagicSpells[i].toUpperCase().replaceAll("\\s", ""), spellProperties);
		}
		for(int i=0; i<attackEntities.length; i++) {
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[1]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);

			// Archery (index 1) uses the same per-entity pattern as attack.
			ArcheryGlobalModifier = customSkillsConfig.getDouble("Global Modifier");
			ArcheryExpPerEntity.put(attackEntities[i], customSkillsConfig.getInt("Experience."+attackEntities[i]));
			
		}
		for(int i=0; i<attackEntities.length; i++) {
			File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[10]+".yml");
			FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
			
			// Unarmed (index 10) uses the same per-entity pattern.
			UnarmedGlobalModifier = customSkillsConfig.getDouble("Global Modifier");
			UnarmedExpPerEntity.put(attackEntities[i], customSkillsConfig.getInt("Experience."+attackEntities[i]));
		}
		// From here on a single config handle is reassigned to each file in turn.
		File customYmlSkills = new File(getDataFolder(), "/skills/"+skills[2]+".yml");
		FileConfiguration customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		//loads rest of needed yml values
		DefenseBaseExp = customSkillsConfig.getInt("Experience");
		DefenseGlobalModifier = customSkillsConfig.getDouble("Global Modifier");
		
		customYmlSkills = new File(getDataFolder(), "/skills/"+skills[0]+".yml");
		customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		// Read again after the loop above set it, which gives the same value.
		AttackGlobalModifier = customSkillsConfig.getDouble("Global Modifier");
		
		customYmlSkills = new File(getDataFolder(), "/skills/"+skills[5]+".yml");
		customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		FletchingBaseExp = customSkillsConfig.getInt("Experience");
		FletchingBaseYield = customSkillsConfig.getInt("Base Yield");
		
		// converter.yml supplies the flag and cap that checkConverter uses at enable.
		customYmlSkills = new File(getDataFolder(),"/converter.yml");
		customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		isConverting = customSkillsConfig.getBoolean("convert");
		mmoCap = customSkillsConfig.getInt("mmoCap");
		
		customYmlSkills = new File(getDataFolder(), "/skills/"+skills[8]+".yml");
		customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		// Magic point settings: the base pool, the gain per level, and the regen period in ticks
		// and the amount added per run, both used by runMPRegenScheduler.
		MagicBaseMP = customSkillsConfig.getInt("Magic Points.Base");
		MagicGainMP = customSkillsConfig.getInt("Magic Points.Level Gain");
		MagicRegenRate = customSkillsConfig.getInt("Magic Points.Regeneration Rate");
		MagicRegenMP = customSkillsConfig.getInt("Magic Points.Regeneration Amount");
		
		customYmlSkills = new File(getDataFolder(), "/skills/"+skills[4]+".yml");
		customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		FishingTreasures = (ArrayList<String>) customSkillsConfig.getList("Treasure");
		FishingTreasureChance = customSkillsConfig.getInt("Treasure Chance");
		FishingJunk = (ArrayList<String>) customSkillsConfig.getList("Junk");
		FishingJunkChance = customSkillsConfig.getInt("Junk Chance");		
		FishingVanillaEnabled = customSkillsConfig.getBoolean("Use Vanilla");
		FishingVanillaParallelEnabled = customSkillsConfig.getBoolean("Run Vanilla Parallel");
		FishingBaseExp = customSkillsConfig.getInt("Experience");
		
		customYmlSkills = new File(getDataFolder(), "/skills/"+skills[1]+".yml");
		customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		ArcheryGlobalModifier = customSkillsConfig.getDouble("Global Modifier");
		ArcheryBowDamage = customSkillsConfig.getDouble("Global Damage");
		
		customYmlSkills = new File(getDataFolder(), "/skills/"+skills[7]+".yml");
		customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		WoodcuttingDoubleDropChance = customSkillsConfig.getDouble("Double Drop Chance");
		WoodcuttingForceAxe = customSkillsConfig.getBoolean("Force Axe");
		
		customYmlSkills = new File(getDataFolder(), "/skills/"+skills[6]+".yml");
		customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		MiningDoubleDropChance = customSkillsConfig.getDouble("Double Drop Chance");
		isSilkSpawnersEnabled = customSkillsConfig.getBoolean("Silk Spawners Enabled");
		
		customYmlSkills = new File(getDataFolder(), "/skills/"+skills[3]+".yml");
		customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		ExcavAllowTreasures = customSkillsConfig.getBoolean("Allow Treasures");
		ExcavSilkFarmland = customSkillsConfig.getBoolean("Silk Soil");
		ExcavTreasures = (ArrayList<String>) customSkillsConfig.getList("Treasures");
		
		customYmlSkills = new File(getDataFolder(), "/skills/"+skills[9]+".yml");
		customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		FarmingAutoReplantEnabled = customSkillsConfig.getBoolean("Auto-Replant Enabled");
		FarmingTripleDropEnabled = customSkillsConfig.getBoolean("Triple Drop Enabled");
		FarmingReplantChance = customSkillsConfig.getDouble("Auto-Replant Chance");
		FarmingDoubleChance = customSkillsConfig.getDouble("Double Drop Chance");
		FarmingTripleChance = customSkillsConfig.getDouble("Triple Drop Chance");
		
		customYmlSkills = new File(getDataFolder(), "/skills/"+skills[10]+".yml");
		customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		UnarmedBaseDamage = customSkillsConfig.getDouble("Base Damage");
		
		customYmlSkills = new File(getDataFolder(), "/skills/"+"antidrops.yml");
		customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		isAntiDropsEnabled = customSkillsConfig.getBoolean("Enabled");
		
		// Active Worlds and Use Perms come from the main config.yml rather than a skill file.
		customYmlSkills = new File(getDataFolder(), "/config.yml");
		customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		ActiveWorldNames = (ArrayList<String>) customSkillsConfig.getList("Active Worlds");
		usePerms = customSkillsConfig.getBoolean("Use Perms");
		
		customYmlSkills = new File(getDataFolder(), "/skills/"+skills[8]+".yml");
		customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		MagicWandID = customSkillsConfig.getInt("Wand ID");
		
		// Defense is loaded again because customSkillsConfig is also read inside the world loop
		// below for Armor Levels Enabled. Loading another file between here and that loop would
		// read the flag from the wrong file.
		customYmlSkills = new File(getDataFolder(), "/skills/"+skills[2]+".yml");
		customSkillsConfig = YamlConfiguration.loadConfiguration(customYmlSkills);
		// All pieces of one material share a level. For example, Armor Levels.Iron sets
		// IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS and IRON_BOOTS alike, which gives 5 × 4 = 20
		// entries.
		HashMap<Object, Object> armorLevels = new HashMap<Object, Object>();
		for(String armor : new String[]{"Leather","Chainmail","Iron","Gold","Diamond"}){
			for(String piece : new String[]{"HELMET","CHESTPLATE","LEGGINGS","BOOTS"}){
				armorLevels.put(Material.getMaterial(armor.toUpperCase()+"_"+piece), customSkillsConfig.getInt("Armor Levels."+armor));
			}
		}
		// Every world gets the settings read above; the handlers look them up by world name.
		for(World w : getServer().getWorlds()){
			// Each map is copied per world with new HashMap, so later changes to the static maps
			// don't reach configData. armorLevels is the one map shared by all worlds. A reload
			// replaces each world's entry with a fresh one.
			HashMap<ConfigType, HashMap<Object, Object>> data = new HashMap<ConfigType, HashMap<Object, Object>>();
			data.put(ConfigType.TOOLLEVELS, new HashMap<Object, Object>(ToolLevels));
			data.put(ConfigType.ATTACKDAMAGEMAP, new HashMap<Object, Object>(AttackDamageMap));
			data.put(ConfigType.ATTACKGLOBALMODIFIER, single(AttackGlobalModifier));
			data.put(ConfigType.ATTACKEXPPERENTITY, new HashMap<Object, Object>(AttackExpPerEntity));
			data.put(ConfigType.UNARMEDEXPPERENTITY, new HashMap<Object, Object>(UnarmedExpPerEntity));
			data.put(ConfigType.UNARMEDGLOBALMODIFIER, single(UnarmedGlobalModifier));
			data.put(ConfigType.UNARMEDBASEDAMAGE, single(UnarmedBaseDamage));
			data.put(ConfigType.DEFENSEARMORLEVELSENABLED, single(customSkillsConfig.getBoolean("Armor Levels Enabled")));
			data.put(ConfigType.DEFENSEARMORLEVELS, armorLevels);
			data.put(ConfigType.FARMINGBLOCKSMAP, new HashMap<Object, Object>(FarmingBlocksMap));
			data.put(ConfigType.FARMINGTOOLMODIFIERS, new HashMap<Object, Object>(FarmingToolModifiers));
			data.put(ConfigType.FARMINGDOUBLECHANCE, single(FarmingDoubleChance));
			data.put(ConfigType.FARMINGTRIPLECHANCE, single(FarmingTripleChance));
			data.put(ConfigType.FARMINGTRIPLEDROPENABLED, single(FarmingTripleDropEnabled));
			data.put(ConfigType.FARMINGREPLANTCHANCE, single(FarmingReplantChance));
			data.put(ConfigType.FARMINGAUTOREPLANTENABLED, single(FarmingAutoReplantEnabled));
			data.put(ConfigType.BREEDINGMOBTYPEDATA, new HashMap<Object, Object>(BreedingMobTypeData));
			data.put(ConfigType.SUMMONINGPROPERTYDATA, new HashMap<Object, Object>(SummoningPropertyData));
			configData.put(w.getName(), data);
			// Existing per-world experience, possibly loaded from pwe.dat, is never replaced here.
			if(!worldExp.containsKey(w.getName())) worldExp.put(w.getName(), new HashMap<UUID, HashMap<String, Double>>());
		}
	}
	
	/**
	 * Wraps a one-value setting under the key Integer 0, so readers must look it up with the int
	 * 0, not a long or a string.
	 */
	private static HashMap<Object, Object> single(Object value){
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put(0, value);
		return map;
	}

	/**
	 * Each file is opened with append false, so it is truncated and afterward holds exactly the
	 * one object just written. A failed write is printed, and the remaining files are still tried.
	 */
	public void SaveValues(){
		for(int i=0; i<skills.length; i++) {
			File dataFile = new File(getDataFolder(), "/data/"+skills[i]+".dat");
			try {
				ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(dataFile, false));
				switch(skills[i]){
				case "attack":
					oos.writeObject( playerAttackExp );
					oos.flush();
					break;
				case "archery":
					oos.writeObject( playerArcheryExp );
					oos.flush();
					break;
				case "defense":
					oos.writeObject( playerDefenseExp );
					oos.flush();
					break;
				case "fletching":
					oos.writeObject( playerFletchingExp );
					oos.flush();
					break;
				case "fishing":
					oos.writeObject( playerFishingExp );
					oos.flush();
					break;
				case "magic":
					oos.writeObject( playerMagicExp );
					oos.flush();
					break;
				case "woodcutting":
					oos.writeObject( playerWoodcuttingExp );
					oos.flush();
					break;
				case "mining":
					oos.writeObject( playerMiningExp );
					oos.flush();
					break;
				case "excavation":
					oos.writeObject( playerExcavationExp );
					oos.flush();
					break;
				case "farming":
					oos.writeObject( playerFarmingExp );
					oos.flush();
					break;
				case "unarmed":
					oos.writeObject( playerUnarmedExp );
					oos.flush();
					break;
				case "breeding":
					oos.writeObject( playerBreedingExp );
					oos.flush();
					break;
				case "summoning":
					oos.writeObject( playerSummoningExp );
					oos.flush();
					break;
				case "eggcrafting":
					oos.writeObject( playerEggCraftingExp );
					oos.flush();
					break;
				}
				
				oos.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		//save data files that aren't part of the skills list
		try {
			// The non-skill state is written in the same one-object-per-file form that LoadValues
			// expects to read back.
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(ppb, false));
			oos.writeObject( BlockPlaceHandler.PlayerPlacedBlockLocations );
			oos.flush();
			oos.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
		try {
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(mpu, false));
			oos.writeObject( SpellProjectileUUIDs );
			oos.flush();
			oos.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
		try {
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(pmp, false));
			oos.writeObject( playerMagicPoints );
			oos.flush();
			oos.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
		try {
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(mpb, false));
			oos.writeObject( ProjectileInt );
			oos.flush();
			oos.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
		try {
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(pwe, false));
			oos.writeObject( worldExp );
			oos.flush();
			oos.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Each handler is constructed once with this plugin instance. Reload does not call this again,
	 * so the handlers keep the instance they got at enable.
	 */
	private void InitializeClasses(){
		new MiningHandler(this);
		new AttackHandler(this);
		new TeamsHandler(this);
		new BlockPlaceHandler(this);
		new FletchingHandler(this);
		new FishingHandler(this);
		new MagicHandler(this);
		new WoodcuttingHandler(this);
		new BlockExplosionHandler(this);
		new ArcheryHandler(this);
		new AntiDropsHandler(this);
		new ExcavationHandler(this);
		new FarmingHandler(this);
		new SilkSpawnerHandler(this);
		new BreedingHandler(this);
		new SummoningHandler (this);
		new EggCraftingHandler (this);
		new WieldHandler(this);
		//init all the handlers
	}
	
	/**
	 * Each mob's recipe string must split into at least nine comma-separated values, read row by
	 * row over a 3x3 grid. A 0 leaves the slot empty, and any other value is a numeric material
	 * id. For example, 0,x,0,x,x,x,0,x,0 gives the shape " b ", "def", " h ", with ingredients set
	 * only for b, d, e, f and h.
	 */
	private void addCustomRecipes(){
		for(String s : BreedingMobTypes){
			String[] data = EggCraftingRecipeData.get(EntityType.valueOf(s.toUpperCase())).split(",");
			// The egg's data value is the entity type id, which selects the mob the egg spawns.
			ItemStack egg = new ItemStack(Material.MONSTER_EGG, 1, EntityType.valueOf(s.toUpperCase()).getTypeId());
            ShapedRecipe eggRecipe = new ShapedRecipe(egg);
            String row1 = "abc";
            String row2 = "def";
            String row3 = "ghi";
            //check id 0 and don't put anything, otherwise set item id
            if(data[0].equals("0")){
            	row1 = row1.replace('a', ' ');
            }
            if(data[1].equals("0")){
            	row1 = row1.replace('b', ' ');
            }
            if(data[2].equals("0")){
            	row1 = row1.replace('c', ' ');
            }
            if(data[3].equals("0")){
            	row2 = row2.replace("d", " ");
            }
            if(data[4].equals("0")){
            	row2 = row2.replace("e", " ");
            }
            if(data[5].equals("0")){
            	row2 = row2.replace("f", " ");
            }
            if(data[6].equals("0")){
            	row3 = row3.replace("g", " ");
            }
            if(data[7].equals("0")){
            	row3 = row3.replace("h", " ");
            }
            if(data[8].equals("0")){
            	row3 = row3.replace("i", " ");
            }
            // The shape must be set before any ingredient. ShapedRecipe rejects an ingredient
            // whose letter is absent from the shape, so each setIngredient below first checks that
            // its letter survived the blanking.
            eggRecipe.shape(row1, row2, row3);
            if(row1.contains("a")){
            	eggRecipe.setIngredient('a', Material.getMaterial(Integer.valueOf(data[0])));
            }
            if(row1.contains("b")){
            	eggRecipe.setIngredient('b', Material.getMaterial(Integer.valueOf(data[1])));
            }
            if(row1.contains("c")){
            	eggRecipe.setIngredient('c', Material.getMaterial(Integer.valueOf(data[2])));
            }
            if(row2.contains("d")){
            	eggRecipe.setIngredient('d', Material.getMaterial(Integer.valueOf(data[3])));
            }
            if(row2.contains("e")){
            	eggRecipe.setIngredient('e', Material.getMaterial(Integer.valueOf(data[4])));
            }
            if(row2.contains("f")){
            	eggRecipe.setIngredient('f', Material.getMaterial(Integer.valueOf(data[5])));
            }
            if(row3.contains("g")){
            	eggRecipe.setIngredient('g', Material.getMaterial(Integer.valueOf(data[6])));
            }
            if(row3.contains("h")){
            	eggRecipe.setIngredient('h', Material.getMaterial(Integer.valueOf(data[7])));
            }
            if(row3.contains("i")){
            	eggRecipe.setIngredient('i', Material.getMaterial(Integer.valueOf(data[8])));
            }
            // Recipes are added once at enable, and reload leaves them as registered.
            getServer().addRecipe(eggRecipe);    
		}
            
	}
	
	/**
	 * Runs only when magic is enabled in the first loaded world. The task is synchronous, starts
	 * immediately and repeats every MagicRegenRate ticks.
	 */
	private void runMPRegenScheduler(){
	    if(isSkillEnabled.get(getServer().getWorlds().get(0).getName()).get("magic")){
	    	int regenRate = MagicRegenRate;
			//every regenrate ticks, update all players to regen mp
	    	BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		    magicRegenTaskID = scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
		        public void run() {
		        	Iterator<Map.Entry<String, Integer>> it = playerMagicPoints.entrySet().iterator();
		    	    while (it.hasNext()) {
		    	        Map.Entry<String,Integer> pairs = it.next();
		    	        String player = pairs.getKey();
						int maxPlayerMP = ExperienceSystemHandler.getMaxPlayerMP(player);
		    	        int currentPlayerMP = pairs.getValue();
		    	        // Regen is all or nothing. With a max of 100, current 95 and MagicRegenMP
		    	        // 10, the total of 105 exceeds the max, so the player stays at 95 rather
		    	        // than being topped up. Players absent from playerMagicPoints are never
		    	        // touched.
		    	        boolean canIncrement = (currentPlayerMP + MagicRegenMP <= maxPlayerMP);
		    	        if(canIncrement){
		    	        	// setValue changes the entry in place, which is allowed while
		    	        	// iterating.
		    	        	pairs.setValue(currentPlayerMP + MagicRegenMP);
		    	        }
		    	    }
		        }
		    }, 0L, regenRate);
	    }
	}
	
	/**
	 * Dispatches on the label the command was typed with. Every path returns true, so Bukkit never
	 * shows the usage text, and anything unhandled ends at the Strange arguments reply. Non-player
	 * senders get no reply.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(label.equalsIgnoreCase("book") && sender instanceof Player && sender.hasPermission("rpgskills.spellbook")){
			Player player = (Player) sender;
			ItemStack spellBook = new ItemStack(Material.BOOK, 1);
			ItemMeta meta = spellBook.getItemMeta();
			ArrayList<String> lores = new ArrayList<String>();
			// Spell keys have no whitespace and arguments are split on spaces, so a spell is typed
			// as one word in any case, such as windbolt for Wind Bolt. With three or more
			// arguments neither check applies, and a book with empty lore is given.
			if(args.length >= 1 && args.length <= 2 && MagicSpellPropertyData.containsKey(args[0].toUpperCase())){
				lores.add(args[0].toUpperCase());
			}else if(args.length >= 1 && args.length <= 2 && !args[0].isEmpty() && !MagicSpellPropertyData.containsKey(args[0].toUpperCase())){
				player.sendMessage(ChatColor.GREEN+"Spell 1 is invalid.");
				return true;
			}
			if(args.length == 2 && MagicSpellPropertyData.containsKey(args[1].toUpperCase())){
				lores.add(args[1].toUpperCase());
			}else if(args.length == 2 && !args[1].isEmpty() && !MagicSpellPropertyData.containsKey(args[1].toUpperCase())){
				player.sendMessage(ChatColor.GREEN+"Spell 2 is invalid.");
				return true;
			}
			if(args.length >= 1){
				meta.setDisplayName(ChatColor.YELLOW+"Spell Book");
				meta.setLore(lores);
				spellBook.setItemMeta(meta);
				player.getInventory().addItem(spellBook);
				player.sendMessage(ChatColor.GREEN+"You received a spell book.");
				return true;
			}else{
				player.sendMessage(ChatColor.RED+"Please specify a spell first.");
				return true;
			}
		}
		if(label.equalsIgnoreCase("skill") && sender instanceof Player){
			Player player = (Player) sender;
			// The skill name must match an entry of skills exactly, in lowercase.
			if(args.length == 1 && Arrays.asList(skills).contains(args[0])){
				
				HashMap<Integer, Double> levelExpMap = new HashMap<Integer, Double>(ExperienceSystemHandler.getBaseExpPerLevel(args[0]));
				int currentLevel = ExperienceSystemHandler.convertPlayerExpToLevel(player.getName(), args[0]);
				double currentExp = ExperienceSystemHandler.getPlayerExperience(player.getName(), args[0]);
				// The enabled flag is looked up under the world name that checkActiveWorld returns
				// for the player's world.
				player.sendMessage(ChatColor.GREEN+"Skill: "+ChatColor.RED+args[0].toUpperCase()+ChatColor.GREEN+" Enabled: "+ChatColor.RED+isSkillEnabled.get(ExperienceSystemHandler.checkActiveWorld(player.getWorld().getName())).get(args[0]));
				player.sendMessage(ChatColor.GREEN+"Level: "+ChatColor.RED+currentLevel+"/"+skillMaxLevel.get(args[0]));
				player.sendMessage(ChatColor.GREEN+"Experience: "+ChatColor.RED+currentExp);
				if(args[0].equalsIgnoreCase("magic")){
					player.sendMessage(ChatColor.GREEN+"MP: "+ChatColor.RED+ExperienceSystemHandler.getCurrentPlayerMP(player)+"/"+ExperienceSystemHandler.getMaxPlayerMP(player.getName()));
				}
				if(currentLevel < skillMaxLevel.get(args[0])){
					// Shown only below the cap. For example, at level 4 with 150 experience and
					// 200 stored for level 5, it prints 50.0.
					player.sendMessage(ChatColor.GREEN+"Remaining Exp Until Next Level: "+ChatColor.RED+(levelExpMap.get(currentLevel+1) - currentExp));
				}
				return true;
			}
		}
		if((label.equalsIgnoreCase("rpgskills") || label.equalsIgnoreCase("rs")) && sender instanceof Player){
			Player player = (Player) sender;
			if(args.length == 0){
				player.sendMessage(ChatColor.DARK_AQUA+"~~~RPGSkills~~~");
				player.sendMessage(ChatColor.AQUA+"Version: "+this.getDescription().getVersion());
				player.sendMessage(ChatColor.AQUA+"Created by: skillsmith.");
				player.sendMessage("");
				player.sendMessage(ChatColor.GOLD+"-Commands-");
				player.sendMessage(ChatColor.GREEN+"/skill <skillname>"+"  -  "+ChatColor.RED+"shows info for the skill");
				if (player.hasPermission("rpgskills.spellbook")){
					player.sendMessage(ChatColor.GREEN+"/rs book <spell1> <spell2>"+"  -  "+ChatColor.RED+"gives a player a spell book");
				}
				if (player.hasPermission("rpgskills.modify")){
					player.sendMessage(ChatColor.GREEN+"/rs modify <skillname> <player> <level>"+"  -  "+ChatColor.RED+"modifies a skill level for the player");
				}
				if (player.hasPermission("rpgskills.modifyall")){
					player.sendMessage(ChatColor.GREEN+"/rs modifyall <player> <level>"+"  -  "+ChatColor.RED+"modifies all skill levels for the player");
				}
				if (player.hasPermission("rpgskills.reload")){
					player.sendMessage(ChatColor.GREEN+"/rs reload"+"  -  "+ChatColor.RED+"updates plugin with new config values");
				}
				player.sendMessage(ChatColor.GREEN+"/rs spells"+"  -  "+ChatColor.RED+"lists all spells");
				player.sendMessage(ChatColor.GREEN+"/rs skills"+"  -  "+ChatColor.RED+"lists all skills");
				return true;
			}else if(args.length == 4 && player.hasPermission("rpgskills.modify") && args[0].equalsIgnoreCase("modify")){
				try{
					HashMap<Integer, Double> levelExpMap = new HashMap<Integer, Double>(ExperienceSystemHandler.getBaseExpPerLevel(args[1]));
					Integer level = new Integer(args[3].trim());
					String playerName = args[2];
					String skill = args[1];
					Double newExp = levelExpMap.get(level);
					ExperienceSystemHandler.setPlayerExp(playerName,skill,newExp);
					player.sendMessage(ChatColor.GOLD+"[RPGSkills] Your "+skill.toUpperCase()+" is now level "+level+".");
					return true;
				}catch(Exception e){

				}
			}else if(args.length == 3 && player.hasPermission("rpgskills.modifyall") && args[0].equalsIgnoreCase("modifyall")){
				try{
					// Applies the same table lookup to every skill with one level. The first
					// exception stops the loop, leaving earlier skills already changed.
					Integer level = new Integer(args[2].trim());
					String playerName = args[1];
					for(String s : skills){
						HashMap<Integer, Double> levelExpMap = new HashMap<Integer, Double>(ExperienceSystemHandler.getBaseExpPerLevel(s));
						Double newExp = levelExpMap.get(level);
						ExperienceSystemHandler.setPlayerExp(playerName,s,newExp);
					}
					player.sendMessage(ChatColor.GOLD+"[RPGSkills] All your skills have been set to "+level+".");
					return true;
				}catch(Exception e){

				}
			}else if(args.length == 1 && args[0].equalsIgnoreCase("reload") && player.hasPermission("rpgskills.reload")){
				// Saves first because LoadValues reads the .dat files back, so unsaved experience
				// would otherwise be replaced by the older file contents. The old regen task is
				// cancelled before a new one is scheduled, so only one runs, using the new rate.
				getLogger().info( "[RPGSkills] Saving data.....");
				SaveValues();
				getLogger().info( "[RPGSkills] Saved data successfully!");
				getLogger().info( "[RPGSkills] Preparing to reload.....");
				CheckFiles();
				LoadValues();
				Bukkit.getScheduler().cancelTask(magicRegenTaskID); 
				runMPRegenScheduler();
				getLogger().info("[RPGSkills] Reloaded by "+player.getName());
				player.sendMessage(ChatColor.GOLD+"[RPGSkills] Reloaded!");
				return true;
			}else if(args.length == 1 && args[0].equalsIgnoreCase("spells")){
				// Joins the names with a comma and a space, leaving out the separator before the
				// first name.
				String str = "";
				for(String s : MagicSpells){
					if(str.isEmpty()){
						str = str+s;
					}else{
						str = str+", "+s;
					}
				}
				player.sendMessage(ChatColor.GREEN+"Spells:");
				player.sendMessage(ChatColor.RED+str.toUpperCase());
				return true;
			}else if(args.length == 1 && args[0].equalsIgnoreCase("skills")){
				String str = "";
				for(String s : skills){
					if(str.isEmpty()){
						str = str+s;
					}else{
						str = str+", "+s;
					}
				}
				player.sendMessage(ChatColor.GREEN+"Skills:");
				player.sendMessage(ChatColor.RED+str.toUpperCase());
				return true;
			}
		}
		// Reached by any player command not handled above, including a modify or modifyall that
		// threw.
		if(sender instanceof Player){
			Player player = (Player) sender;
			player.sendMessage(ChatColor.GREEN+"Strange arguments. Try /rs");
		}
		return true;
	}
	
	private void checkConverter(){
		// Runs the conversion only when converter.yml sets convert to true, passing its mmoCap. An
		// IOException is reported on standard output, and enabling continues.
		if(isConverting){
			try {
				MMOConversionHandler.convertLevels(mmoCap);
			} catch (IOException e) {
				System.out.println("[RPGSkills] Error while converting levels.");
			}
		}
	}

	
}
