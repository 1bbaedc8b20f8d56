// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private Material type;
	private short durability;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() { return type; }
	public int getTypeId() { return type.getId(); }
	public short getDurability() { return durability; }
}
