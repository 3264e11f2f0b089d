package me.ixlaren.skillhandlers;

import me.ixlaren.main.RPGSkills;

import org.bukkit.event.Listener;

public class ExcavationHandler implements Listener {

	public ExcavationHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
}
