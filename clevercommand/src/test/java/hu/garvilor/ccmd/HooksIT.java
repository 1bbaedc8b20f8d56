/*
 * Each test starts a hooked server, defines regions with the console's rg command, and places
 * players and mobs. It then runs a plugin command and reads the "entities" listing, which gives
 * each entity's type, name and position. Region and destination tags are checked through
 * broadcast, teleport to warps, homes and player tags, swapping the entities of two regions,
 * counting and killing by type, and listing players. Region names are checked for matching across
 * case and worlds, and each command is checked for its message on a tag that nothing resolves.
 */
package hu.garvilor.ccmd;

import static hu.garvilor.ccmd.StandInHost.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The hooked plugins (WorldGuard, Essentials, iZone) and the commands that use their region and location tags. */
class HooksIT {

	/** A server with the hooked plugins' stand-ins, the region arena around the spawn (0,64,0) and region b. */
	private static StandInHost hooked(String... lines) throws Exception {
		StandInHost host = new StandInHost(true);
		// arena spans 0..5 on x and z and b spans 20..25, both 60..70 high, so 1,64,1 falls in
		// arena and 21,64,21 in b.
		host.run("rg define arena 0,60,0 5,70,5", "rg define b 20,60,20 25,70,25");
		host.run(lines);
		return host;
	}

	@Test
	void startListsTheHookedPlugins() throws Exception {
		StandInHost host = new StandInHost(true);
		// With hooks on, the start lists each hooked plugin; the start with hooks off reports that
		// none are hooked, both at start and in the core report.
		has(host.output(), "[CleverCommand] Hooked plugins:", "[CleverCommand]  -iZone", "[CleverCommand]  -WorldGuard",
				"[CleverCommand]  -Essentials");
		has(host.run("cc core"), "Hooked: iZone", "Hooked: WorldGuard", "Hooked: Essentials");
		StandInHost bare = new StandInHost(false);
		has(bare.output(), "[CleverCommand] No plugins hooked.");
		has(bare.run("cc core"), "[CCommand][Core] No plugins hooked.");
	}

	@Test
	void broadcastGoesOnlyToThePlayersInsideTheRegion() throws Exception {
		// Alex is moved to 50,64,50, outside both regions, while Steve stays at the spawn inside
		// arena; all four tag forms must pick the same region.
		StandInHost host = hooked("join Steve", "join Alex", "cc tp Alex #to:world;50,64,50");
		for (String tag : new String[] {"#rg:arena", "#region:arena", "#wg:arena", "#worldguard:arena"}) {
			String out = host.run("cc bc " + tag + " &aHello there");
			has(out, "[Steve] Hello there");
			assertFalse(out.contains("[Alex]"), out);
		}
		// An unknown region does not stop the broadcast: the error is printed and the text goes to
		// every player.
		has(host.run("cc bc #rg:nope hi"), "[CCommand] Unparseable region flag: #rg:nope", "[Steve] hi", "[Alex] hi");
	}

	@Test
	void teleportToWarpsAndHomesFromRegions() throws Exception {
		StandInHost host = hooked("join Steve", "join Alex", "setwarp spawn 50,64,50", "sethome Steve base 30,64,30",
				"summon zombie 1,64,1");
		// "entities" runs after the teleport, so the listing shows Alex's new position.
		has(host.run("cc tp Alex #to:#warp:spawn", "entities"), "The 1 players has been teleported.", "PLAYER Alex 50,64,50");
		has(host.run("cc tp Alex #to:#home:Steve:base", "entities"), "The 1 players has been teleported.", "PLAYER Alex 30,64,30");
		has(host.run("cc tp Alex #to:#warp:nope"), "[CCommand] Warp not found: nope");
		has(host.run("cc tp Alex #to:#home:Steve:nope"), "[CCommand] Home 'nope' not found for player 'Steve'.");
		has(host.run("cc tp Alex #to:#home:Bob:base"), "[CCommand] Player 'Bob' not found.");
		has(host.run("cc tp Alex #to:#home:Steve"), "[CCommand] Home format: #home:Playername:Homename");
		// Steve and the zombie are inside arena, Alex is not
		assertEquals("[CCommand] The 1 players has been teleported.\nPLAYER Steve 50,64,50\nPLAYER Alex 30,64,30\nZOMBIE zombie 1,64,1\n",
				host.run("cc tp #from:#rg:arena #to:#warp:spawn", "entities"));
		// tp*mob moves only the zombie to Steve's home: one mob is counted and Steve stays at the
		// warp.
		has(host.run("cc tp*mob #from:#rg:arena #to:#home:Steve:base", "entities"), "The 1 mobs has been teleported.",
				"PLAYER Steve 50,64,50", "ZOMBIE zombie 30,64,30");
	}

