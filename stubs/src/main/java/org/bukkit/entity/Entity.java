// Stand-in for the server API: an entity in a world.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.util.Vector;

public class Entity {
	UUID id = UUID.randomUUID();
	private final EntityType type;
	private Location loc;
	private boolean dead;
	Vector velocity = new Vector();
	private int fireTicks;
	public Entity(EntityType type, Location loc) { this.type = type; this.loc = loc; }
	public UUID getUniqueId() { return id; }
	public EntityType getType() { return type; }
	public World getWorld() { return loc.getWorld(); }
	public Location getLocation() { return loc.clone(); }
	public boolean isDead() { return dead; }
	public void remove() { dead = true; }
	public Vector getVelocity() { return velocity.clone(); }
	public void setVelocity(Vector v) { velocity = v.clone(); }
	public int getFireTicks() { return fireTicks; }
	public void setFireTicks(int ticks) { fireTicks = ticks; }
	// One server tick: a push moves the entity once, fire burns down.
	public void tick() {
		loc.add(velocity.getX(), velocity.getY(), velocity.getZ());
		// The whole velocity is used up in one tick, unlike the game, where gravity and drag
		// spread and slow it over many ticks.
		velocity = new Vector();
		if (fireTicks > 0) fireTicks--;
	}
	void strike(Entity target, double damage) {
		EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(this, target, damage);
		Bukkit.getServer().getPluginManager().callEvent(e);
		if (!e.isCancelled() && target instanceof Damageable) ((Damageable) target).damage(e.getDamage());
	}
	public List<Entity> getNearbyEntities(double dx, double dy, double dz) {
		List<Entity> near = new ArrayList<Entity>();
		for (Entity e : getWorld().getEntities())
			if (e != this && Math.abs(e.loc.getX() - loc.getX()) <= dx && Math.abs(e.loc.getY() - loc.getY()) <= dy && Math.abs(e.loc.getZ() - loc.getZ()) <= dz) near.add(e);
		return near;
	}
}
