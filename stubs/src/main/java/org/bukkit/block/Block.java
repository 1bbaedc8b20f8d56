// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Material;

public interface Block {
	int getX();

	int getY();

	int getZ();

	Chunk getChunk();

	Material getType();

	void setType(Material type);

	byte getData();

	void setData(byte data);

	BlockState getState();
}
