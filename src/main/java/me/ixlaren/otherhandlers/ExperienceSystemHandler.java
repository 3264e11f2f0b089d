package me.ixlaren.otherhandlers;

import java.util.HashMap;
import java.util.UUID;

import me.ixlaren.main.RPGSkills;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Turns experience into levels. A level's entry in the table is the total experience needed to
 * reach it: Gain Factor x (level - starting level)^2, from the starting level to the cap.
 */
public class ExperienceSystemHandler {

	/**
	 * Gives the key of the per-world maps for a world, which is its name.
	 */
	public static String checkActiveWorld(String worldName){
		return worldName;
	}

	public static HashMap<Integer, Double> getBaseExpPerLevel(String skill){
		HashMap<Integer, Double> levelExpMap = new HashMap<Integer, Double>();
		int minLevel = RPGSkills.skillMinLevel.get(skill);
		for(int level = minLevel; level <= RPGSkills.skillMaxLevel.get(skill); level++){
			levelExpMap.put(level, RPGSkills.skillGainFactor.get(skill) * (level - minLevel) * (level - minLevel));
		}
		return levelExpMap;
	}

	/**
	 * A player without an entry starts at 0 experience.
	 */
	public static double getPlayerExperience(String worldName, UUID player, String skill){
		HashMap<UUID, HashMap<String, Double>> players = RPGSkills.worldExp.get(worldName);
		if(!players.containsKey(player)) players.put(player, new HashMap<String, Double>());
		if(!players.get(player).containsKey(skill)) players.get(player).put(skill, 0.0);
		return players.get(player).get(skill);
	}

	public static int convertPlayerExpToLevel(String worldName, UUID player, String skill){
		return expToLevel(skill, getPlayerExperience(worldName, player, skill));
	}

	private static int expToLevel(String skill, double exp){
		int level = RPGSkills.skillMinLevel.get(skill);
		HashMap<Integer, Double> levelExpMap = getBaseExpPerLevel(skill);
		while(levelExpMap.containsKey(level + 1) && levelExpMap.get(level + 1) <= exp){
			level++;
		}
		return level;
	}

	/**
	 * Tells the player his new level when the experience he now holds is past the level he had.
	 */
	public static void CheckIfPlayerLeveled(String worldName, UUID player, int oldLevel, String skill){
		int newLevel = convertPlayerExpToLevel(worldName, player, skill);
		Player online = Bukkit.getServer().getPlayer(player);
		if(newLevel > oldLevel && online != null){
			online.sendMessage(ChatColor.GOLD+"[RPGSkills] Your "+skill.toUpperCase()+" is now level "+newLevel+".");
		}
	}

	/**
	 * By name, a player counts in the world he is in. An offline player counts at 0 experience.
	 */
	public static double getPlayerExperience(String playerName, String skill){
		Player player = Bukkit.getServer().getPlayer(playerName);
		if(player == null) return 0.0;
		return getPlayerExperience(checkActiveWorld(player.getWorld().getName()), player.getUniqueId(), skill);
	}

	public static int convertPlayerExpToLevel(String playerName, String skill){
		return expToLevel(skill, getPlayerExperience(playerName, skill));
	}

	public static void setPlayerExp(String playerName, String skill, double exp){
		Player player = Bukkit.getServer().getPlayer(playerName);
		if(player == null) throw new IllegalArgumentException(playerName+" is not online.");
		getPlayerExperience(playerName, skill);
		RPGSkills.worldExp.get(checkActiveWorld(player.getWorld().getName())).get(player.getUniqueId()).put(skill, exp);
	}

	public static int getMaxPlayerMP(String playerName){
		return RPGSkills.MagicBaseMP + convertPlayerExpToLevel(playerName, "magic") * RPGSkills.MagicGainMP;
	}

	/**
	 * A player not yet in playerMagicPoints enters it at his maximum.
	 */
	public static int getCurrentPlayerMP(Player player){
		if(!RPGSkills.playerMagicPoints.containsKey(player.getName())){
			RPGSkills.playerMagicPoints.put(player.getName(), getMaxPlayerMP(player.getName()));
		}
		return RPGSkills.playerMagicPoints.get(player.getName());
	}
}
