// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
	/**
	 * Cancellable here through PlayerEvent, while Bukkit's join event cannot be cancelled.
	 */
	public PlayerJoinEvent(Player player) {
		super(player);
	}
}
