// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.event.server;

import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;

/**
 * No HandlerList here, which Bukkit's events must declare.
 */
public class ServerCommandEvent extends Event {
	private final CommandSender sender;
	private String command;

	public ServerCommandEvent(CommandSender sender, String command) {
		this.sender = sender;
		this.command = command;
	}

	public CommandSender getSender() { return sender; }
	public String getCommand() { return command; }
	public void setCommand(String command) { this.command = command; }
}
