package me.ixlaren.skillhandlers;

import me.ixlaren.main.RPGSkills;

import org.bukkit.event.Listener;

public class ArcheryHandler implements Listener {

	public ArcheryHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
}
