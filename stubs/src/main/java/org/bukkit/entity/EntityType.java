// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.entity;

/**
 * Far fewer constants than Bukkit's EntityType, and no names or type ids.
 */
public enum EntityType {
	DROPPED_ITEM(false), ITEM_FRAME(false), ARROW(false), PLAYER(true),
	BAT(true), BLAZE(true), CAVE_SPIDER(true), CHICKEN(true), COW(true), CREEPER(true), ENDER_DRAGON(true),
	ENDERMAN(true), GHAST(true), GIANT(true), HORSE(true), IRON_GOLEM(true), MAGMA_CUBE(true),
	MUSHROOM_COW(true), OCELOT(true), PIG(true), PIG_ZOMBIE(true), SHEEP(true), SILVERFISH(true),
	SKELETON(true), SLIME(true), SNOWMAN(true), SPIDER(true), SQUID(true), VILLAGER(true), WITCH(true),
	WITHER(true), WOLF(true), ZOMBIE(true);

	private final boolean alive;

	EntityType(boolean alive) {
		this.alive = alive;
	}

	public boolean isAlive() {
		return alive;
	}
}
