/*
 * Registers iZone as a region tag source that recognises "#zmod:" and "#izone:" tags
 * case-insensitively. parseRegion always returns null and getRegionNamesForTAB always returns an
 * empty list. The hook takes iZone's static instance rather than looking the plugin up by name.
 */
package hu.garvilor.ccmd.hooks;

import hu.garvilor.ccmd.hook.Hooker;
import hu.garvilor.ccmd.hook.RegionFormatHandler;
import hu.garvilor.ccmd.region.UCuboidRegion;

import java.util.ArrayList;
import java.util.List;

import net.techguard.izone.iZone;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class iZoneHooker extends Hooker implements RegionFormatHandler {

	protected iZone izone;

	public iZoneHooker() {
		izone = null;
	}

	public iZoneHooker(iZone plugin) {
		izone = plugin;
	}



	@Override
	public String getPluginName() {
		return "iZone";
	}

	@Override
	public boolean isHooked() {
		if (izone != null)
			return true;
		return false;
	}

	@Override
	public void hook() {
		// Overwrites the field with whatever getInstance returns, so isHooked then reflects that
		// result, null included.
		izone =iZone.getInstance();
	}

	@Override
	public JavaPlugin getPlugin() {
		return izone;
	}

	@Override
	public UCuboidRegion parseRegion(String cmdTag, boolean checkValidity) {
		return null;
	}

	@Override
	public boolean isParseableRegionTag(String cmdTag) {
		String ct = cmdTag.toLowerCase();
		if (ct.startsWith("#zmod:") || ct.startsWith("#izone:"))
			return true;
		return false;
	}

	@Override
	public List<String> getRegionNamesForTAB(World w, String cmdTag) {
		return new ArrayList<String>();
	}

}
