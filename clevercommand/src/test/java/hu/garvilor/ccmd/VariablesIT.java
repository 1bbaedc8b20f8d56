/*
 * Sets variables of each kind from the console and checks the type shown on creation, then reads,
 * lists, tests, measures and deletes them. The values returned by @-commands are stored with an
 * unknown type shown as (?).
 */
package hu.garvilor.ccmd;

import static hu.garvilor.ccmd.StandInHost.has;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

/** Setting and using variables from the console. */
class VariablesIT {

	@Test
	void setvarStoresEachKindOfValue() throws Exception {
		StandInHost host = new StandInHost(false);
		// "2,5" is read as the decimal 2.5, "world;1,2,3" as a location, and two locations joined
		// by "-" as a region, even with negative coordinates as in g. The @hasperm, @itemid and
		// @-prefixed values are stored from what those commands return.
		String out = host.run("cc setvar n 5", "cc setvar d 2,5", "cc setvar l world;1,2,3", "cc setvar r world;1,2,3-4,5,6",
				"cc setvar g world;-5,60,-5-5,70,5", "cc setvar t hello there", "join Steve", "perm Steve a.b", "cc setvar x @hasperm Steve a.b",
				"cc setvar y @hasperm Steve c.d", "cc setvar i @itemid world;1,64,1 0", "cc var set n 6", "cc setvar");
		has(out, "[CCommand] Created: n == (int)5", "[CCommand] Is public: true", "[CCommand] Created: d == (decimal)2.5",
				"[CCommand] Created: l == (loc)Location{world=world,x=1.0,y=2.0,z=3.0}",
				"[CCommand] Created: r == (region)[world;1,2,3->world;4,5,6]",
				"[CCommand] Created: g == (region)[world;-5,60,-5->world;5,70,5]", "[CCommand] Created: t == (text)hello there",
				"[CCommand] Created: x == (?)true", "[CCommand] Created: y == (?)false", "[CCommand] Created: i == (?)-1",
				"[CCommand] Set: n == (int)6",
				"[CCommand] --- cccmd:setvar ---", "[CCommand]  Usage: /cc setvar <variable> <value>");
	}

	@Test
	void readListExistDeleteAndLength() throws Exception {
		StandInHost host = new StandInHost(false);
		host.run("cc setvar n 5", "cc setvar l world;1,2,3", "summon zombie 1,64,1", "summon zombie 2,64,2",
				"cc setvar k @kill type:zombie");
		String out = host.run("cc readvar n", "cc var read l", "cc readvar nope", "cc vars", "cc var list",
				"cc var exists n", "cc var exists nope", "cc var length k", "cc var length n", "cc var length nope",
				"cc setvar a @listlength k", "cc setvar b @var length k", "cc var", "cc var bogus");
		has(out, "[CCommand] n == (Integer)n = 5", "[CCommand] l == (Location)l = world;1,2,3",
				"[CCommand] Variable nope not found.", "[CCommand] The variable 'n' exists.",
				"[CCommand] No variable 'nope' found.", "[CCommand] Lenghth of list k is 2.",
				"[CCommand] The n variable is not a list.", "[CCommand] List nope not found.",
				// the var root keeps the return value of length, as the short form does
				"[CCommand] Created: a == (?)2", "[CCommand] Created: b == (?)2",
				"[CCommand] --- cccmds:for:variables --- ", "[CCommand] No variable command found like that.");
		// "cc vars" and "cc var list" each print a "Variables: " line in no fixed order. Each line
		// is therefore split into a set and compared to {n, l, k}, and two matches are expected.
		assertEquals(2, out.lines().filter(s -> s.startsWith("Variables: ")).map(s -> Set.of(s.substring(11).split(", ")))
				.filter(Set.of("n", "l", "k")::equals).count(), out);
		// readvar on a missing variable stores null. After the first delete, the second delete and
		// readvar both report n as not found.
		out = host.run("cc setvar z @readvar nope", "cc vars", "cc delvar n", "cc var del n", "cc var del", "cc readvar n");
		has(out, "[CCommand] Created: z == (?)<null>", "Variables: ", "[CCommand] Variable 'n' successfully removed.", "[CCommand] Variable 'n' not found.",
				"[CCommand] cc var del <variable>", "[CCommand] Variable n not found.");
	}
}
