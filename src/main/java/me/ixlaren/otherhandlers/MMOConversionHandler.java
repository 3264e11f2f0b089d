/*
 * Reads the MMO plug-in's users file one line at a time and splits each line on colons. For every
 * active world and each of eight skills, it scales the stored level, clamps it to the skill's
 * range, and writes the experience that starts that level. Each world's map is created first if it
 * is missing.
 */
package me.ixlaren.otherhandlers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import me.ixlaren.main.RPGSkills;

import org.bukkit.Bukkit;

/**
 * Gives each player of the MMO plug-in's flat file, in every active world, the experience of his
 * level there scaled from mmoCap to each skill's Level Cap.
 */
public class MMOConversionHandler {

	/**
	 * fields[i] is the column holding the level for skills[i], so both arrays must keep the same
	 * length and order.
	 */
	private static final int[] fields = {1, 5, 8, 9, 10, 11, 12, 34};
	private static final String[] skills = {"mining", "woodcutting", "unarmed", "farming", "excavation", "archery", "attack", "fishing"};

	public static void convertLevels(int mmoCap) throws IOException {
		File users = new File(Bukkit.getServer().getWorldContainer(), "plugins/mcMMO/flatfile/mcmmo.users");
		try(BufferedReader reader = new BufferedReader(new FileReader(users))){
			String line;
			while((line = reader.readLine()) != null){
				String[] data = line.split(":");
				// A line that is too short or holds a malformed UUID throws and ends the whole
				// conversion.
				UUID player = UUID.fromString(data[41]);
				for(String world : RPGSkills.ActiveWorldNames){
					if(!RPGSkills.worldExp.containsKey(world)) RPGSkills.worldExp.put(world, new HashMap<UUID, HashMap<String, Double>>());
					for(int i = 0; i < skills.length; i++){
						// Multiplying before dividing keeps integer precision, e.g. level 500, cap
						// 100, mmoCap 1000 gives 500*100/1000 = 50.
						int level = Integer.parseInt(data[fields[i]]) * RPGSkills.skillMaxLevel.get(skills[i]) / mmoCap;
						level = Math.max(RPGSkills.skillMinLevel.get(skills[i]), Math.min(RPGSkills.skillMaxLevel.get(skills[i]), level));
						// Called only so the player's map and skill entry exist for the
						// get().get() on the next line.
						ExperienceSystemHandler.getPlayerExperience(world, player, skills[i]);
						RPGSkills.worldExp.get(world).get(player).put(skills[i], ExperienceSystemHandler.getBaseExpPerLevel(skills[i]).get(level));
					}
				}
			}
		}
	}
}
