// Stand-in for the WorldGuard plugin: only what CleverCommand's hook calls, doing the real work on what the console gives.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.BlockVector;

/** A named cuboid region. */
public class ProtectedRegion {
	private final String id;
	private final BlockVector min, max;

	/**
	 * Concrete cuboid region here; in WorldGuard this class is abstract, with
	 * ProtectedCuboidRegion as the cuboid kind.
	 */
	public ProtectedRegion(String id, BlockVector a, BlockVector b) {
		this.id = id;
		this.min = new BlockVector(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
		this.max = new BlockVector(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
	}

	public String getId() { return id; }
	public BlockVector getMinimumPoint() { return min; }
	public BlockVector getMaximumPoint() { return max; }
}
