// Stand-in for the server API: a world holding blocks and entities.
package org.bukkit;

import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.inventory.ItemStack;

public class World {
	private final Server server;
	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();
	final List<Entity> entities = new ArrayList<Entity>();
	World(Server server, String name) { this.server = server; this.name = name; }
	public String getName() { return name; }
	public Block getBlockAt(final int x, final int y, final int z) {
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), k -> new Block(this, x, y, z));
	}
	public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }
	public List<Entity> getEntities() {
		entities.removeIf(Entity::isDead);
		return new ArrayList<Entity>(entities);
	}
	/**
	 * Uses the exact spot, while Bukkit's dropItemNaturally adds a small random offset.
	 */
	public Item dropItemNaturally(Location l, ItemStack stack) {
		Item i = new Item(l.clone(), stack.clone());
		entities.add(i);
		return i;
	}
	/**
	 * Clears non-air blocks within power blocks and hurts no entity, unlike the game, where
	 * explosions damage nearby entities.
	 */
	public void createExplosion(Location l, float power) {
		List<Block> hit = new ArrayList<Block>();
		for (Block b : blocks.values()) if (b.getType() != Material.AIR && b.getLocation().distance(l) <= power) hit.add(b);
		EntityExplodeEvent e = new EntityExplodeEvent(hit);
		server.getPluginManager().callEvent(e);
		if (!e.isCancelled()) for (Block b : hit) b.setType(Material.AIR);
	}
	public <T extends Entity> T addEntity(T e) { entities.add(e); return e; }
	public LivingEntity spawnCreature(Location l, EntityType type) { return spawnCreature(l, type, SpawnReason.CUSTOM); }
	public LivingEntity spawnCreature(Location l, EntityType type, SpawnReason reason) {
		Creature c = new Creature(type, l.clone());
		entities.add(c);
		CreatureSpawnEvent e = new CreatureSpawnEvent(c, reason);
		server.getPluginManager().callEvent(e);
		if (e.isCancelled()) c.remove();
		return c;
	}
}
