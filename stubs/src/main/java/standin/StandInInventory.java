// Stand-in for an inventory of the Minecraft server: its slots, empty until something is put in.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandInInventory implements PlayerInventory {
	private final InventoryHolder holder;
	private final InventoryType type;
	private final String title;
	private final ItemStack[] contents;

	StandInInventory(InventoryHolder holder, InventoryType type, String title) {
		this.holder = holder;
		this.type = type;
		this.title = title;
		// Every type but PLAYER gets 27 slots here; Bukkit sizes an inventory by its type, such as
		// 9 for a dispenser.
		this.contents = new ItemStack[type == InventoryType.PLAYER ? 36 : 27];
	}

	@Override public int getSize() { return contents.length; }
	@Override public ItemStack getItem(int index) { return contents[index]; }
	@Override public ItemStack[] getContents() { return contents.clone(); }
	@Override public String getName() { return title; }
	@Override public String getTitle() { return title; }
	@Override public InventoryHolder getHolder() { return holder; }
	@Override public InventoryType getType() { return type; }
	@Override public List<HumanEntity> getViewers() { return new ArrayList<HumanEntity>(); }

	@Override
	public int firstEmpty() {
		for (int i = 0; i < contents.length; i++)
			if (contents[i] == null)
				return i;
		return -1;
	}
}
