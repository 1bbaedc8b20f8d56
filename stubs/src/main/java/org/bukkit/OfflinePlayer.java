// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	String getName();
	UUID getUniqueId();
	boolean isOnline();
	boolean hasPlayedBefore();
	Player getPlayer();
}
