/*
 * Command whose addon the executor checks; it runs only while that addon is enabled.
 */
package hu.garvilor.ccmd.command;

import hu.garvilor.ccmd.addon.CCAddon;

public interface IAddonExecutor extends ICCCommand
{
	CCAddon getAddon();
}
