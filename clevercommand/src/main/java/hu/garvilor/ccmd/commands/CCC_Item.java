/*
 * Item and inventory subcommands: runCmd dispatches by name to static handlers that read
 * positional arguments from CCCArgs, report text to the sender through inform, and store results
 * through VariableManager.innerReturn when the sender can hold a variable. The getItemID overloads
 * form a chain: holder to inventory, inventory slot to stack, and stack to a "typeId:durability"
 * string. getInventory and collect first store null, then store the value chosen by the first
 * recognised flag, and fall back to a default value if the variable is still null afterwards.
 */
package hu.garvilor.ccmd.commands;

import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.CCCommand;
import hu.garvilor.ccmd.command.CCExecutor;
import hu.garvilor.ccmd.region.UCuboidRegion;
import hu.garvilor.ccmd.variables.VariableManager;
import hu.garvilor.ccmd.variables.VariableSetter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Group of inventory and item commands
 */
public final class CCC_Item extends CCCommand {

	@Override
	public boolean runCmd(CCCArgs args, String arg0) {
		// Names matching add or give, optionally followed by "item", ignoring case, skip both
		// branches. For example "GiveItem" matches here and nothing runs.
		if (!arg0.matches("(?i)(add|give)(item)?")) {
			// Players commands
			if (arg0.equalsIgnoreCase("has")) {
				// Sub-arguments are prepared from offset 1 before the handler runs.
				args.makeSubArgs(1);
				has(args);
			} else if (arg0.matches("(get)?i(tem?)id")) {
				// getItemID(CCCArgs) reads only getSubArgs(), so the sub-argument array must be
				// built first.
				args.makeSubArgs(1);
				getItemID(args);
			}
		}
		// Returns false on every path, including the two handled ones.
		return false;
	}

	public static boolean has(CCCArgs cmd) {
		if (cmd.getArgCount() > 0) {
			Location loc = null;
			try {
				// The location is read from argument index 1. A parse error is shown with its
				// message and leaves loc null, so the block checks below are skipped.
				loc = CCExecutor.getLocationFromArg(cmd.getArg(1));
			} catch (Exception ex) {
				cmd.inform("\2477" + ex.getMessage());
			}
			// A location written without a world takes the world of a player sender. For other
			// senders the world stays null and no block is inspected.
			if (loc != null && loc.getWorld() == null && cmd.getSender() instanceof Player)
				loc.setWorld(((Player) cmd.getSender()).getWorld());
			if (loc != null && loc.getWorld() != null) {
				if (loc.getBlock().getType() == Material.CHEST || loc.getBlock().getType() == Material.TRAPPED_CHEST) {
					Chest chest = (Chest) loc.getBlock().getState();
					chest.getInventory();
				} else if (loc.getBlock().getType() == Material.ENDER_CHEST) {
					// Ender chest contents belong to a player, so a non-player sender gets a false
					// return and an early exit.
					if (!(cmd.getSender() instanceof Player)) {
						cmd.inform("\2477EnderChests are unavailable for non-player beings.");
						VariableManager.innerReturn(cmd.getSender(), false, true);
						return false;
					}
					((Player) cmd.getSender()).getEnderChest();
				}
			}
		} else {
			// Without arguments, the usage card is printed instead.
			cmd.inform("\2478--- \247fcccmd\2477:\247fhas \2478---");
			cmd.inform("\2477  \247fhas\2477item \2477<\247fplayer\2477> <item>");
			cmd.inform("\2477  \247fhas\2477perm \2477<\247fplayer\2477> <permission>");
			cmd.inform("\2477  \247fhas\2477item \2477<\247fchest\2477> <item>");
			cmd.inform("\2477  \247fhas\2477value \2477<\247fvarlist\2477> <value>");

			cmd.inform("\2477  <\247fplayer\2477> \2478- \2477playername");
			cmd.inform("\2477  <\247fitem\2477> \2478- \2477material/id");
			cmd.inform("\2477  <\247fchest\2477> \2478- \2477location");
			cmd.inform("\2477  <\247fvarlist\2477> \2478- \2477name of the list");
			cmd.inform("\2477  <\247fvarlist\2477> \2478- \2477name of the list");
			cmd.inform("\2478------------------------------------");
		}
		// Every path that reaches this point stores false as the inner return value.
		VariableManager.innerReturn(cmd.getSender(), false, true);
		return false;
	}

	/**
	 * Get item from inventory to an item ID.
	 * 
	 * @return item ID or NULL if item does not exists.
	 */
	public static String getItemID(InventoryHolder holder, int index) {
		// Delegates to the Inventory overload, so its null rule for empty slots applies here too.
		return getItemID(holder.getInventory(), index);
	}

