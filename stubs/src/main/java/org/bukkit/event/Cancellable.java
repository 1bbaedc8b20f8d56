// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}
