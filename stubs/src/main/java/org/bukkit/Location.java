// Stand-in for the server API: a position in a world.
package org.bukkit;

import java.util.Objects;
import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
	private final World world;
	private double x, y, z;
	private float yaw, pitch;
	public Location(World world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }
	public World getWorld() { return world; }
	public Block getBlock() { return world.getBlockAt(this); }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
	/**
	 * No world check, unlike Bukkit, which throws IllegalArgumentException when the worlds differ.
	 */
	public double distance(Location l) { return Math.sqrt((x - l.x) * (x - l.x) + (y - l.y) * (y - l.y) + (z - l.z) * (z - l.z)); }
	public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }
	public Vector toVector() { return new Vector(x, y, z); }
	public Vector getDirection() {
		double c = Math.cos(Math.toRadians(pitch));
		return new Vector(-c * Math.sin(Math.toRadians(yaw)), -Math.sin(Math.toRadians(pitch)), c * Math.cos(Math.toRadians(yaw)));
	}
	@Override public Location clone() { Location l = new Location(world, x, y, z); l.yaw = yaw; l.pitch = pitch; return l; }
	/**
	 * Equality ignores yaw and pitch, unlike Bukkit, whose Location.equals compares them too.
	 */
	@Override public boolean equals(Object o) {
		if (!(o instanceof Location)) return false;
		Location l = (Location) o;
		return world == l.world && x == l.x && y == l.y && z == l.z;
	}
	@Override public int hashCode() { return Objects.hash(world, x, y, z); }
}
