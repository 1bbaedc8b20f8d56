// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.entity;

import org.bukkit.GameMode;

public interface HumanEntity extends LivingEntity {
	String getName();
	GameMode getGameMode();
}
