package hu.garvilor.ccmd.region;

import org.bukkit.World;
import org.bukkit.entity.Entity;

/**
 * A region of one world, whatever its shape; the region tags of the hooks and the variables give
 * one, and the commands ask it which entities it holds.
 */
public abstract class UniversalRegion {

	public abstract boolean contains(Entity e);

	/**
	 * This form takes no world, so callers needing a world check pair it with isInWorld.
	 */
	public abstract boolean contains(double x, double y, double z);

	public abstract boolean isInWorld(World w);

	public abstract World getWorld();

	public abstract String getWorldName();
}
