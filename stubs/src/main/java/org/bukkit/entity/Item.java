// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.entity;

/** A dropped item. */
public interface Item extends Entity {
	String getName();

	void setPickupDelay(int ticks);
}
