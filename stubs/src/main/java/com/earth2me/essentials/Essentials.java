// Stand-in for the Essentials plugin: only what CleverCommand's hook calls, doing the real work on what the console gives.
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/** Warps and users; the console sets them with "setwarp <name> <x,y,z>" and "sethome <player> <home> <x,y,z>". */
public class Essentials extends JavaPlugin implements Listener {
	private final Warps warps = new Warps();
	private final Map<String, User> users = new HashMap<String, User>();

	public Warps getWarps() {
		return warps;
	}

	/** The user of a player who has joined once, or null. */
	public User getOfflineUser(String name) {
		return users.get(name.toLowerCase());
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		users.putIfAbsent(e.getPlayer().getName().toLowerCase(), new User(e.getPlayer().getName()));
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		getOfflineUser(e.getPlayer().getName()).logout = e.getPlayer().getLocation();
	}

	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		getCommand("setwarp").setExecutor((sender, command, label, args) -> {
			if (args.length != 2) {
				sender.sendMessage("Use: setwarp <name> <x,y,z>");
				return true;
			}
			warps.setWarp(args[0], at(args[1]));
			sender.sendMessage("Warp " + args[0] + " set.");
			return true;
		});
		getCommand("sethome").setExecutor((sender, command, label, args) -> {
			User u = args.length == 3 ? getOfflineUser(args[0]) : null;
			if (u == null) {
				sender.sendMessage("Use: sethome <player who has joined> <home> <x,y,z>");
				return true;
			}
			u.setHome(args[1], at(args[2]));
			sender.sendMessage("Home " + args[1] + " of " + args[0] + " set.");
			return true;
		});
	}

	private static Location at(String xyz) {
		String[] c = xyz.split(",");
		return new Location(Bukkit.getWorld("world"), Double.parseDouble(c[0]), Double.parseDouble(c[1]), Double.parseDouble(c[2]));
	}
}
