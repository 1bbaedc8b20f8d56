// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR;
}
