/*
 * Counts the entities returned by CCC_Entity.getEntities for the count and numberof subcommands,
 * reporting the number as chat text or, for a VariableSetter sender, returning it through
 * VariableManager.innerReturn; with no arguments it prints usage help.
 */
package hu.garvilor.ccmd.commands;

import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.ICCCommand;
import hu.garvilor.ccmd.variables.VariableManager;
import hu.garvilor.ccmd.variables.VariableSetter;

import java.util.List;

import org.bukkit.entity.Entity;

public final class CCC_Count implements ICCCommand {

	/**
	 * Returns false for any other keyword and true for every handled case, including the help.
	 */
	public boolean run(final CCCArgs cmd, final String arg0) {
		if(!arg0.equalsIgnoreCase("count") && !arg0.equalsIgnoreCase("numberof")) { return false; }
		cmd.makeSubArgs(1);
		if(cmd.getArgCount() > 0) {
	    	final List<Entity> entities = CCC_Entity.getEntities(cmd);
	    	// A null list means the search failed: null is returned to the sender's variables and
	    	// the failure is told to the sender.
	    	if(entities != null) { if(!(cmd.getSender() instanceof VariableSetter)) {
			    // A single entity is reported as the sender alone when it equals the sender.
			    if(entities.size() == 1) { if(entities.get(0).equals(cmd.getSender())) { cmd.inform("§7Only you are here."); } else { cmd.inform("§7There is only one entity."); } }
			    else {
			    	// This branch also covers an empty list, for which the count prints as "no",
			    	// for example "There are no entities."
			    	if(entities.contains(cmd.getSender())) { cmd.inform("§7There are " + (entities.size() > 0 ? entities.size() : "no") + " entities including you.");
			    	} else { cmd.inform("§7There are " + (entities.size() > 0 ? entities.size() : "no") + " entities."); }
			    }
	    	} else { VariableManager.innerReturn(cmd.getSender(),entities.size(), true); } } else { VariableManager.innerReturn(cmd.getSender(),null,true); cmd.inform("§7Could not search for entities properly."); }
	    } else { // inform help to parameterless
	    	cmd.inform("§8--- §fccmd§7:§fcount §8---");
	    	cmd.inform("§7  Normal counting§8: §f/cc count");
	    	cmd.inform("§7  Silent counting§8: §f/cc count-");
	    	cmd.inform("§7  Must-have additions§8:");
	    	cmd.inform("§7    [§fat§7:§f§olocation§7]");
	    	cmd.inform("§7    [§fr§f:§f§oradius§7]");
	    	cmd.inform("§7   or§8:");
	    	cmd.inform("§7    [§fin§7:§f§oregion§7]");
	    	cmd.inform("§7  Optional additions§8:");
	    	cmd.inform("§7    [§ftype§7:§f§omobtype§7]");
	    	cmd.inform("§7  Aliases§8: §fcount§7, §fnumberof");
	    	cmd.inform("§8-----------------------------");
	    }
		return true;
	}

}
