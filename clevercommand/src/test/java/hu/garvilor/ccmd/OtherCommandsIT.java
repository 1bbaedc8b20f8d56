/*
 * Runs console commands with no hooks and checks that their answers come in order: the bank and
 * script menus, ispaper on variable values, itemid on a chest, a stone block and bad indexes, and
 * the test command.
 */
package hu.garvilor.ccmd;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Command bank and script menus, ispaper, itemid on a chest, test. */
class OtherCommandsIT {

	/**
	 * Each line, with its newline, must appear at or after the previous match, and other lines may
	 * lie between. The next search starts at that match's newline.
	 */
	private static void inOrder(String out, String... lines) {
		int at = 0;
		for (String line : lines) {
			int i = out.indexOf(line + "\n", at);
			assertTrue(i >= 0, "missing in order: " + line + "\n" + out);
			at = i + line.length();
		}
	}

	@Test
	void menusIspaperItemidAndTest() throws Exception {
		StandInHost host = new StandInHost(false);
		inOrder(host.run("cc bank", "cc bank search x", "cc scripts", "cc test"), "[CCommand] ---- CommandBank ----",
				"[CCommand]  Search: /cc bank search <keyword>", "[CCommand] Commandbank is under development.",
				"[CCommand] --- cccmds:scripts --- ", "[CCommand]     /cc script create <name>",
				"[CCommand] Test is not working now.");
		// the console's %%n%% becomes %n%, the form ispaper reads
		inOrder(host.run("cc setvar n 5", "cc ispaper %%n%%", "cc setvar m book", "cc ispaper %%m%%", "cc ispaper %%nope%%",
				"cc setvar p @ispaper %%m%%"), "[CCommand] No, it is not.", "[CCommand] Yes, it is.",
				"[CCommand] Variable nope not found.", "[CCommand] Created: p == (?)true");
		host.run("setblock 1,64,1 chest", "setblock 2,64,2 stone");
		// itemid answers and then lets the other commands try, so the executor reports no match
		inOrder(host.run("cc itemid world;1,64,1 0", "cc itemid world;1,64,1 x", "cc itemid world;2,64,2 0"),
				"[CCommand] Invalid index.", "[CCommand] Item id getter command is under development yet.",
				"[CCommand] No matching command found.", "[CCommand] No index found.",
				"[CCommand] Item id getter command is under development yet.",
				"[CCommand] Target inventory block is not chest.");
		// Index 27 and a negative index are rejected like the non-numeric one.
		inOrder(host.run("cc itemid world;1,64,1 27", "cc itemid world;1,64,1 -5"), "[CCommand] Invalid index.",
				"[CCommand] Invalid index.");
	}
}
