// Stand-in for the server API: entity types with their legacy ids.
package org.bukkit.entity;

public enum EntityType {
	PLAYER(-1), DROPPED_ITEM(1), ARROW(10), SNOWBALL(11), CREEPER(50), SKELETON(51), SPIDER(52), ZOMBIE(54), PIG(90), SHEEP(91), COW(92),
	CHICKEN(93), WOLF(95), MUSHROOM_COW(96), OCELOT(98), HORSE(100), RABBIT(101);
	private final short id;
	EntityType(int id) { this.id = (short) id; }
	public short getTypeId() { return id; }
}
