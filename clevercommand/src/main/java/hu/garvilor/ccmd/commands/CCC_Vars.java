/*
 * Dispatches variable commands to the shell's variable manager, either under the "var"/"variable"
 * root with an action word or as single-word shortcuts; it also handles a command-bank placeholder
 * menu and a list-length query. The first word is lowercased before matching. exists and length
 * are handled in this class and store their result through VariableManager.innerReturn for the
 * sender, while the other root actions reset that return value to null afterwards. A first word
 * that matches nothing returns false so other handlers may run.
 */
package hu.garvilor.ccmd.commands;

import hu.garvilor.ccmd.CCShell;
import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.ICCCommand;
import hu.garvilor.ccmd.logging.CCMessager;
import hu.garvilor.ccmd.variables.Variable;
import hu.garvilor.ccmd.variables.VariableManager;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * cc var. Ingame variable kezelése
 */
public final class CCC_Vars
implements ICCCommand {

	@Override
	public boolean run(CCCArgs cmd, String arg0) {
		// Lowercasing once lets the exact regexes and equals tests below ignore case.
		arg0 = arg0.toLowerCase();
		if( arg0.matches("var(iable)?") ) {
			// Argument 0 is the root word itself, so at least two arguments are needed for an
			// action; a bare "var" shows the menu instead.
			if( cmd.getArgCount() > 1 ) {
				arg0 = cmd.getArg(1).toLowerCase();
				// The five synonyms all lead to setVariable, with the root and action words passed
				// on to makeSubArgs(2).
				if( arg0.equals("set") || arg0.equals("modify") || arg0.equals("write") || arg0.equals("create") || arg0.equals("declare") )
					CCShell.getShell().getVariables().setVariable(cmd.makeSubArgs(2));
				else if( arg0.equals("get") || arg0.equals("read") )
					CCShell.getShell().getVariables().readVariable(cmd.makeSubArgs(2));
				else if( arg0.equals("list") )
					CCShell.getShell().getVariables().listVariables(cmd.getSender());
				else if( arg0.equals("remove") || arg0.equals("rem") || arg0.equals("delete") || arg0.equals("del") )
					CCShell.getShell().getVariables().removeVariable(cmd.makeSubArgs(2));
				else if( arg0.equals("exist") || arg0.equals("exists") )
					exists(cmd);
				else if( arg0.matches("(list)?(length|size)") ) {
					// length reads the list name from argument 0, so the sub-argument shift must
					// happen before it is called.
					cmd.makeSubArgs(2, true);
					length(cmd);
				} else cmd.inform("§7No variable command found like that.");
				// After every "var <action>" call but exists and length, which have just set it, the
				// return variable is reset to null.
				if( !arg0.matches("exists?|(list)?(length|size)") )
					VariableManager.innerReturn(cmd.getSender(), null, true);
			}
			else
				showVarMenu(cmd.getMessager());
		}
		else if( arg0.matches("(declare|(set(var(iable)?|dim|field)))") )
			CCShell.getShell().getVariables().setVariable(cmd.makeSubArgs(1));
		else if( arg0.matches("(list)?var(iable)?s") )
			CCShell.getShell().getVariables().listVariables(cmd.getSender());
		else if( arg0.matches("(read|get)(var(iable)?|field|dim)") )
			CCShell.getShell().getVariables().readVariable(cmd.makeSubArgs(1));
		else if( arg0.matches("(del(ete)?|remove)var(iable)?") )
			CCShell.getShell().getVariables().removeVariable(cmd.makeSubArgs(1));
		else if (arg0.equals("commandbank") || arg0.equals("cbank") || arg0.equals("bank"))
			commandBank(cmd);
		else if (arg0.equalsIgnoreCase("listlength")) {
			// The shortcut has only one leading word, so makeSubArgs(1) is used here instead of 2,
			// and length still finds the list name at argument 0.
			cmd.makeSubArgs(1);
			length(cmd);
		} else			
			return false;
		// Every matched branch reaches this line and reports the command as handled, even when the
		// action word under var was unknown.
		return true;
	}

	/**
	 * Kiírja a változók menüjét
	 * @param channel A címzett
	 */
	protected void showVarMenu(CCMessager channel) {
		// The menu shows only some of the accepted aliases.
		channel.send("§8--- §fcccmds§7:§ffor§7:§fvariables §8--- ");
		channel.send("§7  With variable root:");
		channel.send("§7    /cc var set <variable> <value>");
		channel.send("§7    /cc var read <variable>");
		channel.send("§7    /cc var exists <variable>");
		channel.send("§7    /cc var list");
		channel.send("§7  Without variable root:");
		channel.send("§7    /cc field <variable> <value>");
		channel.send("§7    /cc read <variable>");
		channel.send("§7    /cc vars");
		channel.send("§8------------------------------------");
	}

	/**
	 * Eldönti hogy létezik-e a megadott változó
	 * @param cmd A paranccsal kapcsolatos adatok
	 * @sender Létezik-e
	 */
	protected void exists(CCCArgs cmd) {
		// exists runs without makeSubArgs, so it sees the full arguments: root, action and name.
		// Any other count prints usage and leaves the return value unchanged, because run skips
		// the reset for exists.
		if( cmd.getArgCount() == 3 ) {
			boolean is;
			// The assignment inside the call keeps the existence flag in is for the message and
			// also stores it as the sender's return value.
			VariableManager.innerReturn(cmd.getSender(), is = (CCShell.getShell().getVariables().getIngameVariable(cmd.getArg(2)) != null), true);
			if( is ) cmd.inform("§7The variable '"+ cmd.getArg(2) +"' exists.");
			else cmd.inform("§7No variable '"+ cmd.getArg(2) +"' found.");
		}
		else cmd.inform("§7Use: /cc var exists <variable>");
	}
	
	/**
	 * in-dev
	 * Menu meghivasi, parancsbanki funkciok
	 * @param cmd A paranccsal kapcsolatos adatok
	 */
	protected void commandBank(CCCArgs cmd) {
		// Only the bare word prints the menu; any extra argument gets the under-development notice
		// instead.
		if( cmd.getArgCount() == 1 ) {
			cmd.inform("§8---- §fCommandBank §8----");
			cmd.inform("§7 Search§8: §7/cc bank §fsearch <keyword>");
			cmd.inform("§7 Yours§8: §7/cc §7bank §flist ['all']");
			cmd.inform("§7 Other's§8: §7/cc §7bank §flist [player] ['all']");
			cmd.inform("§8-----------------------");
		}
		else
			cmd.inform("§7Commandbank is under development.");
	}
	
	/**
	 * Visszaadja egy lista hosszát
	 * @param cmd A paranccsal kapcsolatos adatok
	 */
	protected void length(CCCArgs cmd) {
		// The argument count picks the case: one name runs the query, none shows help, and more
		// prints a usage line.
		if( cmd.getArgCount() == 1 ) {
			Variable list = CCShell.getShell().getVariables().getIngameVariable(cmd.getArg(0));
			// A missing variable only sends a message; the return value is left as it was, since
			// run does not reset it for length calls.
			if( list != null ) {
				if( !(list.getValue() instanceof Collection || list.getValue() instanceof AbstractCollection) ) {
					cmd.inform("§7The §f"+ cmd.getArg(0) +" §7variable is not a list.");
					VariableManager.innerReturn(cmd.getSender(), null, true);
					return;
				}
				// The size comes from Collection.size(), so a list with three items stores and
				// reports 3.
				int size = list.getValue() instanceof Collection ? ((Collection<?>)list.getValue()).size() : ((AbstractCollection<?>)list.getValue()).size();
				VariableManager.innerReturn(cmd.getSender(), size, true);
				cmd.inform("§7Lenghth of list §f"+ cmd.getArg(0) +"§7 is §f"+ size +"§7.");
			} else
				cmd.inform("§7List §f"+ cmd.getArg(0) +"§7 not found.");
		} else if( cmd.getArgCount() == 0 ) {
			cmd.inform("§8--- §fccmd§7:§flength §8---");
			cmd.inform("§7  Use§8: §f/cc var length §7<§f§olist§r§7>");
			cmd.inform("§7  Aliases§8: §flength§7, §fsize§7,");
			cmd.inform("§7     §flistlength§7, §flistsize");
			cmd.inform("§8-----------------------------");
		} else {
			cmd.inform("§7Use§8: §7/cc var length §8<§7§olist§r§8>");
		}
	}

}
