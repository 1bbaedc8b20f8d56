package hu.garvilor.ccmd.hook;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Base for plugin hooks; a hooker adds tag handling by implementing RegionFormatHandler or
 * LocationFormatHandler.
 */
public abstract class Hooker {
	/**
	 * Returns the name of the plugin that the Hooking class is for.
	 */
	public abstract String getPluginName();
	/**
	 * Returns the plugin instance that the Hooking class manages.
	 */
	public abstract JavaPlugin getPlugin();
	/**
	 * Returns true if this Hooking class has a well-formed hook to the plugin.
	 * <br>This could mean that the Hooker is not null and it has a non null plugin instance.
	 */
	public abstract boolean isHooked();
	/**
	 * Hooks the plugin. Tries to find the installed and enabled plugin and hook it.
	 */
	public abstract void hook();

	/**
	 * Determines if this Hooking class implements the {@link RegionFormatHandler} interface.
	 */
	public final boolean handlesRegionFormat() {
		// Final, so subclasses cannot claim region support without the interface.
		if (this instanceof RegionFormatHandler)
			return true;
		return false;
	}
	/**
	 * Determines if this Hooking class implements the {@link LocationFormatHandler} interface.
	 */
	public boolean handlesLocationFormat() {
		// Unlike handlesRegionFormat this is not final and can be overridden.
		if (this instanceof LocationFormatHandler)
			return true;
		return false;
	}

}
