// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.util.CachedServerIcon;

public interface Server {
	List<World> getWorlds();
	World getWorld(String name);
	Player[] getOnlinePlayers();
	Player getPlayer(String name);
	OfflinePlayer getOfflinePlayer(String name);
	OfflinePlayer getOfflinePlayer(UUID id);
	int getMaxPlayers();
	boolean getOnlineMode();
	String getServerId();
	String getServerName();
	CachedServerIcon getServerIcon();
	PluginManager getPluginManager();
	BukkitScheduler getScheduler();
	ScoreboardManager getScoreboardManager();
	ConsoleCommandSender getConsoleSender();
	Inventory createInventory(InventoryHolder owner, InventoryType type);
	Inventory createInventory(InventoryHolder owner, InventoryType type, String title);

	/** Runs a command line (its first word is the label, as it stands); false when no command has that label. */
	boolean dispatchCommand(CommandSender sender, String commandLine);

	/** The command with this name or alias, or null. */
	PluginCommand getCommand(String label);

	/**
	 * Bukkit's Server has no register; it finds commands with getPluginCommand, as each plugin.yml
	 * declares them.
	 */
	void register(PluginCommand command);
}
