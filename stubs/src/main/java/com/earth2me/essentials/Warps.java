// Stand-in for the Essentials plugin: only what CleverCommand's hook calls, doing the real work on what the console gives.
package com.earth2me.essentials;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;

import com.earth2me.essentials.commands.WarpNotFoundException;

import net.ess3.api.InvalidWorldException;

public class Warps {
	private final Map<String, Location> warps = new LinkedHashMap<String, Location>();

	public Collection<String> getList() {
		return warps.keySet();
	}

	public Location getWarp(String name) throws WarpNotFoundException, InvalidWorldException {
		for (Map.Entry<String, Location> e : warps.entrySet())
			if (e.getKey().equalsIgnoreCase(name))
				return e.getValue().clone();
		throw new WarpNotFoundException("That warp does not exist.");
	}

	public void setWarp(String name, Location loc) {
		warps.put(name, loc);
	}
}
