// Stand-in for the server API: an entity in a world.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;

public class Entity {
	UUID id = UUID.randomUUID();
	private final EntityType type;
	private Location loc;
	private boolean dead;
	public Entity(EntityType type, Location loc) { this.type = type; this.loc = loc; }
	public UUID getUniqueId() { return id; }
	public EntityType getType() { return type; }
	public World getWorld() { return loc.getWorld(); }
	public Location getLocation() { return loc.clone(); }
	public boolean isDead() { return dead; }
	public void remove() { dead = true; }
	public List<Entity> getNearbyEntities(double dx, double dy, double dz) {
		List<Entity> near = new ArrayList<Entity>();
		for (Entity e : getWorld().getEntities())
			if (e != this && Math.abs(e.loc.getX() - loc.getX()) <= dx && Math.abs(e.loc.getY() - loc.getY()) <= dy && Math.abs(e.loc.getZ() - loc.getZ()) <= dz) near.add(e);
		return near;
	}
}
