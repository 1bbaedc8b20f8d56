// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** An event of a player; the stand-in's player events can all be cancelled. */
public abstract class PlayerEvent extends Event implements Cancellable {
	private final Player player;
	private boolean cancelled;

	protected PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() { return player; }
	@Override public boolean isCancelled() { return cancelled; }
	@Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
