// Stand-in for the server API: a thrown snowball, which hits for no damage.
package org.bukkit.entity;

public class Snowball extends Projectile {
	public Snowball(LivingEntity shooter) { super(EntityType.SNOWBALL, shooter); }
	@Override public void hit(Entity target) { strike(target, 0); remove(); }
}
