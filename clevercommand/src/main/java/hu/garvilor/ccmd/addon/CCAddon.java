package hu.garvilor.ccmd.addon;

import hu.garvilor.ccmd.CCKernel;
import hu.garvilor.ccmd.CCShell;
import hu.garvilor.ccmd.command.CCCArgs;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Supercommon extension for scalable api
 */
public abstract class CCAddon {
	
	public abstract String getName();
	public abstract String getVersion();
	
	/**
	 * Called when the addon is registered.
	 */
	public void onRecognized() {
		;
	}
	
	/**
	 * Called when the addon is enabled.
	 */
	public void onEnable() {
		;
	}
	
	/**
	 * Current state of the plugin.
	 * Can be true only if the onEnable has been called.
	 */
	public abstract boolean isEnabled();
	
	/**
	 * Called when the addon is disabled.
	 */
	public void onDisable() {
		;
	}
	
	/**
	 * Called on reload. Reload the configuration files.
	 */
	@Deprecated
	public void onReload() {
		;
	}

	/**
	 * Clevercommand scalable api: String[] parsing, default run and usage calling.
	 * @return false, if it is failed to identify. (e.x. Invalid command)
	 */
	public boolean onCleverCommand(CCCArgs p) {
		// By default every command is declined.
		return false;
	}
	
	/**
	 * Clevercommand scalable api: String[] parsing. Important: TAKE CARE THAT IT WILL NOT
	 * MODIFIES PRODUCTIONS
	 * @return false, if it is failed to identify. (e.x. Invalid command)
	 */
	public boolean onCleverCommand_test(CCCArgs p) {
		// Must not change any state, because it only tests whether the arguments are recognised.
		return false;
	}
	
	public CCKernel getPlugin() {
		// Returns null when no plugin is registered as "CleverCommand" or when that plugin is not
		// a CCKernel.
		Plugin p = Bukkit.getPluginManager().getPlugin("CleverCommand");
		if(p == null || !(p instanceof CCKernel)) {
			return null;
		}
		return (CCKernel)p;
	}
	
	public CCShell getCore() {
		return CCShell.getShell();
	}
}
