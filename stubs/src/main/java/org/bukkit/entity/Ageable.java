// Stand-in for the server API: an animal that grows up and breeds.
package org.bukkit.entity;

public interface Ageable {
	boolean canBreed();
	boolean isAdult();
	void setBaby();
}
