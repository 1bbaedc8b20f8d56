package hu.garvilor.ccmd.we;

import hu.garvilor.ccmd.CCShell;
import hu.garvilor.ccmd.simulator.RemotePlayer;
import hu.garvilor.ccmd.simulator.VirtualPlayer;

import org.bukkit.entity.Player;

/**
 * Hook for the entity simulator addon plugin to detect if it is loaded or not,
 *   and give access to its methods.
 */
public class SimulatorHook {

	/**
	 * Static, so the hook state is shared by every SimulatorHook instance.
	 */
	private static VirtualPlayer factory = null;

	/**
	 * Returns false on every path shown, whether or not the Simulator addon is loaded.
	 */
	public boolean setup(CCShell p) {
		if (factory == null) {
			if (!p.getAddons().isLoaded("Simulator")) {
				// The plugin is not loaded
				return false;
			}
		}
		return false;
	}
	
	/** Check if the program hooked to the Simulator addon or not */
	public boolean isHooked() {
		if (factory != null) return true;
		else return false;
	}

	
	/**
	 * Returns null while not hooked, so callers must check for null.
	 */
	public VirtualPlayer createVirtualPlayer() {
		if (factory != null) return VirtualPlayer.create();
		else return null;
	}
	public RemotePlayer createVirtualPlayer(Player target) {
		if (factory != null) return VirtualPlayer.create(target);
		else return null;
	}
}
