/*
 * Receives Bukkit command and tab-completion calls and routes them to the registered command
 * modules. onCommand wraps the call in a CCCArgs, switching the sender to the console for a label
 * ending in "*" when the caller holds the console permission. runCleverCommand then answers an
 * empty call with an info banner, rejects failing requirement blocks, and offers the call to each
 * registered command in registration order until one accepts. The nested registry is static and
 * shared with RawCCC's register methods, and the static helpers turn argument tags into regions
 * and locations through the hook manager's handlers.
 */
package hu.garvilor.ccmd.command;

import com.google.common.collect.Lists;

import hu.garvilor.ccmd.CCKernel;
import hu.garvilor.ccmd.CCShell;
import hu.garvilor.ccmd.commands.CCC_Broadcast;
import hu.garvilor.ccmd.commands.CCC_Core;
import hu.garvilor.ccmd.commands.CCC_Count;
import hu.garvilor.ccmd.commands.CCC_Entity;
import hu.garvilor.ccmd.commands.CCC_Help;
import hu.garvilor.ccmd.commands.CCC_Identify;
import hu.garvilor.ccmd.commands.CCC_Item;
import hu.garvilor.ccmd.commands.CCC_Perms;
import hu.garvilor.ccmd.commands.CCC_Pos;
import hu.garvilor.ccmd.commands.CCC_Redstone;
import hu.garvilor.ccmd.commands.CCC_Script;
import hu.garvilor.ccmd.commands.CCC_Test;
import hu.garvilor.ccmd.commands.CCC_Vars;
import hu.garvilor.ccmd.hook.Hooker;
import hu.garvilor.ccmd.hook.LocationFormatHandler;
import hu.garvilor.ccmd.hook.RegionFormatHandler;
import hu.garvilor.ccmd.region.UniversalRegion;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.NotImplementedException;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * A class which takes an invocation from JavaPlugin <br>
 * and transfers it to modular {@link ICCCommand}s.
 * 
 * Because of it, all {@link ICCCommand}s needs to be registered by this class.
 */
public final class CCExecutor implements CommandExecutor, TabCompleter
{
	public static final String getExecutorVersion(final boolean space) {
		return "1.0"+(space ? " beta" : "");
	}
	
	private CCShell shell;
	
	static{
		// Runs once when the class is loaded, so the built-in commands are registered before any
		// instance exists; this order is the dispatch order, so earlier commands get the first
		// chance at each call.
		Commands.register(
				new CCC_Broadcast(),
				new CCC_Core(),
				new CCC_Count(),
				new CCC_Entity(),
				new CCC_Help(),
				new CCC_Identify(),
				new CCC_Item(),
				new CCC_Perms(),
				new CCC_Pos(),
				new CCC_Redstone(),
				new CCC_Script(),
				new CCC_Test(),
				new CCC_Vars());
	}
	
	public CCExecutor(CCShell shell) {
		this.shell = shell;
	}
	
