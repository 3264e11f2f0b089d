// Stand-in for the server API: a creature spawns.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.*;
import org.bukkit.event.*;

/**
 * Bukkit has many more spawn reasons than these four.
 */
public class CreatureSpawnEvent extends Event implements Cancellable {
	public enum SpawnReason { BREEDING, SPAWNER, NATURAL, CUSTOM }
	private LivingEntity entity;
	private SpawnReason reason;
	public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason) { this.entity = entity; this.reason = reason; }
	public LivingEntity getEntity() { return entity; }
	public EntityType getEntityType() { return entity.getType(); }
	public Location getLocation() { return entity.getLocation(); }
	public SpawnReason getSpawnReason() { return reason; }
}
