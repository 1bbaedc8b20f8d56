// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.permissions;

public enum PermissionDefault {
	TRUE, FALSE, OP, NOT_OP;

	/** Whether a sender with the given op state has a permission of this default. */
	public boolean getValue(boolean op) {
		return this == TRUE || (this == OP && op) || (this == NOT_OP && !op);
	}
}
