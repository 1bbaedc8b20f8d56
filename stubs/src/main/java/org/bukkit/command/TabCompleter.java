// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
	List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
