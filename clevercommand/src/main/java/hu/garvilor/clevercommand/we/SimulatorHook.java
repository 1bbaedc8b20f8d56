package hu.garvilor.clevercommand.we;

import hu.garvilor.clevercommand.CCShell;
import hu.garvilor.clevercommand.simulator.RemotePlayer;
import hu.garvilor.clevercommand.simulator.VirtualPlayer;

import org.bukkit.entity.Player;

/**
 * Simulator package hook
 *
 */
public class SimulatorHook {
	/**
	 * Static, so shared by every hook instance; null means the Simulator addon is not hooked.
	 */
	private static VirtualPlayer factory = null;

	/**
	 * Hooks in the Simulator addon
	 * @param core the shell to look up the addon in
	 * @return result
	 */
	public boolean setup(CCShell core) {
		if (factory == null) {
			core.addons.isLoaded("Simulator");
		}

		return false;
	}

	/**
	 * Check VirtualPlayer instance is hooked
	 * @return result
	 */
	public boolean isHooked() {
		if (factory != null) {
			return true;
		}
		return false;
	}

	/**
	 * Creates an VirtualPlayer instance
	 * @return new VirtualPlayer, or null if not hooked
	 */
	public VirtualPlayer createVirtualPlayer() {
		// The factory only gates creation; players come from the static VirtualPlayer.create.
		if (factory != null) {
			return VirtualPlayer.create();
		}
		return null;
	}
	
	/**
	 * Returns null when not hooked, so callers must check the result.
	 */
	public RemotePlayer createVirtualPlayer(Player source) {
		if (factory != null) {
			return VirtualPlayer.create(source);
		}
		return null;
	}
}
