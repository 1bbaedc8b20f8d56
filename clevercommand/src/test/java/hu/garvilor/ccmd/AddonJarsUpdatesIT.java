/*
 * Starts the plugin on server folders that hold addon jars built during the test, and checks what
 * loading them prints and the error file left by a jar with no addon class in it. The second test
 * serves an update list and a jar from a local HTTP server. The `clevercommand.updates` system
 * property points the plugin at that list. It then checks the search result, the stored summary,
 * the download that a later start loads, and the error when nothing listens on the port. Update
 * answers arrive from another thread, so `await` polls the output instead of reading it once.
 */
package hu.garvilor.ccmd;

import static hu.garvilor.ccmd.StandInHost.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import hu.garvilor.ccmd.addon.CCAddon;

class AddonJarsUpdatesIT {

	/** An addon as a jar in the data folder holds it. */
	public static class JarAddon extends CCAddon {
		/**
		 * Set only by onEnable, so "State: enabled" in the first test shows that the loader
		 * enabled the addon.
		 */
		private boolean on;
		public String getName() { return "JarAddon"; }
		public String getVersion() { return "1.0"; }
		public boolean isEnabled() { return on; }
		/**
		 * The start output is searched for this marker to tell that the class was loaded from a
		 * jar.
		 */
		public void onRecognized() { Bukkit.getConsoleSender().sendMessage("JarAddon recognized"); }
		public void onEnable() { on = true; }
	}

	/**
	 * It inherits every method, so it reports the same name and version as JarAddon.
	 */
	public static class OtherAddon extends JarAddon {
	}

	/**
	 * The readme entry comes first, so a call with no classes (none.jar) still gives a valid jar
	 * with no class in it. The parent folders are made because the data folder does not exist
	 * before the first start.
	 */
	private static File jar(File file, Class<?>... classes) throws Exception {
		file.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file))) {
			out.putNextEntry(new JarEntry("readme.txt"));
			for (Class<?> c : classes) {
				String name = c.getName().replace('.', '/') + ".class";
				out.putNextEntry(new JarEntry(name));
				// The class bytes are read from target/test-classes, so the tests need the test
				// classes to lie there.
				Files.copy(new File("target/test-classes/" + name).toPath(), out);
			}
		}
		return file;
	}

	/** Runs the line and waits until the answer of the update thread holds the marker. */
	private static String await(StandInHost host, String line, String marker) throws Exception {
		String out = host.run(line);
		// It polls at most 100 times, 100 ms apart, about ten seconds. If the marker never comes,
		// the output gathered so far is returned, and the caller's `has` check fails with it
		// shown.
		for (int i = 0; i < 100 && !out.contains(marker); i++) {
			Thread.sleep(100);
			out += host.output();
		}
		return out;
	}

	@Test
	void addonJarsInTheDataFolderAreLoadedAtStart() throws Exception {
		File folder = Files.createTempDirectory("cc-server").toFile();
		// plugins/CleverCommand is the data folder that the plugin scans for addon jars at start.
		File data = new File(folder, "plugins/CleverCommand");
		jar(new File(data, "one.jar"), JarAddon.class);
		jar(new File(data, "two.jar"), JarAddon.class, OtherAddon.class);
		jar(new File(data, "none.jar"));
		StandInHost host = new StandInHost(folder, true);
		// none.jar is expected to give the two failure lines, and the jars holding JarAddon the
		// marker and the addon line.
		has(host.output(), "JarAddon recognized", "No CleverCommand expansion found in file.",
				"Failed to generate instance of expansion from file none.jar", "Addon: JarAddon 1.0", "Done.");
		has(host.run("cc addon JarAddon"), "State: enabled");
		// Exactly one error file is expected, since only none.jar fails.
		File[] errors = data.listFiles((dir, name) -> name.startsWith("error_alp_"));
		assertEquals(1, errors.length);
		has(Files.readString(errors[0].toPath()), "## Addon Load Problem ##", "class: hu.garvilor.ccmd.addon.load.CCAddonLoader");
	}

	@Test
	void updateSearchAndAutoUpdateReadTheServedList() throws Exception {
		// Port 0 lets the system pick a free port, which the next line reads back to build the
		// base address.
		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String at = "http://127.0.0.1:" + web.getAddress().getPort();
		byte[] plug = Files.readAllBytes(jar(Files.createTempFile("plug", ".jar").toFile(), JarAddon.class).toPath());
		// The test expects only WorldEdit 0.4 as an update to the installed 0.3, not Simulator
		// "1.0b". It expects the plug for the plugin named Missing to stay out, and nothing after
		// the "end" line to be read.
		byte[] list = ("[ADDON] \"WorldEdit\" \"0.4\" \"" + at + "/we.jar\"\n"
				+ "[ADDON] \"Simulator\" \"1.0b\" \"" + at + "/sim.jar\"\n"
				+ "[PLUG] \"WorldGuard\" \"JarAddon\" \"1.0\" \"" + at + "/plug.jar\"\n"
				+ "[PLUG] \"Missing\" \"MissingPlug\" \"1.0\" \"" + at + "/missing.jar\"\n"
				+ "[ADDON] \"Extra\" \"2.0\" \"" + at + "/extra.jar\"\nend\n"
				+ "[ADDON] \"Later\" \"1.0\" \"" + at + "/later.jar\"\n").getBytes(StandardCharsets.UTF_8);
		web.createContext("/", ex -> {
			// Every path other than /list gets the jar bytes, so each download address in the list
			// serves the same JarAddon jar.
			byte[] body = ex.getRequestURI().getPath().equals("/list") ? list : plug;
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		web.start();
		try {
			// The property is set before the host starts so that the plugin reads the served list;
			// it stays set for the rest of the JVM run.
			System.setProperty("clevercommand.updates", at + "/list");
			StandInHost host = new StandInHost(true);
			String found = await(host, "cc findupdates", "=============================");
			has(found, "Searching for updates...", "Updates: WorldEdit\n", "Hooks supported:",
					"JarAddon for WorldGuard\n", "Other addons available:", "  Extra\n");
			assertTrue(!found.contains("Simulator") && !found.contains("Missing") && !found.contains("Later"), found);
			has(host.run("cc updates"), "Updates: WorldEdit", "Refresh: /cc findupdates");

			// Only the plug for the hooked plugin is expected to download, as JarAddon.jar in the
			// data folder; the next start on the same folder must then load it.
			has(await(host, "cc autoupdate", "Reload"), "Automatic updating...", "Autoupdating ended",
					"Successfully downloaded:", "-JarAddon for WorldGuard (v1.0)", "Reload to load the new plugs.");
			File got = new File(host.dataFolder(), "JarAddon.jar");
			assertTrue(got.isFile());
			StandInHost next = new StandInHost(host.folder, true);
			has(next.output(), "JarAddon recognized", "Addon: JarAddon 1.0");

			int closed;
			// Opening and closing a socket on port 0 yields a port with no listener afterwards, so
			// the search is refused and reports ConnectException.
			try (ServerSocket s = new ServerSocket(0)) {
				closed = s.getLocalPort();
			}
			System.setProperty("clevercommand.updates", "http://127.0.0.1:" + closed + "/list");
			has(await(next, "cc findupdates", "Error"), "Failed to search for updates properly.", "Error: ConnectException");
		} finally {
			// Stopped in finally, so the HTTP server does not outlive a failing assertion.
			web.stop(0);
		}
	}
}
