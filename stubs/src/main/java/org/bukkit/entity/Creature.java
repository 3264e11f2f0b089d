// Stand-in for the server API: a mob, which can age and be tamed.
package org.bukkit.entity;

import org.bukkit.Location;

public class Creature extends LivingEntity implements Ageable, Tameable {
	private boolean adult = true;
	private AnimalTamer owner;
	public Creature(EntityType type, Location loc) { super(type, loc); }
	public boolean canBreed() { return adult && !isDead(); }
	public boolean isAdult() { return adult; }
	public void setBaby() { adult = false; }
	public boolean isTamed() { return owner != null; }
	public AnimalTamer getOwner() { return owner; }
	public void setOwner(AnimalTamer owner) { this.owner = owner; }
}
