// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.util;

public class Vector implements Cloneable {
	protected double x, y, z;

	public Vector() {
	}

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public Vector setX(double x) { this.x = x; return this; }
	public Vector setY(double y) { this.y = y; return this; }
	public Vector setZ(double z) { this.z = z; return this; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }

	@Override
	public Vector clone() {
		return new Vector(x, y, z);
	}

	@Override
	public boolean equals(Object o) {
		// Coordinates must match exactly here, while Bukkit's Vector counts them equal within a
		// small epsilon.
		return o instanceof Vector && ((Vector) o).x == x && ((Vector) o).y == y && ((Vector) o).z == z;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z);
	}

	@Override
	public String toString() {
		return x + "," + y + "," + z;
	}
}
