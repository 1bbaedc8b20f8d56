// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface World {
	String getName();

	/** A new list on every call, players included. */
	List<Entity> getEntities();

	Block getBlockAt(Location location);

	Chunk getChunkAt(int x, int z);

	Location getSpawnLocation();
}
