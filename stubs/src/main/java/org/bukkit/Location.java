// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
	private World world;
	private double x, y, z;
	private float pitch, yaw;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public void setWorld(World world) { this.world = world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public void setX(double x) { this.x = x; }
	public void setY(double y) { this.y = y; }
	public void setZ(double z) { this.z = z; }
	public float getPitch() { return pitch; }
	public float getYaw() { return yaw; }
	public void setPitch(float pitch) { this.pitch = pitch; }
	public void setYaw(float yaw) { this.yaw = yaw; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }

	public Block getBlock() {
		return world.getBlockAt(this);
	}

	public double distance(Location o) {
		// Locations that both lack a world are measured here, whereas Bukkit throws for a null
		// world.
		if (o.getWorld() != world)
			throw new IllegalArgumentException("Cannot measure distance between worlds");
		return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
	}

	public Vector toVector() {
		return new Vector(x, y, z);
	}

	@Override
	public Location clone() {
		Location l = new Location(world, x, y, z);
		l.pitch = pitch;
		l.yaw = yaw;
		return l;
	}

	@Override
	public String toString() {
		// Pitch and yaw are left out, though Bukkit's text includes them.
		return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + "}";
	}
}
