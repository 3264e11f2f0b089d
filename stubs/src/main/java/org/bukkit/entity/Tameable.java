// Stand-in for the server API: an animal a player can tame.
package org.bukkit.entity;

public interface Tameable {
	boolean isTamed();
	AnimalTamer getOwner();
	void setOwner(AnimalTamer owner);
}
