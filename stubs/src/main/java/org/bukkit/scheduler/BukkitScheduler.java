// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** Runs the task after the delay in ticks (20 a second); gives the task's id. */
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

	void cancelTask(int id);
}
