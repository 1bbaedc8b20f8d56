/*
 * Calls the plugin's public API from test code in the server's JVM after a start without hooks. A
 * virtual player's command output is relayed to a real player through a messager channel, and a
 * remote player follows a joined one. An interact action receives block clicks until it is
 * cancelled. A chunk database saves into a zip file that a fresh instance reads back. A script
 * runs echo lines, commands, a jump and a stop.
 */
package hu.garvilor.ccmd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

import hu.garvilor.ccmd.action.CCActionManager;
import hu.garvilor.ccmd.action.CCAction_Interact;
import hu.garvilor.ccmd.database.SpecifiedChunkDatabase;
import hu.garvilor.ccmd.database.StringChunkDatabase;
import hu.garvilor.ccmd.logging.CCMessager;
import hu.garvilor.ccmd.player.PlayerID;
import hu.garvilor.ccmd.script.CCScriptEnvironment;
import hu.garvilor.ccmd.simulator.RemotePlayer;
import hu.garvilor.ccmd.simulator.ServerEntity;
import hu.garvilor.ccmd.simulator.VirtualPlayer;
import hu.garvilor.ccmd.variables.Variable;

/** Another plugin or an addon calling the plugin the server loaded. */
class LibraryIT {

	@Test
	void interfaceVersionAndVirtualPlayer() throws Exception {
		StandInHost host = new StandInHost(false);
		// The kernel must be the same instance that the plugin manager holds under
		// "CleverCommand".
		assertSame(CCKernel.getKernel(), Bukkit.getPluginManager().getPlugin("CleverCommand"));
		assertTrue(CleverCommand.getInterface().getAddons().isLoaded("Simulator"));
		// true gives the version with its " beta" suffix, false the bare number.
		assertEquals("1.0 beta", CleverCommand.getVersion(true));
		assertEquals("1.0", CleverCommand.getVersion(false));

		Player steve = host.server.join("Steve");
		VirtualPlayer robot = VirtualPlayer.create();
		CCMessager channel = new CCMessager();
		channel.addTarget(steve);
		// The channel sends the robot's output to Steve, so "cc me" shows up as "[Steve]" lines
		// naming "#Remote".
		robot.setChannel(channel);
		// Drained first so that the next read holds only the command's lines.
		host.output();
		assertTrue(Bukkit.dispatchCommand(robot, "cc me"));
		String out = host.output();
		assertTrue(out.contains("[Steve] Name: #Remote\n") && out.contains("[Steve] Gamemode: "), out);
		// a remote player follows the real one
		RemotePlayer remote = VirtualPlayer.create(steve);
		host.run("cc tp Steve #to:world;7,64,7");
		// The remote player's location follows Steve once he is teleported to x=7.
		assertEquals(7, remote.getLocation().getBlockX());
		assertSame(steve, remote.getPlayer());
		// the server entity moves to another world with no channel set
		host.run("world nether");
		ServerEntity console = new ServerEntity();
		console.setWorld(Bukkit.getWorld("nether"));
		assertEquals("nether", console.getWorld().getName());
	}

	@Test
	void interactActionGetsTheEventsUntilCancelled() throws Exception {
		StandInHost host = new StandInHost(false);
		Player steve = host.server.join("Steve");
		PlayerID id = PlayerID.get(steve);
		List<Block> clicked = new ArrayList<Block>();
		CCActionManager actions = CleverCommand.getInterface().getActionManager();
		// The anonymous action records each clicked block and is kept under Steve's id.
		actions.setAction(id, new CCAction_Interact(id) {
			@Override
			public void onInteractEvent(PlayerInteractEvent e) {
				clicked.add(e.getClickedBlock());
			}
		});
		World world = host.server.getWorlds().get(0);
		Block block = world.getBlockAt(new Location(world, 3, 64, 4));
		// Firing the event through the plugin manager reaches the plugin's listener without any
		// client.
		host.server.getPluginManager().callEvent(new PlayerInteractEvent(steve, block));
		assertEquals(List.of(block), clicked);
		host.output();
		// The first cancel removes the action and prints the interruption to Steve; the second
		// returns false, since no action is left.
		assertTrue(actions.cancelAction(id, true));
		assertEquals("[Steve] Blockselection action has been interrupted.\n", host.output());
		host.server.getPluginManager().callEvent(new PlayerInteractEvent(steve, block));
		// The second click, after the cancel, is not recorded.
		assertEquals(1, clicked.size());
		assertFalse(actions.cancelAction(id, true));
		// on the first join the player's id gives its name; a name that never played matches no one
		assertEquals("Steve", id.getPlayerName());
		assertNull(PlayerID.getPlayer("Nobody", false));
	}

