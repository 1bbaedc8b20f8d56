// Stand-in for the WorldEdit plugin: only what CleverCommand's hook calls, doing the real work on what the console gives.
package com.sk89q.worldedit.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.command.CommandExecutor;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

/** The selection commands of //pos1, //pos2 and //sel, registered under "/pos1", "/pos2" and "/sel". */
public class WorldEditPlugin extends JavaPlugin {
	private final Map<String, Location[]> selections = new HashMap<String, Location[]>();

	@Override
	public void onEnable() {
		getCommand("/pos1").setExecutor(corner(0));
		getCommand("/pos2").setExecutor(corner(1));
		getCommand("/sel").setExecutor((sender, command, label, args) -> {
			selections.remove(sender.getName());
			sender.sendMessage("Selection cleared.");
			return true;
		});
	}

	private CommandExecutor corner(int index) {
		return (sender, command, label, args) -> {
			if (!sender.hasPermission("worldedit.selection.pos") || !(sender instanceof Entity)) {
				sender.sendMessage("You can't use this command.");
				return true;
			}
			Location at = ((Entity) sender).getLocation();
			Location l = new Location(at.getWorld(), at.getBlockX(), at.getBlockY(), at.getBlockZ());
			selections.computeIfAbsent(sender.getName(), k -> new Location[2])[index] = l;
			sender.sendMessage((index == 0 ? "First" : "Second") + " position set to (" + l.getBlockX() + ", "
					+ l.getBlockY() + ", " + l.getBlockZ() + ").");
			return true;
		};
	}
}
