package hu.garvilor.ccmd.simulator;

import hu.garvilor.ccmd.addon.CCAddon;

/**
 * The built-in addon of the simulator package: the virtual and remote players that run commands
 * with no client.
 */
public class SimulatorAddon extends CCAddon {

	/**
	 * This only tracks the enable state; onEnable and onDisable register nothing.
	 */
	private boolean enabled = false;

	@Override
	public String getName() {
		return "Simulator";
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public void onEnable() {
		this.enabled = true;
	}

	@Override
	public void onDisable() {
		this.enabled = false;
	}

	@Override
	public boolean isEnabled() {
		return this.enabled;
	}
}
