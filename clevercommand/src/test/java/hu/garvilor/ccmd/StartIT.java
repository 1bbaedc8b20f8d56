/*
 * Starts a hooked server and checks that both built-in addons are announced with their versions
 * and that a bare "cc" answers with the banner.
 */
package hu.garvilor.ccmd;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartIT {

	@Test
	void startRegistersTheBuiltInAddonsAndAnswersTheBanner() throws Exception {
		StandInHost host = new StandInHost(true);
		String start = host.output();
		assertTrue(start.contains("[CleverCommand] Addon: Simulator 1.0"), start);
		assertTrue(start.contains("[CleverCommand] Addon: WorldEdit 0.3"), start);
		String banner = host.run("cc");
		assertTrue(banner.contains("==== CleverCommand ===="), banner);
		assertTrue(banner.contains("version: 1.0 beta"), banner);
	}
}
