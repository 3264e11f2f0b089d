package me.ixlaren.otherhandlers;

import me.ixlaren.main.RPGSkills;

import org.bukkit.event.Listener;

public class BlockExplosionHandler implements Listener {

	public BlockExplosionHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
}