	@Test
	void switchSwapsTheEntitiesOfTwoRegions() throws Exception {
		StandInHost host = hooked("summon zombie 1,64,1", "summon cow 2,64,2", "summon zombie 21,64,21", "summon pig 22,64,22");
		// With type:zombie only the two zombies trade places, while the cow and the pig stay put.
		assertEquals("ZOMBIE zombie 21,64,21\nCOW cow 2,64,2\nZOMBIE zombie 1,64,1\nPIG pig 22,64,22\n",
				host.run("cc switch #rg:arena #rg:b type:zombie", "entities"));
		// arena then holds the cow and a zombie, and b a zombie and the pig. The cow trades places
		// with b's zombie, and arena's zombie with the pig.
		assertEquals("ZOMBIE zombie 2,64,2\nCOW cow 21,64,21\nZOMBIE zombie 22,64,22\nPIG pig 1,64,1\n",
				host.run("cc switch #rg:arena #rg:b", "entities"));
		has(host.run("cc switch #rg:arena #rg:b type:wolf"), "[CCommand] No Wolfs found to teleport on the regions.");
		has(host.run("cc switch #rg:nope #rg:b"), "[CCommand] Unparseable region flag: #rg:nope");
		// dragonx is no known mob group, so the filter is rejected and nothing moves.
		has(host.run("cc switch #rg:arena #rg:b type:dragonx"), "[CCommand] Invalid mob type group: dragonx");
		// the first region holds one more: it goes to the second
		host.run("summon sheep 3,64,3");
		// arena's three entities meet b's two: two pairs swap, and the sheep, having no partner,
		// lands on 22,64,22, where the pig lands too.
		assertEquals("ZOMBIE zombie 21,64,21\nCOW cow 2,64,2\nZOMBIE zombie 1,64,1\nPIG pig 22,64,22\nSHEEP sheep 22,64,22\n",
				host.run("cc switch #rg:arena #rg:b", "entities"));
	}

	@Test
	void countAndKillInARegionByType() throws Exception {
		StandInHost host = hooked("summon zombie 1,64,1", "summon zombie 2,64,2", "summon cow 3,64,3", "summon zombie 21,64,21");
		// Only the two zombies inside arena count, since the third lies in b; the kill then leaves
		// that zombie and the cow.
		has(host.run("cc count in:#rg:arena type:zombie"), "[CCommand] There are 2 entities.");
		has(host.run("cc kill in:#rg:arena type:zombie"), "[CCommand] Killed 2 entities.");
		assertEquals("COW cow 3,64,3\nZOMBIE zombie 21,64,21\n", host.run("entities"));
	}

	@Test
	void getplayersListsThePlayersInsideTheRegion() throws Exception {
		StandInHost host = hooked("join Steve", "join Alex", "cc tp Alex #to:world;21,64,21");
		has(host.run("cc getplayers #rg:arena"), "[CCommand] Players: Steve\n");
		has(host.run("cc getplayers #rg:b"), "[CCommand] Players: Alex\n");
		// the same coordinates in other worlds are not inside; nether has no region manager
		host.run("world nether", "world end", "rg define pit 0,60,0 5,70,5 end", "cc tp Alex #to:nether;1,64,1",
				"cc tp Steve #to:end;1,64,1");
		// Steve now stands in the end inside pit's coordinates and Alex in nether, so arena in the
		// first world holds no one.
		has(host.run("cc getplayers #rg:arena"), "[CCommand] No players found on that region.");
		has(host.run("cc getplayers #rg:pit"), "[CCommand] Players: Steve\n");
		// pit is found for listing, but a region gives no destination for a teleport.
		has(host.run("cc tp Alex #to:#rg:pit"), "[CCommand] No teleport point found for the region. (indev)");
	}

	@Test
	void regionNamesMatchExactlyBeforeIgnoringCase() throws Exception {
		// "arena" is met first; "Arena" holds the one zombie, b the two cows
		StandInHost host = hooked("rg define Arena 100,60,100 105,70,105", "summon zombie 101,64,101",
				"summon cow 21,64,21", "summon cow 22,64,22");
		// "Arena" has an exact match holding the zombie, and "arena" an exact match holding
		// nothing. "B" has no exact match, so the case-ignoring match finds b with its two cows.
		has(host.run("cc count in:#rg:Arena"), "[CCommand] There is only one entity.");
		has(host.run("cc count in:#rg:arena"), "[CCommand] There are no entities.");
		has(host.run("cc count in:#rg:B"), "[CCommand] There are 2 entities.");
	}

	@Test
	void theFirstWorldHoldingTheRegionGivesIt() throws Exception {
		// "pit" in the second world, "Pit" (other case) in the first: the first world's is taken
		StandInHost host = hooked("world nether", "rg define pit 10,0,10 20,5,20 nether", "rg define Pit 30,0,30 40,5,40",
				"rg define deep 0,0,0 5,5,5 nether", "summon zombie 32,2,32", "join Steve", "cc tp Steve #to:nether;3,3,3");
		// The zombie at 32,2,32 lies only in the first world's "Pit" (30..40), so a count of one
		// shows that region was taken. "deep" exists only in nether, where Steve stands at 3,3,3.
		has(host.run("cc count in:#rg:pit"), "[CCommand] There is only one entity.");
		has(host.run("cc count in:#rg:deep"), "[CCommand] There is only one entity.");
	}

	@Test
	void tagsNoHookResolves() throws Exception {
		StandInHost host = hooked("join Steve", "join Alex");
		// Neither tag names a hooked resolver, so each command reports its own failure: bc still
		// sends to everyone, count fails its search and kill finds no region.
		for (String tag : new String[] {"#foo:x", "#zmod:x"}) {
			has(host.run("cc bc " + tag + " hi"), "[CCommand] Unparseable region flag: " + tag, "[Steve] hi", "[Alex] hi");
			has(host.run("cc count in:" + tag), "[CCommand] Could not search for entities properly.");
			has(host.run("cc kill in:" + tag), "[CCommand] Pointed region not found: in:" + tag);
		}
		// As a destination, the unknown tag is rejected as invalid.
		has(host.run("cc tp Steve #to:#foo:x"), "[CCommand] Invalid destination tag: #foo:x");
		has(host.run("cc tp Steve #to:#rg:arena"), "[CCommand] No teleport point found for the region. (indev)");
		// an offline player's tag gives, through Essentials, where it quit
		host.run("cc tp Steve #to:world;7,64,7", "quit Steve");
		has(host.run("cc tp Alex #to:#player:Steve", "entities"), "PLAYER Alex 7,64,7");
	}
}