	/**
	 * Get item from inventory to an item ID.
	 * 
	 * @return item ID or NULL if item does not exists.
	 */
	public static String getItemID(Inventory inv, int index) {
		// An empty slot yields null here, and that null is passed back to the caller instead of an
		// id.
		ItemStack item = inv.getItem(index);
		if (item != null)
			return getItemID(item);
		return null;
	}

	/**
	 * Get item id from itemstack object.
	 * 
	 * @return string itemstack ID
	 */
	public static String getItemID(ItemStack item) {
		// The numeric type id comes first, and the durability is appended whenever it is zero or
		// more. For example, type 35 with durability 14 gives "35:14", and durability 0 still
		// gives "35:0".
		String id = item.getTypeId() + "";
		if (item.getDurability() > -1)
			id += ":" + item.getDurability();
		return id;
	}

	/**
	 * Get item ID.
	 * 
	 * @hidden Under development
	 * @return the material id if the argument names a material, otherwise
	 *         <code>null</code>
	 */
	public static String getItemID(CCCArgs cmd) {
		// With one sub-argument, the text is tried first as a location and then as a material
		// name.
		if (cmd.getSubArgs().length == 1) {
			// args[0] -- Target location
			Location loc = UCuboidRegion.parseLocation_safe(cmd.getSubArgs()[0]);
			if (loc != null) {
				List<Entity> entities = new ArrayList<Entity>();
				// The entity source is the location's own world, then a player sender's world. A
				// non-player sender with a world-less location gathers entities from every loaded
				// world and returns null.
				if (loc.getWorld() != null)
					entities = loc.getWorld().getEntities();
				else
					// If this command called from player and you set a location without a
					// world,
					// get the player's world.
					if (cmd.getSender() instanceof Player)
						entities = ((Player) cmd.getSender()).getWorld().getEntities();
					else {
						// Oh, so the sender is non-player neither a world is set in location
						// argument
						for (World w : Bukkit.getWorlds()) {
							entities.addAll(w.getEntities());
						}
						return null;
					}

			} else {
				// loc is null, so get mat id
				Material m = Material.getMaterial(cmd.getSubArgs()[0]);
				if (m != null)
					return m.getId() + "";
			}
			// The one-argument path always leaves the method here, so the variable-setter block
			// below is reached only with a different sub-argument count.
			return null;
		} else if (cmd.getSubArgs().length == 2) {
			// args[0] -- Target inventory block location
			// args[1] -- Item index
			Location loc = UCuboidRegion.parseLocation_safe(cmd.getSubArgs()[0]);
			// With two sub-arguments, the first is a block location and the second a slot index
			// into that block's inventory.
			if (loc != null) {
				if (loc.getWorld() != null) {
					// Only a plain Material.CHEST is accepted on this path.
					if (loc.getBlock().getType().equals(Material.CHEST)) {
						Chest c = (Chest) loc.getBlock().getState();
						// -1 marks a missing index. Both "abc" and a literal "-1" therefore end at
						// "No index found."
						int index = -1;
						try {
							index = Integer.parseInt(cmd.getSubArgs()[1]);
						} catch (NumberFormatException nfe) {
							// index will be -1
							// flow to the informant method
						}
						if (index != -1) {
							// The bounds test avoids calling getItem out of range. For example,
							// index 27 in a 27-slot chest yields null and "Invalid index."
							ItemStack is = index >= 0 && index < c.getInventory().getSize() ? c.getInventory().getItem(index) : null;
							if (is == null)
								// TODO Use next/previous non-empty slot find methods
								cmd.inform("\2477Invalid index.");
						} else
							cmd.inform("\2477No index found.");
					} else
						cmd.inform("\2477Target inventory block is not chest.");
				} else
					cmd.inform("\2477World not found.");
			}
		}
		String id = "-1";
		// TODO: Get item mat id
		// VariableSetter part
		if (cmd.getSender() instanceof VariableSetter) {
			boolean ok = false;
			// only an id without data part (not like 87:5) is returned as a number
			if (!id.contains(":")) {
				ok = VariableManager.innerReturn(cmd.getSender(), Integer.parseInt(id), false);
			}
			if (!ok)
				VariableManager.innerReturn(cmd.getSender(), id, false);
		}
		cmd.inform("\2477Item id getter command is under development yet.");
		return null;
	}

	@Deprecated
	public void give(CCCArgs args) {

	}

	@Deprecated
	public void getInvSize(CCCArgs args) {

	}

	@Deprecated
	public void getInvFreeSpace(CCCArgs args) {

	}

	@Deprecated
	public void take(CCCArgs args) {

	}

