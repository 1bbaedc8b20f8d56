// Stand-in for a block of the Minecraft server: a material and a data byte; a chest holds an inventory.
package standin;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

class StandInBlock implements Block {
	private final StandInWorld world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;
	private Inventory inventory;

	StandInBlock(StandInWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override public int getX() { return x; }
	@Override public int getY() { return y; }
	@Override public int getZ() { return z; }
	@Override public Chunk getChunk() { return world.getChunkAt(x >> 4, z >> 4); }
	@Override public Material getType() { return type; }
	@Override public byte getData() { return data; }
	@Override public void setData(byte data) { this.data = data; }

	@Override
	public void setType(Material type) {
		this.type = type;
		this.inventory = null;
	}

	@Override
	public BlockState getState() {
		if (type != Material.CHEST && type != Material.TRAPPED_CHEST)
			return new BlockState() {
			};
		// A chest beside another chest keeps its own 27 slots here; a Bukkit server gives a double
		// chest one inventory of both.
		return new Chest() {
			@Override
			public Inventory getInventory() {
				if (inventory == null)
					inventory = new StandInInventory(this, InventoryType.CHEST, "container.chest");
				return inventory;
			}
		};
	}
}
