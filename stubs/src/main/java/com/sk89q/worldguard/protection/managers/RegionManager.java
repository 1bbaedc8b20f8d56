// Stand-in for the WorldGuard plugin: only what CleverCommand's hook calls, doing the real work on what the console gives.
package com.sk89q.worldguard.protection.managers;

import java.util.LinkedHashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

/** The regions of one world by name. */
public class RegionManager {
	private final Map<String, ProtectedRegion> regions = new LinkedHashMap<String, ProtectedRegion>();

	public Map<String, ProtectedRegion> getRegions() { return regions; }

	/**
	 * Lookup here uses the exact case of the id; WorldGuard matches region ids ignoring case.
	 */
	public ProtectedRegion getRegion(String id) { return regions.get(id); }

	public void addRegion(ProtectedRegion region) { regions.put(region.getId(), region); }
}
