// Stand-in for the server API: an entity with health.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity implements Damageable {
	private double health = 20;
	public LivingEntity(EntityType type, Location loc) { super(type, loc); }
	public double getHealth() { return health; }
	public void damage(double amount) {
		health = Math.max(0, health - amount);
		if (health == 0) remove();
	}
}
