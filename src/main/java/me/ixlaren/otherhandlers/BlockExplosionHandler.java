/*
 * Clears the player-placed marks of the blocks an explosion destroys, so blocks later built or
 * broken there are judged afresh.
 */
package me.ixlaren.otherhandlers;

import me.ixlaren.main.RPGSkills;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;

public class BlockExplosionHandler implements Listener {

	public BlockExplosionHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * MONITOR runs after the other priorities, so only explosions that end uncancelled clear
	 * marks.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onExplode(EntityExplodeEvent e) {
		if (e.isCancelled()) return;
		for (Block block : e.blockList()) BlockPlaceHandler.forget(block.getLocation());
	}
}
