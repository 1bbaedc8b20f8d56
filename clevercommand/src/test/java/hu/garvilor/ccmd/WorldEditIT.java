/*
 * Checks how /cc we and its alias /cc worldedit hand WorldEdit's selection commands to the sender
 * through a StandInHost console. A plain subcommand runs under the sender's own rights, so it
 * fails until the player is op. A trailing * first needs clevercommand.* and then succeeds where
 * the plain form still fails. A trailing ** only reports that the simulator addon is not hooked.
 */
package hu.garvilor.ccmd;

import static hu.garvilor.ccmd.StandInHost.has;

import org.junit.jupiter.api.Test;

class WorldEditIT {

	@Test
	void worldEditDispatchesTheSelectionCommandsAsTheSender() throws Exception {
		StandInHost host = new StandInHost(true);
		host.run("join Steve");
		has(host.run("as Steve /cc we pos1"), "[Steve] You can't use this command.\n[Steve] [CWE] Command executed.");
		has(host.run("as Steve /cc we pos2*"), "[Steve] You have no permission to run commands with all rights.");
		host.run("perm Steve clevercommand.*");
		// The star form now sets the position, yet the plain form below is still refused, so the
		// star lends rights beyond the player's own.
		has(host.run("as Steve /cc we pos2*"), "[Steve] Second position set to (0, 64, 0).\n[Steve] [CWE] Command executed.");
		has(host.run("as Steve /cc we pos2"), "[Steve] You can't use this command.");
		has(host.run("as Steve /cc we pos1**"), "[Steve] [indev] The simulator addon is not hooked.");
		has(host.run("as Steve /cc set"), "[Steve] This command is under development yet.");
		// Being op is what finally lets the plain form set a position.
		host.run("op Steve");
		has(host.run("as Steve /cc we pos1"), "[Steve] First position set to (0, 64, 0).");
		has(host.run("as Steve /cc worldedit sel"), "[Steve] Selection cleared.");
		// the console has the permission but no position
		has(host.run("cc we pos1"), "You can't use this command.\n[CCommand] [CWE] Command executed.");
		// A subcommand the hook does not know is answered under the [CWE] prefix.
		has(host.run("cc we nothing"), "[CCommand] [CWE] Unknown command.");
	}
}
