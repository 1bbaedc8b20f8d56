// Stand-in for the iZone plugin: only what CleverCommand's hook calls, doing the real work on what the console gives.
package net.techguard.izone;

import org.bukkit.plugin.java.JavaPlugin;

public class iZone extends JavaPlugin {
	private static iZone instance;

	public iZone() {
		instance = this;
	}

	public static iZone getInstance() {
		return instance;
	}
}
