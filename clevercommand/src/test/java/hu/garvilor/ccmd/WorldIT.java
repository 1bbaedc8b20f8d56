/*
 * Drives CleverCommand's world and input commands end to end with two players, Steve as op and
 * Alex with no permission granted. Each test feeds console lines, or "as <player>" lines, and
 * checks the text that comes back. Lines a player receives carry the player's name in brackets,
 * and console output has no prefix. Permissions change mid-test with "perm", and later checks rely
 * on entities summoned or blocks set earlier, so the order of steps within a test matters.
 */
package hu.garvilor.ccmd;

import static hu.garvilor.ccmd.StandInHost.has;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import hu.garvilor.ccmd.action.CCAction;
import hu.garvilor.ccmd.player.PlayerID;

/** The world and input commands, typed at the stand-in server's console as a user would. */
class WorldIT {
	private StandInHost host;

	@BeforeEach
	void start() throws Exception {
		host = new StandInHost(false);
		// Steve's op status and Alex's lack of grants are what every permission check below relies
		// on.
		host.run("join Steve", "join Alex", "op Steve");
	}

	@Test
	void helpDependsOnPermissions() {
		has(host.run("as Alex /cc help"), "[Alex] You have no permission to see the help.");
		// h, help and ? all open the help; with only ccommand.basic, Alex sees the kill entry but
		// not the broadcast one, which Steve sees as op.
		String basic = host.run("perm Alex ccommand.basic", "as Alex /cc h");
		has(basic, "[Alex] ---- Commands ----", "[Alex]  /cc killall|kill");
		assertFalse(basic.contains("broadcast|bc"), basic);
		has(host.run("as Steve /cc ?"), "[Steve]  /cc broadcast|bc|tell|message|msg");
	}

	@Test
	void broadcast() {
		// The &a colour code is gone from what each player reads, and the count of 2 includes
		// Steve himself.
		has(host.run("as Steve /cc bc &aHello there"), "[Steve] Hello there", "[Alex] Hello there",
				"[Steve] Message broadcasted to 2 players.");
		// The *self form delivers only to the sender.
		String self = host.run("as Steve /cc bc*self hi");
		has(self, "[Steve] hi");
		assertFalse(self.contains("[Alex] hi"), self);
		has(host.run("cc bc"), "Normal broadcast: /cc bc <text>");
		// A leading # token is taken as a region flag; once it fails to parse no text is left, so
		// both errors are shown.
		has(host.run("cc bc #nowhere"), "Unparseable region flag: #nowhere", "Write text to broadcast too.");
	}

	@Test
	void teleport() {
		// #to:world;x,y,z names a world and coordinates, and #to:#player:Name or #to:Name take
		// that player's position when the command runs, so Alex follows Steve to 20,64,20 at the
		// next step.
		host.run("cc tp Steve #to:world;10,64,10", "cc tp Alex #to:#player:Steve");
		has(host.run("entities"), "PLAYER Steve 10,64,10", "PLAYER Alex 10,64,10");
		has(host.run("cc tp Steve #to:world;20,64,20", "cc tp Alex #to:Steve", "entities"), "PLAYER Alex 20,64,20");
		has(host.run("cc tp*mob Alex #to:world;5,64,5"), "The 1 mobs has been teleported.");
		has(host.run("cc tp Steve"), "No valid destination found.");
		has(host.run("as Alex /cc tp Alex #to:world;1,1,1"), "[Alex] You have no permission to teleport.");
	}

	@Test
	void count() {
		host.run("summon ZOMBIE 3,64,3", "summon COW 40,64,40");
		// The 3 are Steve, Alex and the zombie; the cow cannot be within 10 of Steve, since the
		// zombie is within 5 of him and lies about 52 blocks from the cow.
		has(host.run("as Steve /cc count r:10"), "[Steve] There are 3 entities including you.");
		has(host.run("cc count at:#player:Steve r:5 type:zombie"), "There is only one entity.");
		has(host.run("cc count"), "--- ccmd:count ---");
		// A radius takes a single number, so 1,5 is rejected and the search is abandoned.
		has(host.run("cc count r:1,5"), "Invalid radius flag: 1,5", "Could not search for entities properly.");
		has(host.run("cc count r:10 at:#player:Steve type:dragonx"), "Invalid type flag: dragonx", "Could not search for entities properly.");
	}

	@Test
	void kill() {
		host.run("summon ZOMBIE 3,64,3", "summon ZOMBIE 90,64,90", "summon COW 4,64,4", "summon DROPPED_ITEM 5,64,5");
		// Without r: the whole world is searched, so the zombie at 90,64,90 dies as well.
		has(host.run("cc kill type:zombie"), "Killed 2 entities.");
		// Alex is one of the 2 removed, and the dropped item is left, as the next check shows.
		has(host.run("as Steve /cc kill r:10"), "[Alex] You died!", "[Steve] Removed 2 entities.");
		has(host.run("entities"), "DROPPED_ITEM");
		has(host.run("summon COW 2,64,2", "cc kill at:#player:Steve r:5 type:cow"), "Killed 1 entities.");
		// With -items, the new wolf is removed along with the rest, which 'entities' then
		// confirms.
		has(host.run("summon WOLF 1,64,1", "cc kill -nodrop -items"), "Removed 4 entities.");
		assertFalse(host.run("entities").contains("WOLF"));
		// 250 is the largest radius accepted.
		has(host.run("cc kill r:300"), "Radius can be maximum 250.");
		has(host.run("cc kill foo bar"), "Unknown arguments: [foo], [bar]");
		// Unlike count, kill echoes the whole flag, type: included.
		has(host.run("cc kill type:dragonx"), "Invalid type flag: type:dragonx");
		// Setting ccommand.kill.zombie false denies that one type to a player.
		has(host.run("perm Alex ccommand.kill.zombie false", "as Alex /cc kill type:zombie"),
				"[Alex] You have no permission to kill zombies.");
	}

