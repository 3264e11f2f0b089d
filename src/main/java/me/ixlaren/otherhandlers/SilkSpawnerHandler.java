package me.ixlaren.otherhandlers;

import me.ixlaren.main.RPGSkills;

import org.bukkit.event.Listener;

public class SilkSpawnerHandler implements Listener {

	public SilkSpawnerHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
}
