// Stand-in for the WorldGuard plugin: only what CleverCommand's hook calls, doing the real work on what the console gives.
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

/** Regions per world; the console makes them with "rg define <name> <x,y,z> <x,y,z> [world]", by default in world "world". */
public class WorldGuardPlugin extends JavaPlugin {
	private final Map<String, RegionManager> managers = new HashMap<String, RegionManager>();

	/** A world has a region manager once a region is defined in it; before that none, as where region protection is off. */
	public RegionManager getRegionManager(World world) {
		return managers.get(world.getName());
	}

	@Override
	public void onEnable() {
		getCommand("rg").setExecutor((sender, command, label, args) -> {
			if (args.length < 4 || args.length > 5 || !args[0].equalsIgnoreCase("define")) {
				sender.sendMessage("Use: rg define <name> <x,y,z> <x,y,z> [world]");
				return true;
			}
			World world = Bukkit.getWorld(args.length == 5 ? args[4] : "world");
			if (world == null) {
				sender.sendMessage("No world " + args[4] + ".");
				return true;
			}
			managers.computeIfAbsent(world.getName(), name -> new RegionManager()).addRegion(new ProtectedRegion(args[1], vector(args[2]), vector(args[3])));
			sender.sendMessage("Region " + args[1] + " defined in " + world.getName() + ".");
			return true;
		});
	}

	static BlockVector vector(String xyz) {
		String[] c = xyz.split(",");
		return new BlockVector(Double.parseDouble(c[0]), Double.parseDouble(c[1]), Double.parseDouble(c[2]));
	}
}
