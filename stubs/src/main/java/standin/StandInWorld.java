// Stand-in for a world of the Minecraft server: its entities and the blocks set at the console.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

class StandInWorld implements World {
	final StandInServer server;
	private final String name;
	private final List<Entity> entities = new ArrayList<Entity>();
	private final Map<String, StandInBlock> blocks = new HashMap<String, StandInBlock>();

	StandInWorld(StandInServer server, String name) {
		this.server = server;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	void add(Entity e) {
		if (!entities.contains(e))
			entities.add(e);
	}

	/** False if the entity was not in this world. */
	boolean removeEntity(Entity e) {
		return entities.remove(e);
	}

	Entity spawn(EntityType type, Location at) {
		StandInEntity e;
		if (type == EntityType.WOLF)
			e = new StandInLiving.Wolf(this);
		else if (type == EntityType.DROPPED_ITEM)
			e = new StandInEntity.Item(this);
		else if (type == EntityType.ITEM_FRAME)
			e = new StandInEntity.Frame(this);
		else if (type.isAlive() && type != EntityType.PLAYER)
			e = new StandInLiving(this, type);
		else
			throw new IllegalArgumentException("Can't summon " + type);
		e.teleport(at);
		add(e);
		return e;
	}

	/** "x,y,z" in this world. */
	Location at(String xyz) {
		String[] c = xyz.split(",");
		return new Location(this, Double.parseDouble(c[0]), Double.parseDouble(c[1]), Double.parseDouble(c[2]));
	}

	@Override
	public StandInBlock getBlockAt(Location l) {
		String key = l.getBlockX() + "," + l.getBlockY() + "," + l.getBlockZ();
		StandInBlock b = blocks.get(key);
		if (b == null)
			blocks.put(key, b = new StandInBlock(this, l.getBlockX(), l.getBlockY(), l.getBlockZ()));
		return b;
	}

	@Override
	public Chunk getChunkAt(final int x, final int z) {
		return new Chunk() {
			@Override public World getWorld() { return StandInWorld.this; }
			@Override public int getX() { return x; }
			@Override public int getZ() { return z; }
		};
	}

	/**
	 * Always gives 0, 64, 0 in this stub, whereas Bukkit returns the spawn point stored for the
	 * world, which setSpawnLocation can change.
	 */
	@Override
	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}
}
