// Stand-in for the server API: an owner of tamed animals.
package org.bukkit.entity;

import java.util.UUID;

public interface AnimalTamer {
	String getName();
	UUID getUniqueId();
}
