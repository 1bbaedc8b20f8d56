// Stand-in for an entity of the Minecraft server: where it is, and whether it is still in its world.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

class StandInEntity implements Entity {
	private static int lastId = 0;

	protected StandInWorld world;
	private final EntityType type;
	private final int id = ++lastId;
	protected UUID uuid = UUID.randomUUID();
	private Location location;
	private boolean dead = false;

	StandInEntity(StandInWorld world, EntityType type) {
		this.world = world;
		this.type = type;
		this.location = world.getSpawnLocation();
	}

	/** The name the console's entity list shows. */
	String getDisplayedName() {
		return type.name().toLowerCase();
	}

	@Override public Location getLocation() { return location.clone(); }
	@Override public World getWorld() { return world; }
	@Override public EntityType getType() { return type; }
	@Override public UUID getUniqueId() { return uuid; }
	@Override public int getEntityId() { return id; }
	@Override public boolean isDead() { return dead; }

	/** To a location of another world, the entity moves into that world if it was in its own. */
	@Override
	public boolean teleport(Location to) {
		location = to.clone();
		if (location.getWorld() == null)
			location.setWorld(world);
		else if (location.getWorld() != world) {
			StandInWorld from = world;
			world = (StandInWorld) location.getWorld();
			if (from.removeEntity(this))
				world.add(this);
		}
		// True even for a removed entity, which a Bukkit server refuses to teleport, returning
		// false.
		return true;
	}

	@Override
	public boolean teleport(Entity destination) {
		return teleport(destination.getLocation());
	}

	@Override
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<Entity>();
		for (Entity e : world.getEntities()) {
			Location l = e.getLocation();
			if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
					&& Math.abs(l.getZ() - location.getZ()) <= z)
				near.add(e);
		}
		return near;
	}

	@Override
	public void remove() {
		dead = true;
		world.removeEntity(this);
	}

	/** A dropped item. */
	static class Item extends StandInEntity implements org.bukkit.entity.Item {
		Item(StandInWorld world) {
			super(world, EntityType.DROPPED_ITEM);
		}

		@Override
		public String getName() {
			return "item";
		}

		/**
		 * The delay is ignored here; in Bukkit it sets the ticks before the item can be picked up.
		 */
		@Override
		public void setPickupDelay(int ticks) {
		}
	}

	static class Frame extends StandInEntity implements org.bukkit.entity.ItemFrame {
		Frame(StandInWorld world) {
			super(world, EntityType.ITEM_FRAME);
		}
	}
}
