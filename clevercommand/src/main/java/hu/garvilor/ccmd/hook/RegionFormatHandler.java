package hu.garvilor.ccmd.hook;

import hu.garvilor.ccmd.region.UniversalRegion;

import java.util.List;

import org.bukkit.World;

/**
 * This interface should be implemented by Hooking classes that need to handle region format strings (#tags).
 */
public interface RegionFormatHandler {

	/**
	 * Returns a pre-processed region name command part from the plugin.
	 */
	public List<String> getRegionNamesForTAB(World w, String cmdTag);
	/**
	 * Parses a region tag and returns the universal region representation of it.
	 */
	public UniversalRegion parseRegion(String cmdTag, boolean checkValidity);
	/**
	 * Determines if this region tag belongs to this Hooker.
	 */
	public boolean isParseableRegionTag(String cmdTag);
}
