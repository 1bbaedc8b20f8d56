// Stand-in for the Minecraft server's start: the server runs in the current folder (plugins in
// ./plugins) and reads console lines from standard input. "--no-hooks" leaves out the stand-ins
// of WorldGuard, WorldEdit, Essentials and iZone.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Main {
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), System.out);
		server.start(!Arrays.asList(args).contains("--no-hooks"));
		LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;)
					lines.add(line);
			} catch (Exception e) {
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (!server.isStopped()) {
			String line = lines.poll(50, TimeUnit.MILLISECONDS);
			// Each line forces a tick, while a server ticks steadily, 20 a second.
			server.tick();
			if (line != null)
				server.handle(line);
		}
		System.exit(0);
	}
}
