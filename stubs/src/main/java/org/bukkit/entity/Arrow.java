// Stand-in for the server API: an arrow.
package org.bukkit.entity;

public class Arrow extends Projectile {
	public Arrow(LivingEntity shooter) { super(EntityType.ARROW, shooter); }
}
