package me.ixlaren.skillhandlers;

import me.ixlaren.main.RPGSkills;

import org.bukkit.event.Listener;

public class MiningHandler implements Listener {

	public MiningHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
}
