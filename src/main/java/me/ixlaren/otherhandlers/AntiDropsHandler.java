/*
 * Strips item drops and vanilla experience from mobs that came out of a spawner. Spawn events
 * record such a mob's UUID in a set, and its death event takes the UUID back out and clears the
 * drops.
 */
package me.ixlaren.otherhandlers;

import java.util.HashSet;
import java.util.UUID;

import me.ixlaren.main.RPGSkills;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public class AntiDropsHandler implements Listener {

	private HashSet<UUID> SpawnerMobs = new HashSet<UUID>();

	public AntiDropsHandler(RPGSkills plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onSpawnerSpawn(CreatureSpawnEvent e) {
		if (e.getSpawnReason() == CreatureSpawnEvent.SpawnReason.SPAWNER) {
			SpawnerMobs.add(e.getEntity().getUniqueId());
		}
	}

	@EventHandler
	public void onMobDeath(EntityDeathEvent e) {
		// remove runs before the flag check, so the UUID leaves the set on every death even while
		// anti-drops is off.
		if (SpawnerMobs.remove(e.getEntity().getUniqueId()) && RPGSkills.isAntiDropsEnabled) {
			e.getDrops().clear();
			e.setDroppedExp(0);
		}
	}
}
