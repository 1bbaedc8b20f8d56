// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
	Location getLocation();
	World getWorld();
	EntityType getType();
	UUID getUniqueId();
	int getEntityId();
	boolean teleport(Location location);
	boolean teleport(Entity destination);
	List<Entity> getNearbyEntities(double x, double y, double z);
	void remove();
	boolean isDead();
}
