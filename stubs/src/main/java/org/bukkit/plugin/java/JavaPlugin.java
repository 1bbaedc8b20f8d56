// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private boolean enabled;

	/** Called by the server once, before onEnable; the plugin's commands are registered with it. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		for (Map.Entry<String, List<String>> e : description.getCommands().entrySet())
			server.register(new PluginCommand(e.getKey(), e.getValue(), this));
	}

	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled)
				onEnable();
			else
				onDisable();
		}
	}

	public PluginCommand getCommand(String name) {
		// Only the plain command name is looked up here; Bukkit's JavaPlugin also tries the
		// "pluginname:command" label when that finds no command of this plugin.
		PluginCommand cmd = server.getCommand(name);
		return cmd != null && cmd.getPlugin() == this ? cmd : null;
	}

	@Override public String getName() { return description.getName(); }
	@Override public File getDataFolder() { return dataFolder; }
	@Override public PluginDescriptionFile getDescription() { return description; }
	@Override public Server getServer() { return server; }
	@Override public boolean isEnabled() { return enabled; }
	@Override public void onEnable() { }
	@Override public void onDisable() { }
}