	public static void getInventory(CCCArgs args) {
		Inventory inv = _getInventory(args);
		if (inv != null) {
			// Senders that hold variables receive values, and all other senders receive a text
			// report.
			if (args.getSender() instanceof VariableSetter) {
				innerReturn(args.getSender(), null);
				for (String flag : args.getFlags()) {
					// Matches flags such as "size", "sockets" or "freespace". For example, a
					// 27-slot chest with 5 filled slots stores 22 for "freespace" and 27 for
					// "size". Only the first matching flag counts because of the break.
					if (flag.matches("(?i)(free)?(size|sockets?|places?|space)")) {
						if (flag.toLowerCase().startsWith("free")) {
							int free = 0;
							for (ItemStack item : inv.getContents()) {
								if (item == null)
									free++;
								else if (item.getType() == Material.AIR)
									free++;
							}
							innerReturn(args.getSender(), free);
						} else {
							innerReturn(args.getSender(), inv.getSize());
						}
						break;
					}
				}
				// With no matching flag, the inventory object itself is stored.
				if (((VariableSetter) args.getSender()).getVariable().getValue() == null)
					innerReturn(args.getSender(), inv);
			} else {
				args.inform("\2477Inventory: \247f" + inv.getName() + "\2477:\247f" + inv.getTitle());
				// Entity holders are shown by their entity name, and other holders by their
				// class's simple name.
				args.inform("\2477  owner: \247f" + (inv.getHolder() instanceof Entity
						? CCC_Entity.getName((Entity) inv.getHolder()) : inv.getHolder().getClass().getSimpleName()));
				args.inform("\2477  type: \247f" + inv.getType().name());
				args.inform("\2477  size: \247f" + inv.getSize());
				if (inv.getViewers().size() > 0) {
					args.inform("\2477  viewers:");
					for (HumanEntity human : inv.getViewers())
						args.inform("\2477    - \247f" + (human.getCustomName() != null ? human.getCustomName()
								: human.getName()));
				}
				// firstEmpty returns -1 when no slot is empty.
				args.inform("\2477  " + (inv.firstEmpty() > -1 ? "has free space" : "is full"));
			}
		} else {
			args.inform("\2477No inventory found.");
			innerReturn(args.getSender(), null);
		}
	}

	/**
	 * Get innventory in an optional location.
	 */
	@Deprecated
	public static Inventory _getInventory(CCCArgs args) {
		// TODO Fix it and make it functional
		return null;
	}

	/**
	 * Collect the dropped items around the sender entity.
	 * 
	 * @hidden
	 */
	@Deprecated
	public static boolean collect(CCCArgs cmd) {
		// Collecting needs a position to pull items to, so only entity senders are accepted.
		if (!(cmd.getSender() instanceof Entity)) {
			cmd.inform("\2477Only entities can use this command.");
			VariableManager.innerReturn(cmd.getSender(), null, true);
			return false;
		}
		if (cmd.getSubArgs().length >= 1) {
			double radius;
			try {
				radius = Double.parseDouble(cmd.getSubArgs()[0]);
			} catch (NumberFormatException nfe) {
				cmd.inform("\2477Invalid radius: \247f" + cmd.getSubArgs()[0]);
				VariableManager.innerReturn(cmd.getSender(), null, true);
				return false;
			}
			// getNearbyEntities takes half-extents, so a radius of 5 searches a 10×10×10 box
			// centred on the sender.
			List<Entity> ents = ((Entity) cmd.getSender()).getNearbyEntities(radius, radius, radius);
			ArrayList<Item> items = new ArrayList<Item>();
			Item i;
			for (Entity e : ents) {
				if (e.getType().equals(EntityType.DROPPED_ITEM)) {
					i = (Item) e;
					// The pickup delay is counted in ticks, so 60 is about three seconds at twenty
					// ticks per second. It is set before each item is moved onto the sender.
					i.setPickupDelay(60);
					e.teleport((Entity) cmd.getSender());
					items.add(i);
				}
			}
			if (cmd.getSender() instanceof VariableSetter) {
				innerReturn(cmd.getSender(), null);
				for (String flag : cmd.getFlags()) {
					// found stays true only when a flag matched, so the loop stops at the first
					// recognised flag and skips unknown ones.
					boolean found = true;
					if (flag.matches("(?i)(count|num(ber)?|size)")) {
						innerReturn(cmd.getSender(), items.size());
					} else if (flag.matches("(?i)((array)?list|items?|entit(y|ies)|array)")) {
						innerReturn(cmd.getSender(), items);
					} else if (flag.matches("(?i)(found|find)")) {
						innerReturn(cmd.getSender(), items.size() > 0);
					} else
						found = false;
					if (found)
						break;
				}
				// If no flag stored a value, true is stored as the default.
				if (((VariableSetter) cmd.getSender()).getVariable().getValue() == null)
					innerReturn(cmd.getSender(), true);
			}
		} else {
			if (cmd.getSubArgs().length == 0) {

				cmd.inform("\2478--- \247fccmd\2477:\247fcollect \2478---");
				cmd.inform("\2477 Use\2478: \2477/\247fcc collect \2477<\247f\247oradius\2477>");
				cmd.inform("\2478--------------------------------------");
				VariableManager.innerReturn(cmd.getSender(), null, true);
			}
		}
		return false;
	}

}
