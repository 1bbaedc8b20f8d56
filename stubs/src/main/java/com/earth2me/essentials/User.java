// Stand-in for the Essentials plugin: only what CleverCommand's hook calls, doing the real work on what the console gives.
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/** A player who has joined once: online state, location, where it quit, and its homes. */
public class User {
	private final String name;
	private final Map<String, Location> homes = new HashMap<String, Location>();
	Location logout;

	public User(String name) {
		this.name = name;
	}

	/** The online player of this very name; the server's getPlayer also takes the start of a name. */
	private Player online() {
		Player p = Bukkit.getPlayer(name);
		return p != null && p.getName().equalsIgnoreCase(name) ? p : null;
	}

	public boolean isOnline() {
		return online() != null;
	}

	public Location getLocation() {
		Player p = online();
		return p != null ? p.getLocation() : logout;
	}

	public Location getLogoutLocation() {
		return logout;
	}

	public Location getHome(String home) throws Exception {
		Location l = homes.get(home.toLowerCase());
		if (l == null)
			throw new Exception("Home " + home + " not found.");
		return l.clone();
	}

	public void setHome(String home, Location loc) {
		homes.put(home.toLowerCase(), loc);
	}
}
