// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public interface Chest extends BlockState, InventoryHolder {
}
