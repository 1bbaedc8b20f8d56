// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.command;

import java.util.Set;

import org.bukkit.Server;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;

/**
 * Declares the permission and op methods itself, where Bukkit's CommandSender inherits them by
 * extending Permissible.
 */
public interface CommandSender {
	void sendMessage(String message);
	void sendMessage(String[] messages);
	String getName();
	Server getServer();
	boolean hasPermission(String name);
	boolean hasPermission(Permission perm);
	boolean isPermissionSet(String name);
	boolean isPermissionSet(Permission perm);
	PermissionAttachment addAttachment(Plugin plugin);
	PermissionAttachment addAttachment(Plugin plugin, int ticks);
	PermissionAttachment addAttachment(Plugin plugin, String name, boolean value);
	PermissionAttachment addAttachment(Plugin plugin, String name, boolean value, int ticks);
	void removeAttachment(PermissionAttachment attachment);
	void recalculatePermissions();
	Set<PermissionAttachmentInfo> getEffectivePermissions();
	boolean isOp();
	void setOp(boolean value);
}
