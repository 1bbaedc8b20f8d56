// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.command;

import java.util.List;

/**
 * Concrete here, and getLabel always gives the name; Bukkit's Command is abstract.
 */
public class Command {
	private final String name;
	private final List<String> aliases;

	public Command(String name, List<String> aliases) {
		this.name = name;
		this.aliases = aliases;
	}

	public String getName() { return name; }
	public String getLabel() { return name; }
	public List<String> getAliases() { return aliases; }
}
