// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
