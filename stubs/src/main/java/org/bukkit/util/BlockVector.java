// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.util;

/** A vector of whole block coordinates, used as a map key. */
public class BlockVector extends Vector {
	/**
	 * This clones as a plain Vector here, while Bukkit's BlockVector clones as a BlockVector.
	 */
	public BlockVector(int x, int y, int z) {
		super(x, y, z);
	}
}
