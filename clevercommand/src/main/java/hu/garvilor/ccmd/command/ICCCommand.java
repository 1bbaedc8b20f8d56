package hu.garvilor.ccmd.command;

/**
 * Common base for all commands in this plugin.
 */
public interface ICCCommand
{
	/**
	 * Runs the command; returns false to let the next registered command try.
	 */
	public boolean run(CCCArgs cmd, String commandName);
	
}