	@Test
	void getPlayersMeAndHasPerm() {
		has(host.run("cc getplayers"), "Players: Steve, Alex");
		has(host.run("as Steve /cc me"), "[Steve] Name: Steve", "[Steve] Health: 20.0/20.0", "[Steve] Air: 300/300",
				"[Steve] Level: 0", "[Steve] Gamemode: survival");
		has(host.run("as Steve /cc me*hp"), "[Steve] Your health is: 20.0");
		// From the console, me and me*hp both answer with server information.
		has(host.run("cc me"), "Server information:", "players: 2/20");
		has(host.run("cc me*hp"), "Server information:");
		has(host.run("as Alex /cc me"), "[Alex] You have not got the required permissions.");
		// Steve holds some.perm only by being op, and Alex was given nothing.
		has(host.run("cc hasperm Steve some.perm"), "Steve has the permission.");
		has(host.run("cc hasperm Alex some.perm"), "Alex has NOT got the permission.");
		has(host.run("cc hasperm Nobody x"), "Player 'Nobody' not found.");
	}

	@Test
	void levers() {
		host.run("setblock 0,64,0 LEVER");
		// #player:Name points at the block where that player stands; Steve's and Alex's both
		// resolve to the lever at 0,64,0, so a change made through one name shows through the
		// other.
		has(host.run("cc lever #player:Steve"), "Lever turned on.");
		has(host.run("cc leverstate world;0,64,0"), "The lever is [ON]");
		has(host.run("cc turnoff world;0,64,0", "cc leverstate #player:Alex"), "Lever turned off.", "The lever is [OFF]");
		has(host.run("cc activate #player:Alex"), "Lever turned on.");
		host.run("setblock 0,64,0 STONE");
		has(host.run("cc lever #player:Steve"), "That block is not a lever.");
		has(host.run("cc deactivate world;0,64,0"), "Failed to turn the lever off.");
	}

	@Test
	void variableLinksInCommandsAndChat() {
		host.run("cc setvar n 5");
		has(host.run("cc bc value %n%"), "[Alex] value 5");
		has(host.run("as Steve /cc bc got %n%"), "[Alex] got 5");
		// Plain chat from a player is rewritten too, not only commands.
		has(host.run("as Alex my n is %n%"), "[Steve] <Alex> my n is 5");
		has(host.run("cc bc %%n%%"), "[Alex] %n%");
		has(host.run("cc bc 100%% sure"), "[Alex] 100 sure");
	}

	@Test
	void requirements() {
		// [name] passes when the variable's condition holds and ![name] when it does not. A failed
		// requirement cancels the command and lists each one that failed: here Steve is op, so
		// flag is true.
		host.run("cc setvar flag @hasperm Steve a.b");
		has(host.run("cc bc hi [flag]"), "[Alex] hi");
		has(host.run("cc bc ho ![flag]"), "Did not pass requirement:", "  -flag");
		has(host.run("cc bc yes [@hasperm Steve a.b]"), "[Alex] yes");
		// Alex lacks a.b and flag is true, so both fail, the plural heading is used and nothing is
		// broadcast.
		String no = host.run("as Steve /cc bc no [@hasperm Alex a.b] ![flag]");
		has(no, "[Steve] Did not pass requirements:", "[Steve]   -@hasperm Alex a.b", "[Steve]   -flag");
		assertFalse(no.contains("[Alex] no"), no);
	}

	@Test
	void consoleLabelAndSilentWord() {
		// /cc* runs the command as the console, which needs ccommand.console; the broadcast then
		// reaches Steve.
		has(host.run("as Alex /cc* bc hi"), "[Alex] You have no permission for console calls.");
		has(host.run("perm Alex ccommand.console", "as Alex /cc* bc hi"), "[Steve] hi");
		has(host.run("cc tp*mobs Alex #to:world;5,64,5"), "The 1 mobs has been teleported.");
		// A trailing - on the command word suppresses the sender's confirmation while the
		// broadcast still goes out.
		String silent = host.run("as Steve /cc bc- quiet");
		has(silent, "[Alex] quiet");
		assertFalse(silent.contains("broadcasted"), silent);
	}

	@Test
	void chatLinesEndingInPlusAreJoined() {
		// A chat line ending in ++ is held back and joined with the following lines until one
		// without ++ ends it, and the joined text is then sent as chat.
		has(host.run("as Alex first ++"), "[Alex] Expand:  first");
		// Nothing is sent as chat while the expansion continues.
		assertFalse(host.run("as Alex second ++").contains("<Alex>"));
		has(host.run("as Alex third"), "[Alex] Expanding ended.", "[Steve] <Alex>  first second third");
		// another pending action of the player gives way to the expansion
		PlayerID alex = PlayerID.get(Bukkit.getPlayer("Alex"));
		CleverCommand.getInterface().getActionManager().setAction(alex, new CCAction(alex));
		// The trailing newline makes the expected line exactly "Expand:  again", not the start of
		// a longer line.
		has(host.run("as Alex again ++"), "[Alex] Expand:  again\n");
	}

	@Test
	void grantedPermissionGivesItsChildren() {
		has(host.run("as Alex /cc bc hi"), "[Alex] You have no permission to broadcast.");
		// Granting the parent node ccommand turns on its children such as ccommand.broadcast, and
		// setting one child false overrides the parent for that child alone.
		has(host.run("perm Alex ccommand", "as Alex /cc bc hi"), "[Alex] Message broadcasted to 2 players.");
		has(host.run("perm Alex ccommand.broadcast false", "as Alex /cc bc hi"), "[Alex] You have no permission to broadcast.");
	}
}
