/*
 * Handles the broadcast or bc subcommand. It checks permission, then splits the arguments into "#"
 * region flags and message words. The coloured message goes to the players in the collected
 * regions, or only to the sender when the self flag is set. A VariableSetter sender gets a value
 * stored through VariableManager.innerReturn, chosen by flags, and may get the text, the count or
 * the player array returned. With no arguments, the help menu lines are shown.
 */
package hu.garvilor.ccmd.commands;

import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.CCCommand;
import hu.garvilor.ccmd.command.CCExecutor;
import hu.garvilor.ccmd.command.RawCCC;
import hu.garvilor.ccmd.region.RegionSet;
import hu.garvilor.ccmd.region.UniversalRegion;
import hu.garvilor.ccmd.variables.VariableManager;
import hu.garvilor.ccmd.variables.VariableSetter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class CCC_Broadcast extends CCCommand.Returner {

	@Override
	public Object runCmd(CCCArgs cmd, String arg0) {
		
		// Any first word other than broadcast or bc, matched case-insensitively, yields SKIP_ME
		// before any other work is done.
		if(!arg0.matches("(?i)(broadcast|bc)")) return SKIP_ME;
		cmd.makeSubArgs(1);

		return broadcast(cmd);
	}
	
	@Deprecated
	public void broadcast(CommandSender sender, String[] args) {}
	
	public Object broadcast(CCCArgs cmd)
	{
		if(!RawCCC.CCPermission.hasUpwards(cmd.getSender(), "ccommand.broadcast"))
		{
			cmd.getMessager().send("You have no permission to broadcast.");
			return null;
		}
		
		if(cmd.getArgs().size() > 0)
		{
			boolean self = cmd.hasFlag("self");
			
			String message = "";
			Player[] players = null;
			int count = 0;
			
			RegionSet zone = new RegionSet();
			UniversalRegion region;
			for(int i=0; i<cmd.getArgs().size(); i++)//--Assemble flags and message
			{
				// With the self flag, "#" arguments are kept as ordinary message words.
				if(!self && cmd.getArg(i).startsWith("#"))//--Region flag
				{
					region = CCExecutor.getRegionFromArg(cmd.getArg(i));
					// An unparseable region flag is reported, and the loop goes on with the
					// remaining arguments.
					if(region == null)
						cmd.getMessager().send("§7Unparseable region flag: "+cmd.getArg(i));
					else
						zone.add(region);
				}
				else
				{
					message += " " + cmd.getArg(i);
				}
			}
			if(message.length() == 0) {cmd.getMessager().send("§7Write text to broadcast too."); return null;}//--Has text
			// Each word was added with a leading space, so substring(1) drops only the first one.
			// For example, args "hi" and "&aall" give " hi &aall", which becomes "hi §aall".
			message= message.substring(1, message.length()).replace("&", "§"); //--Strip first space & encolor
			if(!self)
			{
				players = zone.getPlayersGlobal();
				for(Player p : players)
				{
					p.sendMessage(message);
					count ++;
				}
			}
			else //-- BROADCAST TO SELF --
			{
				if(cmd.getSender() instanceof Player)
				{
					cmd.getSender().sendMessage(message);
					players = new Player[] {(Player)cmd.getSender()};
					count = 1;
				}
				else
				{
					// A non-player sender with self gets nothing sent and an empty array for the
					// later returns.
					players = new Player[0];
				}
			}
			// Only player senders get the count summary, and only without self. VariableSetter
			// senders get a stored value instead.
			if(!self && cmd.getSender() instanceof Player)
				cmd.inform("§7Message broadcasted to " + count + " players.");
			else if(cmd.getSender() instanceof VariableSetter)
			{
				if(cmd.hasFlag("name"))
				{
					if(!self)
					{
						List<String> names = new ArrayList<>();
						for(Player p : players)
							names.add(p.getName());
						VariableManager.innerReturn(cmd.getSender(), names, true);
					}
					else
					{
						// With self, a name is stored only when the sender was a player.
						if(players.length == 1)
							VariableManager.innerReturn(cmd.getSender(), players[0].getName(), true);
					}
				}
				else if(cmd.hasFlag("uuid"))
				{
					List<UUID> ids = new ArrayList<UUID>();
					for(Player p : players)
						ids.add(p.getUniqueId());
					VariableManager.innerReturn(cmd.getSender(), ids, true);
				}
				else if(cmd.hasFlag("player"))
				{
					VariableManager.innerReturn(cmd.getSender(), players, true);
				}
				else
				{
					// Without name, uuid or player flags, the stored value is the recipient count.
					VariableManager.innerReturn(cmd.getSender(), players.length, true);
				}
			}
			
			if(cmd.getSender() instanceof VariableSetter)
			{
				// The index of the first matching flag group picks the return value. A result of
				// -1 falls through to the menu check.
				switch(cmd.hasWhichFlag("(text|message|msg)", "(count|size)", "(players?|entit(y|ies)|targets?)"))
				{
				case -1: break;
				case 0: return message;
				case 1: return players.length;
				case 2: return players;
				}
			}
		}
		else
		{
			if(!cmd.getMessager().isSilent())
				for(String line : menu) cmd.inform(line);
		}
		// The menu flag returns the help lines, even after a broadcast has been sent.
		if(cmd.hasWhichFlag("menu(lines)?") == 0) return menu;
		
		return null;
	}
	
	public final static String[] menu = new String[] {
		"§8--- §fcccmd§7:§fbroadcast §8--- ",
		"§7  Normal broadcast§8: §f/cc bc <text>",
		"§7  Silent broadcast§8: §f/cc bc- <text>",
		"§7  Other additions§8:",
		"§7     [§f#rg§7:§f§oregionname§r§7]",
		"§7     [§f#zmod§7:§f§ozonename§r§7]",
		"§7     §8[§7<#from§8:§7§ocoordinates§r§7> <#to§8:§7§ocoordinates§r§7>§8]"
		,"§7  Aliases: §o§fbroadcast§7, §fbc"
		,"§7  Broadcasting supports colors. Use the '§f&§7' char with codes."
		,"§8------------------------------------"
	};
	
}
