package me.ixlaren.otherhandlers;

import me.ixlaren.main.RPGSkills;

import org.bukkit.event.Listener;

public class TeamsHandler implements Listener {

	public TeamsHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
}
