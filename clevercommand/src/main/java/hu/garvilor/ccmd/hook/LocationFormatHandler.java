package hu.garvilor.ccmd.hook;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * This interface should be implemented by Hooking classes that need to handle location format strings (#tags).
 */
public interface LocationFormatHandler {

	/**
	 * Returns a pre-processed location name command part from the plugin.
	 */
	public List<String> getLocationNamesForTAB(World w, String cmdTag);
	/**
	 * Parses a location tag and returns the location.
	 */
	public Location parseLocation(String cmdTag, boolean checkValidity);
	/**
	 * Decides wether this location tag can be parsed by the plugin or not.
	 */
	public boolean isParseableLocationTag(String cmdTag);
}
