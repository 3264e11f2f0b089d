package me.ixlaren.skillhandlers;

import me.ixlaren.main.RPGSkills;

import org.bukkit.event.Listener;

public class EggCraftingHandler implements Listener {

	public EggCraftingHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
}