	@Test
	void chunkDatabaseSavesAndReadsBack() throws Exception {
		StandInHost host = new StandInHost(false);
		World world = host.server.getWorlds().get(0);
		// Both blocks fall in chunk (1,-1): x 20 and 21 shifted right by 4 give 1, and z -5 and -1
		// give -1.
		Block a = world.getBlockAt(new Location(world, 20, 64, -5)), b = world.getBlockAt(new Location(world, 21, 70, -1));
		File file = new File(host.folder, "texts.zip");
		StringChunkDatabase db = StringChunkDatabase.createInFile(file);
		db.setString(a, "lost");
		// setString on a chunk with no data keeps nothing, so the data is made with true before
		// the later sets.
		assertNull(db.getString(a), "no chunk data yet: nothing is kept");
		db.getDataOfChunk(a.getChunk(), true);
		db.setLines(a, List.of("first", "second"));
		db.setString(b, "other");
		// Saving chunk (1,-1) writes both a and b, and a fresh instance on the same zip reads them
		// back.
		assertTrue(db.save(world.getName(), a.getChunk().getX(), a.getChunk().getZ()));
		StringChunkDatabase again = StringChunkDatabase.createInFile(file);
		assertArrayEquals(new String[] {"first", "second"}, again.getLines(a));
		assertEquals("other", again.getString(b));
		db.setString(b, "changed");
		SpecifiedChunkDatabase raw = db; // its chunk data type is open to subclasses only
		// The overload taking the chunk data saves only that chunk; the new instance then shows
		// the change.
		raw.save(raw.getDataOfChunk(b.getChunk(), false));
		assertEquals("changed", StringChunkDatabase.createInFile(file).getString(b));
	}

	@Test
	void scriptRunsEchoCommandsJumpsAndStops() throws Exception {
		StandInHost host = new StandInHost(false);
		host.run("join Steve", "op Steve");
		// The script covers a colour-coded echo, a command with a space after the backslash and
		// one without, a zero wait, a jump over "echo skipped" to the label, and a stop before
		// "echo never".
		ArrayList<String> lines = new ArrayList<String>(List.of("echo &0&aHello $?who $?x", "\\ bc hi all", "\\bc hi again",
				"\\wait 0", "#go end", "echo skipped", "#label:end", "echo after", "\\stop", "echo never"));
		CCScriptEnvironment env = new CCScriptEnvironment(Bukkit.getPlayer("Steve"), lines);
		Variable x = new Variable();
		x.setValue(5, true);
		env.getLocalVariables().put("x", x);
		// x starts at 5: "$+ x 3" makes 8 and "$* x 2" makes 16, the number echoed; $?who is unset
		// and stays visible as <$?who>.
		env.runCodeLine(null, "$+ x 3");
		env.runCodeLine(null, "$* x 2");
		host.output();
		env.execute();
		String out = host.output();
		assertTrue(out.startsWith("[Steve] Hello <$?who> 16\n[Steve] hi all\n"), out);
		assertTrue(out.contains("[Steve] hi again\n"), out);
		// The one #go prints the label search line twice before execution goes on after the label.
		assertTrue(out.endsWith("[Steve] Searching label line: #label:end\n[Steve] Searching label line: #label:end\n"
				+ "[Steve] after\n"), out);
		assertFalse(out.contains("skipped") || out.contains("never"), out);
		// with no sender the console gets the messages
		new CCScriptEnvironment(null, new ArrayList<String>(List.of("#go end", "#label:end", "echo done"))).execute();
		assertEquals("Searching label line: #label:end\nSearching label line: #label:end\ndone\n", host.output());
	}
}
