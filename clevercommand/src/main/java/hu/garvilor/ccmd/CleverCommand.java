/*
 * Static entry points that forward to CCShell for the shell and to CCKernel for the version.
 */
package hu.garvilor.ccmd;

public class CleverCommand {
	
	public static CCShell getInterface() {
		return CCShell.getShell();
	}
	
	public static String getVersion(boolean textForm) {
		return CCKernel.getPluginVersion(textForm);
	}
	
}
