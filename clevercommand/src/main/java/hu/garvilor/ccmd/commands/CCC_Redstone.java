package hu.garvilor.ccmd.commands;

import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.CCExecutor;
import hu.garvilor.ccmd.command.ICCCommand;
import hu.garvilor.ccmd.logging.CCMessager;
import hu.garvilor.ccmd.region.UCuboidRegion;
import hu.garvilor.ccmd.variables.VariableManager;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.material.Lever;

/**
 * Bukkit command handler for lever blocks; run returns false when the alias is not one of its own
 * so other handlers can try it.
 */
public final class CCC_Redstone
implements ICCCommand {

	@Override
	public boolean run(CCCArgs cmd, String arg0) {
		arg0 = arg0.toLowerCase();
		// Aliases are matched after lowercasing, so "SwitchLever" and "lever" both toggle.
		if( arg0.matches("(switch)?lever") ) {
			cmd.makeSubArgs(1, true);
			
			switchLever(cmd);
		}
		else if( arg0.matches("((de)?activate|(turn)?(lever)?(on|off))") ) {
			cmd.makeSubArgs(1, true);
			
			// The target state comes from the alias: "deactivate", "off" and "turnoff" switch off,
			// every other alias here switches on.
			turnLever(cmd, !arg0.contains("deactivate") && !arg0.contains("off"));
		}
		else if( arg0.matches("(get)?lever(state|value|pos(ition)?|val(ue)?)") ) {
			cmd.makeSubArgs(1, true);
			
			getLeverState(cmd);
		}
		else {
			return false;
		}
		return true;
	}
	
	/**
	 * Kapcsolgat egy kapcsolót
	 * @param cmd A paranccsal összefüggő adatok
	 * @return Bekapcsolt-e a kapcsoló
	 */
	public static Boolean switchLever(CCCArgs cmd) {
		// Only the first argument is read as a location; if it does not resolve, nothing is
		// reported and null is returned.
		Location loc = CCExecutor.getLocationFromArg(cmd.getArg(0));
		if( loc != null ) {
			Boolean result = switchLever(loc.getBlock(), cmd.getMessager());
			VariableManager.innerReturn(cmd.getSender(), result, true);
			return result;
		}
		return null;
	}
	
	/**
	 * Kapcsolgat egy kapcsolót
	 * @param b A kapcsolót tartalmazó blokk
	 * @param msgR Az értesítéseket küldő osztály
	 * @return Bekapcsolt-e a kapcsoló
	 */
	public static Boolean switchLever(Block b, CCMessager msgR) {
		// Returns a tri-state: true when switched on, false when switched off, and null when the
		// block is missing or not a lever.
		if( b != null && b.getType() == Material.LEVER ) {
			Lever lever = new Lever(Material.LEVER, b.getData());
			
			// Bit 0x08 of the block data holds the lever's powered state; for example, data 0x03
			// becomes 0x0B when switched on and 0x0B becomes 0x03 when switched off.
			if( ((b.getData() >> 3) & 0x01) == 0 ) {
				b.setData((byte)(b.getData() | 0x08));
				lever.setPowered(true);
				if( msgR != null ) msgR.send("§7Lever turned on.");
				return true;
			}
			else {
				b.setData((byte)(b.getData() & ~0x08));
				lever.setPowered(false);
				if( msgR != null ) msgR.send("§7Lever turned off.");
				return false;
			}
		}
		else {
			if( msgR != null ) msgR.send(b != null ? "§7That block is not a lever." : "§7There is no block given.");
			return null;
		}
	}

	/**
	 * Visszaadja/kiírja, hogy milyen állapotú a le(v)er
	 * @param cmd A paranccsal összefüggő adatok
	 * @return A le(v)er állapota (be/ki)
	 */
	public static Boolean getLeverState(CCCArgs cmd) {
		// Two location formats are tried in turn, the executor's argument form first and the
		// region parser's coordinate form second.
		Location loc = CCExecutor.getLocationFromArg(cmd.getSubArgs()[0]);
		if( loc == null )
			loc = UCuboidRegion.parseLocation(cmd.getSubArgs()[0]);
		if( loc != null ) {
			Block b = loc.getBlock();
			if( b.getType() == Material.LEVER ) {
				// The state is read from the same 0x08 bit that the switch methods write.
				boolean turnedOn = ((b.getData() >> 3) & 0x01) != 0x00;
				if( cmd.getSender() != null )
					VariableManager.innerReturn(cmd.getSender(), turnedOn, true);
				cmd.inform("§7The lever is ["+ (turnedOn ? "§2ON§7" : "§8OFF") +"§7]");
				return turnedOn;
			}
			cmd.inform("§7That block is not a lever.");
		}
		else cmd.inform("§7Invalid location: §f"+ cmd.getSubArgs()[0]);
		return null;
	}

	/**
	 * Bekapcsol egy le(v)er-t
	 * @param cmd A paranccsal összefüggő adatok
	 * @param state Az állapot, amire állítani kell. (true-bekapcsolás, false-kikapcsolás)
	 * @return Sikerült-e átállítani.
	 */
	public static boolean turnLever(CCCArgs cmd, boolean state) {
		// Exactly one argument is required, which is the lever's location.
		if( cmd.getArgCount() == 1 ) {
			Location loc = CCExecutor.getLocationFromArg(cmd.getArg(0));
			if( loc == null )
				loc = UCuboidRegion.parseLocation(cmd.getArg(0));
			if( loc != null ) {
				// Any exception from the block change is reported as a plain failure, and the
				// caller's return variable is set to null.
				try {
					boolean success = turnLever(loc.getBlock(), cmd.getMessager(), state);
					if( !success ) {
						cmd.inform("§7Failed to turn the lever "+ (state ? "on." : "off."));
						if( cmd.getSender() != null )
							VariableManager.innerReturn(cmd.getSender(), null, true);
						return false;
					}
					cmd.inform("§7Lever turned "+ (state ? "on." : "off."));
					return true;
				}
				catch( Exception e ) {
					cmd.inform("§7Failed to turn the lever "+ (state ? "on." : "off."));
					if( cmd.getSender() != null )
						VariableManager.innerReturn(cmd.getSender(), null, true);
					return false;
				}
			}
			cmd.inform("§7No block given.");
			return false;
		}
		cmd.inform("§7Use: /cc turnon/turnoff <level>");
		return false;
	}

	/**
	 * Bekapcsol egy le(v)er-t
	 * @param b A le(v)ert tartalmazó blokk
	 * @param msgR Az értesítéseket küldő osztály
	 * @param state Az állapot, amire állítani kell. (true-bekapcsolás, false-kikapcsolás)
	 * @return Sikerült-e átállítani.
	 */
	public static boolean turnLever(Block b, CCMessager msgR, boolean state) {
		return turnLever(b, msgR, state, true);
	}
	
	/**
	 * Bekapcsol egy le(v)er-t
	 * @param b A le(v)ert tartalmazó blokk
	 * @param msgR Az értesítéseket küldő osztály
	 * @param state Az állapot, amire állítani kell. (true-bekapcsolás, false-kikapcsolás)
	 * @param check Meg kell-e nézni, hogy tényleg lever e ott...
	 * @return Sikerült-e átállítani.
	 */
	protected static boolean turnLever(Block b, CCMessager msgR, boolean state, boolean check) {
		// With check set to false the block type is not examined, so the 0x08 bit is written on
		// whatever block is there and true is always returned.
		if( !check || b.getType() == Material.LEVER ) {
			Lever lever = new Lever(Material.LEVER, b.getData());

			if( state ) b.setData((byte)(b.getData() | 0x08));
			else b.setData((byte)(b.getData() & ~0x08));
			lever.setPowered(state);
			return true;
		}
		return false;
	}

}
