package hu.garvilor.ccmd.script;

import java.util.ArrayList;

import org.bukkit.command.CommandSender;

/**
 * Holds a CCS script.<br/>
 * <br/>
 * This is a minimalist object; its purpose is only to hold a single CCS script, along with its operation.
 * 
 *
 */
public class CCScript {
	private String name;
	private ArrayList<String> lines;
	
	public String getName() {
		return name;
	}
	
	public ArrayList<String> getLines() {
		return lines;
	}
	
	/**
	 * Executes the CCScript in a new environment.
	 * @param sender
	 * @deprecated Execution should be done with a Timing Agent.
	 */
	@Deprecated
	public void execute(CommandSender sender) {
		// A new environment is built on every call and shares the same list, so variables set by
		// one run are not visible to the next.
		new CCScriptEnvironment(sender,lines).execute();
	}
	
}
