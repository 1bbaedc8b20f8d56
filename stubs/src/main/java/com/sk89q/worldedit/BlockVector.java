// Stand-in for the WorldEdit plugin: only what CleverCommand's hook calls, doing the real work on what the console gives.
package com.sk89q.worldedit;

/** A block position. */
public class BlockVector {
	private final double x, y, z;

	public BlockVector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
}
