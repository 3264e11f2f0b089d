package me.ixlaren.skillhandlers;

import me.ixlaren.main.RPGSkills;

import org.bukkit.event.Listener;

public class FletchingHandler implements Listener {

	public FletchingHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
}
