package hu.garvilor.ccmd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.StandInServer;

/**
 * Starts the stand-in server with the built plugin jar in its plugins folder, as the README's start
 * command does, and gives what each console line printed.
 */
public class StandInHost {
	public final File folder;
	public final StandInServer server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Count of decoded characters already handed out by output().
	 */
	private int read = 0;

	public StandInHost(boolean hooks) throws IOException {
		this(Files.createTempDirectory("cc-server").toFile(), hooks);
	}

	public StandInHost(File folder, boolean hooks) throws IOException {
		this.folder = folder;
		File plugins = new File(folder, "plugins");
		plugins.mkdirs();
		// Needs the built jar at target/CleverCommand.jar under the working directory. Replacing
		// it lets a second host start in the same folder.
		Files.copy(new File("target/CleverCommand.jar").toPath(), new File(plugins, "CleverCommand.jar").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Autoflush makes each console line land in out before handle returns.
		server = new StandInServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.start(hooks);
	}

	public File dataFolder() {
		return new File(folder, "plugins/CleverCommand");
	}

	/** Fails unless the output holds each of the parts. */
	public static void has(String out, String... parts) {
		for (String part : parts)
			if (!out.contains(part))
				throw new AssertionError("no \"" + part + "\" in:\n" + out);
	}

	/** What was printed since the last call. */
	public String output() {
		// The whole buffer is decoded each time, so read stays a character index into the same
		// growing string.
		String all = out.toString(StandardCharsets.UTF_8);
		String fresh = all.substring(read);
		read = all.length();
		return fresh;
	}

	/** Runs console lines and gives what they printed. */
	public String run(String... lines) {
		// Discards earlier output, so the result holds only these lines' output.
		output();
		for (String line : lines)
			server.handle(line);
		return output();
	}
}
