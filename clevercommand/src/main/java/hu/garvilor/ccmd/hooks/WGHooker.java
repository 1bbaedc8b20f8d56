/*
 * Links WorldGuard regions to command tags whose prefixes are "#region:", "#rg:", "#worldguard:"
 * or "#wg:". A region tag becomes a UCuboidRegion built from the region's minimum and maximum
 * corners. Region names are offered for tab completion in a single world. The WorldGuard instance
 * comes from the constructor or from hook(), and every lookup dereferences it, so isHooked should
 * be true first. Region lookup walks the loaded worlds in server order and stops at the first
 * world that holds a matching name.
 */
package hu.garvilor.ccmd.hooks;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import hu.garvilor.ccmd.hook.Hooker;
import hu.garvilor.ccmd.hook.LocationFormatHandler;
import hu.garvilor.ccmd.hook.RegionFormatHandler;
import hu.garvilor.ccmd.region.UCuboidRegion;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.NotImplementedException;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class WGHooker extends Hooker implements RegionFormatHandler, LocationFormatHandler {

	/**
	 * The WorldGuard plugin instance.
	 */
	protected WorldGuardPlugin wg;


	public WGHooker() {
		this.wg = null;
	}

	public WGHooker(WorldGuardPlugin plugin) {
		this.wg = plugin;
	}


	@Override
	public String getPluginName() {
		return "WorldGuard";
	}

	@Override
	public boolean isHooked() {
		if (wg != null)
			return true;
		return false;
	}

	@Override
	public JavaPlugin getPlugin() {
		return wg;
	}

	@Override
	public void hook() {
		Plugin p = Bukkit.getPluginManager().getPlugin("WorldGuard");
		// If WorldGuard is absent or is not a WorldGuardPlugin, wg keeps its previous value.
		if (p != null && p instanceof WorldGuardPlugin)
			wg = (WorldGuardPlugin)p;
	}

	@Override
	public UCuboidRegion parseRegion(String cmdTag, final boolean checkValidity) {
		if (checkValidity && !isParseableRegionTag(cmdTag))
			return null;

		// Strips the prefix up to the first colon, so "#rg:Spawn" becomes "Spawn". A tag without a
		// colon stays whole because indexOf returns -1 and -1+1 is 0.
		cmdTag = cmdTag.substring(cmdTag.indexOf(":")+1, cmdTag.length());

		// An empty name returns null without scanning any world.
		if (cmdTag.length() > 0) {
			for (World w : Bukkit.getWorlds()) {
				// A world with region protection off has no region manager and is skipped.
				RegionManager rm = wg.getRegionManager(w);
				if (rm == null)
					continue;
				Set<String> names = rm.getRegions().keySet();
				String found = null;
				// Prefer an exact match, otherwise take a case-insensitive one
				for (String name : names) {
					// A case-insensitive hit is remembered but the loop goes on until an
					// exact-case hit. For names "spawn" and "Spawn" with tag "Spawn", "Spawn" wins
					// in either order. Without an exact hit, the last case-insensitive match in
					// key order is kept.
					if (name.equalsIgnoreCase(cmdTag)) {
						found = name;
						if (name.equals(cmdTag))
							break;
					}
				}
				if (found != null) {
					ProtectedRegion rg = rm.getRegion(found);
					BlockVector vector = rg.getMinimumPoint();
					// Corner coordinates are truncated to int; the Locations only serve to build
					// the vectors passed to UCuboidRegion.
					Location loc1 = new Location(w, (int)vector.getX(),
							(int)vector.getY(), (int)vector.getZ());
					vector = rg.getMaximumPoint();
					Location loc2 = new Location(w, (int)vector.getX(),
							(int)vector.getY(), (int)vector.getZ());
					return new UCuboidRegion(w, loc1.toVector(), loc2.toVector());
				}
			}
		}
		return null;
	}

	@Override
	public boolean isParseableRegionTag(String cmdTag) {
		// Case-insensitive check against the same four prefixes that isParseableLocationTag
		// accepts.
		String ct = cmdTag.toLowerCase();
		if (ct.startsWith("#region:") || ct.startsWith("#rg:") ||
				ct.startsWith("#worldguard:") || ct.startsWith("#wg:"))
			return true;
		return false;
	}


	@Override
	public List<String> getRegionNamesForTAB(World w, String cmdTag) {
		RegionManager rm = wg.getRegionManager(w);
		if (rm != null) {
			String names[] = new String[rm.getRegions().size()];
			rm.getRegions().keySet().toArray(names);
			// The prefix is the text after the first colon, lowercased. A world without a region
			// manager yields an empty list rather than null.
			String begin = cmdTag.substring(cmdTag.indexOf(":")+1, cmdTag.length()).toLowerCase();
			List<String> result = new ArrayList<String>();
			for (String name : names) {
				if (name.toLowerCase().startsWith(begin))
					result.add(name);
			}
			return result;
		}
		return new ArrayList<String>();
	}


	@Override
	public Location parseLocation(String cmdTag, boolean checkValidity) {
		if (checkValidity) {
			if (!isParseableLocationTag(cmdTag))
				return null;
		}

		// The type keeps its case and is compared with equalsIgnoreCase; "#wg:" and "#worldguard:"
		// tags skip this branch and get null.
		String type = cmdTag.substring(cmdTag.indexOf("#")+1, cmdTag.indexOf(":"));

		if (type.equalsIgnoreCase("region") || type.equalsIgnoreCase("rg")) {
			String name = cmdTag.substring(cmdTag.indexOf(":")+1);
			ProtectedRegion rg;
			for (World w : Bukkit.getWorlds())
				if (wg.getRegionManager(w) != null && (rg = wg.getRegionManager(w).getRegion(name)) != null)
					throw new NotImplementedException("No teleport point found for the region. \u00a78(\u00a7bindev\u00a78)");

		}
		return null;
	}
	@Override
	public List<String> getLocationNamesForTAB(World w, String cmdTag) {
		// Lowercasing the whole tag first makes the extracted prefix lowercase. Null is returned
		// for an unparseable tag or a world with no region manager.
		cmdTag = cmdTag.toLowerCase();
		if (isParseableLocationTag(cmdTag) && wg.getRegionManager(w) != null) {
			cmdTag = cmdTag.substring(cmdTag.indexOf(":")+1);
			List<String> names = new ArrayList<String>();
			for (String rgName : wg.getRegionManager(w).getRegions().keySet()) {
				if (rgName.toLowerCase().startsWith(cmdTag))
					names.add(rgName);
			}
			return names;
		}
		return null;
	}

	@Override
	public boolean isParseableLocationTag(String cmdTag) {
		// matches needs the whole string to fit, and ".*" allows an empty name, so "#rg:" is
		// parseable.
		return cmdTag.toLowerCase().matches("#(rg|region|wg|worldguard):.*");
	}
}
