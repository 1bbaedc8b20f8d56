// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;

public interface Plugin {
	String getName();
	File getDataFolder();
	PluginDescriptionFile getDescription();
	Server getServer();
	boolean isEnabled();
	void onEnable();
	void onDisable();
}
