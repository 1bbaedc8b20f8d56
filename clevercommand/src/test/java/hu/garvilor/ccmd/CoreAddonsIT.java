/*
 * Checks the core report on a hooked start, the refusal of the core to a player without
 * permission, the listing and lookup of addons, and disabling and enabling WorldEdit by name. Its
 * "cc we" subcommand must vanish while the addon is disabled and return once it is enabled again.
 */
package hu.garvilor.ccmd;

import static hu.garvilor.ccmd.StandInHost.has;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CoreAddonsIT {

	@Test
	void coreAddonsAndEnableDisable() throws Exception {
		StandInHost host = new StandInHost(true);
		has(host.run("cc core"), "[CCommand][Core] ==== CleverCommand Core ====", "shell: 0.4.1 beta",
				"Hooked: WorldGuard", "Addons loaded: 2");
		has(host.run("cc shellinfo players"), "==== CleverCommand PIDs ====", "StorageMode: UUID");
		host.run("join Steve");
		// Any line starting with "onPre" is removed, so that the refusal alone is compared
		// exactly.
		assertEquals("[Steve] You have no permission to the core.\n", host.run("as Steve /cc core").replaceAll("onPre.*\n", ""));
		assertEquals("[Steve] You have no permission to the core.\n", host.run("as Steve /cc core pid").replaceAll("onPre.*\n", ""));

		has(host.run("cc addons"), "Addons: Simulator,  WorldEdit");
		has(host.run("cc addon WorldEdit"), "Name: WorldEdit", "State: enabled", "Version: 0.3");
		has(host.run("cc addon Nope"), "Addon not found: Nope");

		has(host.run("cc disable WorldEdit"), "The plugin successfully disabled.");
		// The lower-case name still finds the addon, so addon names are matched here regardless of
		// case.
		has(host.run("cc disable worldedit"), "The addon is already disabled.");
		has(host.run("cc addon WorldEdit"), "State: disabled");
		has(host.run("cc we"), "No matching command found.");
		// An unknown name gives its own message, not the enabled or disabled ones.
		has(host.run("cc enable No_Such"), "Addon No_Such not found.");
		has(host.run("cc enable WorldEdit"), "The plugin successfully enabled.");
		has(host.run("cc enable WorldEdit"), "The addon is already enabled.");
		has(host.run("cc we"), "Planned features:");
	}
}
