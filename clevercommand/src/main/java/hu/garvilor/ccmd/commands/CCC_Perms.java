package hu.garvilor.ccmd.commands;

import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.ICCCommand;
import hu.garvilor.ccmd.variables.VariableManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Perms command
 */
public final class CCC_Perms implements ICCCommand {

	/**
	 * @return false if no matching found, else true. But it returns false if
	 *         the command is <code>hasPerm ... </code> and the player not have
	 *         that permission!
	 */
	@Override
	public boolean run(CCCArgs cmd, String arg0) {
		// Only the hasPerm and hasPermission aliases are handled here; any other word returns
		// false so the caller can try other commands.
		if (arg0.equalsIgnoreCase("hasPerm") || arg0.equalsIgnoreCase("hasPermission")) {
			// cc hasperm <player> <perm>
			if (cmd.getArgCount() > 1) {
				if (cmd.getArgs().size() == 3) {
					// The player name comes from sub-argument 1, while the permission comes from
					// argument 2 of the three arguments.
					Player p = Bukkit.getPlayer(cmd.getSubArgs()[1]);
					if (p != null) {
						boolean has = p.hasPermission(cmd.getArg(2));
						// The result is stored as the sender's return value before the message,
						// and is also returned, so a missing permission makes run return false.
						VariableManager.innerReturn(cmd.getSender(), has, true);
						if (has)
							cmd.inform(p.getDisplayName() + "\247r\2477 has the permission.");
						else
							cmd.inform(p.getDisplayName() + "\247r\2477 has NOT got the permission.");

						return has;
					} else {
						cmd.inform("\2477Player '" + cmd.getArg(1) + "' not found.");
					}
				} else {
					cmd.inform("\2477/cc hasperm <player> <permission>");
				}
			} else {
				cmd.inform("\2478--- \247fcccmd\2477:\247fhaspermission \2478---");
				cmd.inform("\2477  \247fhas\2477perm \2477<\247fplayer\2477> <\247fpermission\2477>");
				cmd.inform("\2478------------------------------------");
			}
			// If it's not returned a valid analyze result
			VariableManager.innerReturn(cmd.getSender(), false, true);
			// Usage and player-not-found paths store false as the return value, but return true
			// because the command word was recognised.
			return true;
		} else {
			return false;
		}
	}

}
