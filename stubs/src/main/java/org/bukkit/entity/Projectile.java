// Stand-in for the server API: a projectile in flight, shot by a living entity.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.util.Vector;

public class Projectile extends Entity {
	private final LivingEntity shooter;
	public Projectile(EntityType type, LivingEntity shooter) { super(type, shooter.getLocation()); this.shooter = shooter; }
	public LivingEntity getShooter() { return shooter; }
	public void hit(Entity target) { strike(target, 2); remove(); }
	private int age;
	// Flies on its velocity in half-block steps: hits the first living entity it reaches, stops at a block or after 100 ticks.
	@Override public void tick() {
		int steps = (int) Math.ceil(velocity.length() * 2);
		for (int s = 0; s < steps && !isDead(); s++) {
			Location l = getLocation().add(velocity.getX() * (s + 1) / steps, velocity.getY() * (s + 1) / steps, velocity.getZ() * (s + 1) / steps);
			for (Entity e : getWorld().getEntities())
				if (!isDead() && e instanceof LivingEntity && e != shooter && Math.abs(e.getLocation().getX() - l.getX()) <= 0.6 && Math.abs(e.getLocation().getZ() - l.getZ()) <= 0.6 && l.getY() >= e.getLocation().getY() && l.getY() <= e.getLocation().getY() + 2) hit(e);
			if (l.getBlock().getType() != Material.AIR) remove();
		}
		if (!isDead()) { Vector v = velocity; super.tick(); velocity = v; }
		if (++age > 100) remove();
		if (isDead()) Bukkit.getServer().getPluginManager().callEvent(new ProjectileHitEvent(this));
	}
}
