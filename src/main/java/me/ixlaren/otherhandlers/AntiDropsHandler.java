package me.ixlaren.otherhandlers;

import me.ixlaren.main.RPGSkills;

import org.bukkit.event.Listener;

public class AntiDropsHandler implements Listener {

	public AntiDropsHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
}
