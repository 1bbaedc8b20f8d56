/*
 * Bukkit plugin main class: the constructor stores the instance statically so the static getters
 * can reach it, and onEnable builds the CCShell that wires up every other service.
 * getPluginVersion fails if called before construction.
 */
package hu.garvilor.ccmd;

import org.bukkit.command.Command;
import org.bukkit.plugin.java.JavaPlugin;

public class CCKernel extends JavaPlugin {
	
	private CCShell shell;
	
	public CCKernel(){
		CCKernel.static_kernel = this;
	}
	
	@Override
	public void onEnable() {
		this.shell = new CCShell(this);
		super.onEnable();
	}
	
	protected static CCKernel static_kernel = null;
	
	public static CCKernel getKernel() {
		return CCKernel.static_kernel;
	}
	
	/**
	 * Reads the version from the plugin description; with text true a version of 2.3 gives "2.3
	 * beta".
	 */
	public static final String getPluginVersion(boolean text) {
		return CCKernel.getKernel().getDescription().getVersion() + (text ? " beta" : "");
	}
	
	
	public final static String getKernelVersion(boolean text) {
		return "1.02";
	}
	
	public Command getCommand_CC() {
		return getCommand("clevercommand");
	}
	
}
