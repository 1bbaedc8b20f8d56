// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;

public class Permission {
	private final String name;
	private final Map<String, Boolean> children = new LinkedHashMap<String, Boolean>();
	private PermissionDefault defaultValue = PermissionDefault.OP;
	private String description = "";

	public Permission(String name) {
		this.name = name;
	}

	public String getName() { return name; }
	public Map<String, Boolean> getChildren() { return children; }
	public PermissionDefault getDefault() { return defaultValue; }
	public void setDefault(PermissionDefault value) { defaultValue = value; }
	public String getDescription() { return description; }
	public void setDescription(String value) { description = value; }

	/** Makes this a child of the named permission, registering that one when it is not yet. */
	public Permission addParent(String name, boolean value) {
		Permission parent = Bukkit.getPluginManager().getPermission(name);
		if (parent == null) {
			parent = new Permission(name);
			Bukkit.getPluginManager().addPermission(parent);
		}
		parent.getChildren().put(this.name.toLowerCase(), value);
		return parent;
	}
}
