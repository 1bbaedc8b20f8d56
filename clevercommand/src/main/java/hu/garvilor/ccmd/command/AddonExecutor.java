/*
 * Base types for addon-owned commands, pairing CCCommand behaviour with an addon lookup.
 */
package hu.garvilor.ccmd.command;

public abstract class AddonExecutor extends CCCommand implements IAddonExecutor
{
	public static abstract class Returner extends CCCommand.Returner implements IAddonExecutor {}
}
