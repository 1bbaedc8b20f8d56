/*
 * Checks that the plugin logs to logs/<day>.log in its data folder and writes info and error
 * entries with time and level. It also checks that a second start on the same folder on the same
 * day writes to <day>_1.log, and that it prints debug lines once a "debug" file is present.
 */
package hu.garvilor.ccmd;

import static hu.garvilor.ccmd.StandInHost.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class StartLogIT {

	@Test
	void startLogsIntoTheDatedFileAndTheSecondStartIntoItsNumberedOne() throws Exception {
		StandInHost host = new StandInHost(true);
		File logs = new File(host.dataFolder(), "logs");
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The path is built the way the plugin reports it, from the current day in yyyy-MM-dd
		// form.
		has(host.output(), "Log dest changed: " + new File(logs, date + ".log").getAbsolutePath());
		has(host.run("cc log hello there"), "[CleverCommand] hello there", "[CCommand] Logged: hello there");
		has(host.run("cc log*error bad thing"), "[CleverCommand] bad thing", "Logged: bad thing");
		// debug lines go to the debug listeners (none) and the console only with the "debug" file
		assertEquals("[CCommand] Failed to log.\n", host.run("cc log*debug quiet"));
		assertEquals("[CCommand] Use: /cc log <text>\n", host.run("cc log"));
		String file = Files.readString(new File(logs, date + ".log").toPath());
		// (?s) lets .* cross lines, so the file must end with the INFO line followed by the WARN
		// line.
		assertTrue(file.matches("(?s).*\\[\\d\\d:\\d\\d:\\d\\d INFO\\]: hello there\n"
				+ "\\[\\d\\d:\\d\\d:\\d\\d WARN\\]: bad thing\n"), file);

		new File(host.dataFolder(), "debug").createNewFile();
		StandInHost again = new StandInHost(host.folder, false);
		has(again.output(), "Log dest changed: " + new File(logs, date + "_1.log").getAbsolutePath(),
				"No plugins hooked.", "Addon: Simulator 1.0", "Addon: WorldEdit 0.3");
		has(again.run("cc log*debug loud"), "[CleverCommand] loud", "Failed to log.");
		// Two starts on the same day must leave exactly two log files.
		assertEquals(2, logs.list().length);
	}
}