	/**
	 * Passes start to run some "/cleverCommand", then<br>
	 *  returns always true even if it was bad.<br>
	 * <br>
	 * A label ending with * runs the command as the console.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// The permission check happens before any parsing, so a refused caller gets only the
		// permission message.
		if(label.endsWith("*")){
			if(!RawCCC.CCPermission.hasUpwards(sender, "ccommand.console")){
				sender.sendMessage("§7You have no permission for console calls.");
				return true;
			}
		}
		return runCleverCommand(new CCCArgs(
				(label.endsWith("*") ? Bukkit.getConsoleSender() : sender),
				cmd,
				label,
				args));
	}
	
	/**
	 * Returns the advices of a TabAdviceRequest made from the completion.
	 */
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Returns whatever advices the request holds, which is null when none were set.
		CCCArgs.TabAdviceRequest tar = new CCCArgs.TabAdviceRequest(sender, cmd, label, args);
		return tar.getAdvices();
	}
	
	public boolean runCleverCommand(CCCArgs cmd)
	{
		// Counted after parsing, so a call whose arguments were all requirement blocks also counts
		// as empty here.
		if(cmd.getArgCount() == 0)
		{
			if(cmd.doReport()){
				cmd.inform("§8==== §fCleverCommand §8====");
				cmd.inform("§7 developer: §fExampleDev");
				cmd.inform("§7 version: §f"+CCKernel.getPluginVersion(true).replace(" ", " §7"));
				cmd.inform("§7 commands: §f/cc help");
				cmd.inform("§8---------------------");
			}
			return true;
		}
		
		// The count is at least one here; the first argument is handed to every command as its
		// name.
		String arg0 = (cmd.getArgCount() >= 1 ? cmd.getArg(0) : null);
		
		if(arg0 != null && arg0.equalsIgnoreCase("test"))
		{
			cmd.inform("§7Test is not working now.");
			return true;
		}
		
		String[] reqs;
		// Requirements are evaluated before any command runs, so a failing block stops the call
		// and each failed block is listed.
		if((reqs = cmd.passRequirements()).length > 0)
		{
			cmd.inform("Did not pass requirement"+(reqs.length == 1 ? ":" : "s:"));
			for (String req : reqs) {
				cmd.inform("§7  -"+req);
			}
			return true;
		}
		
		// Iterates a copy of the registry, so commands registered or removed during a run do not
		// disturb this loop.
		for (ICCCommand command : Commands.get())
		{
			// addon commands run only while their addon is enabled
			if(command instanceof IAddonExecutor){
				if(((IAddonExecutor)command).getAddon() == null || !((IAddonExecutor)command).getAddon().isEnabled()){
					continue;
				}
			}
			// The first command returning true ends the search; false passes the call on to the
			// next one.
			if(command.run(cmd, arg0)) return true;
		}
		cmd.inform("§7No matching command found.");
		// Always true, so Bukkit never prints its usage message for this command.
		return true;
	}
	
	/*
	 * Statics
	 */
	
	public static UniversalRegion getRegionFromArg(final String arg){
		//Hookers regions
		Hooker[] regioners = CCShell.getShell().getHookManager().getRegionHandlerHookers();
		UniversalRegion reg= null;
		// The first handler that accepts the tag and parses a non-null region wins; null when none
		// does.
		for (Hooker hooker : regioners) {
			if(((RegionFormatHandler) hooker).isParseableRegionTag(arg))
			if((reg = ((RegionFormatHandler) hooker).parseRegion(arg, false)) != null)
				return reg;
		}
		return reg;
	}
	
	public static Location getLocationFromArg(final String arg)
	{
		// Only "#" tags are read as locations; any other text gives null.
		if(arg.startsWith("#"))
		{
			// #player:<name> tag
			if(arg.startsWith("#player:"))
			{
				// An offline or unknown player name falls through to the hook handlers instead of
				// returning null.
				Player p = Bukkit.getPlayer(arg.substring(arg.indexOf(":")+1));
				if(p != null)
					return p.getLocation();
			}
			// HOOKERS
			Hooker[] coordinators = CCShell.getShell().getHookManager().getLocationHandlerHookers();
			Location loc = null;
			for (Hooker coordinator : coordinators) {
				try {
					// A handler's NotImplementedException propagates to the caller and ends the
					// search; a null result moves on to the next handler.
					loc = ((LocationFormatHandler) coordinator).parseLocation(arg, true);
				} catch (NotImplementedException nie) {throw nie;}
				if(loc != null) break;
			}
			return loc;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * from must lie between 0 and args.length; for example, [a, b, c] with 1 gives [b, c].
	 */
	public static String[] getSubArray(String[] args, int from){
		List<String> list = Lists.newArrayList(args);
		list = list.subList(from, list.size());
		return list.toArray(new String[args.length-from]);
	}
	
	/*
	 * InnerClasses
	 */
	
	final static class Commands{
		public static ArrayList<ICCCommand> get(){
			// A shallow copy, so callers cannot change the registry through the returned list.
			return (ArrayList<ICCCommand>) cmds.clone();
		}
		
		private static ArrayList<ICCCommand> cmds = new ArrayList<>();
		
		public static boolean register(ICCCommand cmd){
			// Duplicates by equals are rejected and reported as false.
			return !cmds.contains(cmd) ? cmds.add(cmd) : false;
		}
		
		public static boolean register(ICCCommand... cmds){
			boolean success = true;
			for (ICCCommand cmd : cmds) {
				// Adds every new command even after a duplicate, but the result is false if any
				// one was already present.
				success &= (!Commands.cmds.contains(cmd) ? Commands.cmds.add(cmd) : false);
			}
			return success;
		}
		
		public static boolean unregister(ICCCommand cmd){
			return cmds.contains(cmd) ? cmds.remove(cmd) : false;
		}
	}
}
