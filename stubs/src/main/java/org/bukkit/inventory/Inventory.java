// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
	String getName();

	String getTitle();

	InventoryHolder getHolder();

	InventoryType getType();

	List<HumanEntity> getViewers();

	/** The first empty slot, or -1. */
	int firstEmpty();

	int getSize();

	ItemStack getItem(int index);

	ItemStack[] getContents();
}
