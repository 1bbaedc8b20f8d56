/*
 * Handles the plugin's "/cc" command on a Bukkit server. onCommand decides whether replies are
 * reported, and runCleverCommand dispatches on the first argument to built-in subcommands, to the
 * shell's variable store, or to loaded addons. Replies go through one shared CCMessager field
 * whose targets are reset at the start of each command, so handlers normally answer whoever that
 * command added. Region and location tags in arguments are resolved by the shell's hook manager
 * through getRegionFromArg and getLocationFromArg, which teleport and broadcast use to pick
 * players and destinations. getSubArray strips the leading words before each handler sees its
 * arguments.
 */
package hu.garvilor.clevercommand;

import com.google.common.collect.Lists;

import hu.garvilor.clevercommand.addon.CCAddon;
import hu.garvilor.clevercommand.data.RegionSet;
import hu.garvilor.clevercommand.data.UniversalRegion;
import hu.garvilor.clevercommand.hook.Hooker;
import hu.garvilor.clevercommand.hook.LocationFormatHandler;
import hu.garvilor.clevercommand.hook.RegionFormatHandler;
import hu.garvilor.clevercommand.variables.Variable;
import hu.garvilor.clevercommand.variables.VariableSetter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.NotImplementedException;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public final class CCExecutor implements CommandExecutor
{
	// This class is for processing the commands.

	private CCShell shell;
	/**
	 * Shared reply channel. Its targets are cleared in runCleverCommand and replaced in showCore,
	 * so a method called directly, not through runCleverCommand, sends to whatever targets the
	 * previous call left.
	 */
	private CCMessager msgR = new CCMessager();
	
	public CCExecutor(CCShell shell)
	{
		this.shell = shell;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// A label ending in '*', as in '/cc* tp', runs the same command without adding the sender
		// as a reply target; calls to sender.sendMessage still reach the sender.
		if(label.endsWith("*")) return runCleverCommand(sender, args, false);
		return runCleverCommand(sender, args, true);
	}

	public boolean runCleverCommand(CommandSender sender, String[] args, boolean report)
	{
		// Clearing first keeps targets from an earlier command from receiving this command's
		// replies.
		msgR.getTargets().clear();
 		if(report) msgR.addTarget(sender);
		// With no arguments only the info banner is produced, and only when reporting.
		if(args.length == 0)
		{
			if(report)
			{
	 			msgR.send("§8==== §fCleverCommand §8====");
	 			msgR.send("§7 developer: §fVelmaris");
	 			msgR.send("§7 version: §f" + CCKernel.getPluginVersion(true).replace(" ", " §7"));
	 			msgR.send("§7 commands: §f/cc help");
	 			msgR.send("§8---------------------");
			}
 			return true;
		}
		// Only the lowercased first word is compared, so subcommand names match in any letter
		// case.
		String arg0 = args[0].toLowerCase();
 		
		if(arg0.equals("help") || arg0.equals("h") || arg0.equals("?"))
		{
	 		// Help is skipped entirely when not reporting, since it would have no reader.
	 		if(report) showHelp(sender, getSubArray(args, 1));
	 		return true;
		}
		else if(arg0.equals("setback") || arg0.equals("sback"))
	 	{
 			msgR.send("§7This command is under development yet.");
			return true;
	 	}
		else if(arg0.equals("broadcast") || arg0.equals("bc") || arg0.equals("tell") || arg0.equals("message") || arg0.equals("msg"))
		{
			broadcast(sender, getSubArray(args, 1));
			return true;
		}
		else if(arg0.equals("add") || arg0.equals("give") || arg0.equals("additem"))
	 	{
 			msgR.send("§7This command is under development yet.");
			return true;
	 	}
		else if(arg0.equals("teleport") || arg0.equals("tp") || arg0.equals("goto"))
		{
			teleport(sender, getSubArray(args, 1));
			return true;
		}
		else if(arg0.equals("id") || arg0.equals("getid"))
		{
			sender.sendMessage("§7No intelligent selection supported yet.");
			sender.sendMessage("§7Specify the command:");
			sender.sendMessage("§7  /§fcc blockid");
			sender.sendMessage("§7  /§fcc itemid");
			return true;
		}
		else if(arg0.equals("getblockid") || arg0.equals("blockid") || arg0.equals("bid"))
		{
			sender.sendMessage("§7Block id getter command is under development yet.");
			return true;
		}
		else if(arg0.equals("getitemid") || arg0.equals("itemid") || arg0.equals("iid"))
		{
			getItemID(sender, getSubArray(args, 1));
			return true;
		}
		else if(arg0.equals("kill"))
		{
			sender.sendMessage("§7Kill command is under development.");
			return true;
		}
		else if(arg0.equals("setline") || arg0.equals("line"))
	 	{
			sender.sendMessage("§7Sign editing is unavailable yet.");
			return true;
	 	}
		else if(arg0.equals("var"))
		{
			// '/cc var <action> ...' takes the second word as the action and passes everything
			// after it on; an unrecognized action sends nothing and still returns true.
			if(args.length > 1)
			{
				arg0 = args[1].toLowerCase();
				if(arg0.equals("set") || arg0.equals("modify") || arg0.equals("write") || arg0.equals("create") || arg0.equals("declare"))
				{
					shell.variables.setVariable(sender, msgR, getSubArray(args, 2));
				}
				else if(arg0.equals("get") || arg0.equals("read"))
				{
					shell.variables.readVariable(sender, msgR, getSubArray(args, 2));
				}
				else if(arg0.equals("list"))
				{
					shell.variables.listVariables(sender);
				}
			}
			else
			{
				msgR.send("§7/cc listvariables");
				msgR.send("§7/cc setvariable");
			}
			return true;
		}
		else if(arg0.equals("setvariable") || arg0.equals("setvar") || arg0.equals("var") || arg0.equals("dim") || arg0.equals("field") || arg0.equals("declare"))
		{
			shell.variables.setVariable(sender, msgR, getSubArray(args, 1));
			return true;
		}
		else if(arg0.equals("listvariables") || arg0.equals("listvars") || arg0.equals("vars"))
		{
			shell.variables.listVariables(sender);
			return true;
		}
		else if(arg0.equals("readvariable") || arg0.equals("readvar") || arg0.equals("read"))
		{
			shell.variables.readVariable(sender, msgR, getSubArray(args, 1));
			return true;
		}
		else if(arg0.equals("commandbank") || arg0.equals("cbank") || arg0.equals("bank"))
		{
			// Only a bare '/cc bank' shows the usage block; any further words get the development
			// notice.
			if(args.length == 1)
			{
				msgR.send("§8---- §fCommandBank §8----");
				msgR.send("§7 Search: §7/cc bank §fsearch <keyword>");
				msgR.send("§7 Yours: /cc §7bank §flist ['all']");
				msgR.send("§7 Other's: /cc §7bank §flist [player] ['all']");
				msgR.send("§8-----------------------");
				return true;
			}
			msgR.send("§7Commandbank is under development.");
			return true;
		}
		else if(arg0.equals("plugin") || arg0.equals("core"))
		{
			// The sender is both the permission holder and the recipient here.
			showCore(sender, sender);
			return true;
		}
		else if(arg0.equals("test"))
		{
			test(sender, getSubArray(args, 1));
			return true;
		}
		else if(arg0.equals("addons") || arg0.equals("plugins") || arg0.equals("adds") || arg0.equals("expansions") || arg0.equals("exps") || arg0.equals("plugs"))
		{
			// Addon names are joined with spaces, each preceded by '§r§a' so earlier formatting is
			// reset before the name's colour.
			CCAddon[] addons = shell.addons.getAll();
			if(addons.length > 0)
			{
				String adds = "§fAddons:";
				for(CCAddon addon : addons)
				{
					adds = adds + " §r§a" + addon.getName();
				}
				msgR.send(adds);
			}
			else
			{
				msgR.send("No addons loaded.");
			}
			return true;
		}
		else if(arg0.equals("enable"))
		{
	    	msgR.send("§7Planned feature: /cc enable <addon>");
			return true;
		}
		else if(arg0.equals("disable"))
		{
	    	msgR.send("§7Planned feature: /cc disable <addon>");
			return true;
		}
		// Unmatched first words are offered to each addon in the order getAll returns them; the
		// first one returning true claims the command and later addons are not asked.
		for(CCAddon addon : shell.addons.getAll())
		{
			if(addon.onCleverCommand(sender, msgR, args)) return true;
		}
		msgR.send("§7No clevercommand like that. Type '/cc ?' for commands.");
		// Every path returns true, which keeps Bukkit from printing the command's usage message.
		return true;
	}
	
	/**
	 * Reports versions, hooked plugins and addon count to target, with the permission checked on
	 * sender. The report retargets msgR to target, and afterwards msgR is replaced by a fresh
	 * messager aimed at sender, so the console prefix setting applies to the report only and the
	 * confirmation and later replies go to sender.
	 */
	public void showCore(CommandSender sender, CommandSender target)
	{
		// The refusal goes to msgR's current targets, which is the sender unless the command was
		// silent.
		if(!sender.hasPermission("ccommand.core"))
		{
			msgR.send("§7You have no permission to the core.");
			return;
		}
		msgR.getTargets().clear();
		msgR.addTarget(target);
		msgR.enableConsolePrefix(false, "[CCommand][§3Core§r] ");
		msgR.send("§3==== §bCleverCommand Core §3====");
		msgR.send("§3Version: -§bplugin§3: §b" + CCKernel.getPluginVersion(true));
		msgR.send("§3           -§bkernel§3: §b" + CCKernel.getKernelVersion(true));
		msgR.send("§3           -§bshell§3: §b" + CCShell.getShellVersion(true));
		msgR.send("§3           -§bprocessor§3: §b" + CCExecutor.getExecutorVersion(true));
		msgR.send("§3Last edited: 2014. jul. 15. - 02:33 GMT+1");
		msgR.send("§3--------------------------------------------");
		String[] plugins = shell.getHookManager().getHookedPluginNames();
		// One line is sent per hooked plugin name.
		if(plugins.length > 0) for(String plugin : plugins) msgR.send("§3Hooked: " + plugin);
		else msgR.send("§3No plugins hooked.");
		msgR.send("§3Addons loaded: §b" + shell.addons.size());
		msgR.send("§3--------------------------------------------");
		msgR = new CCMessager();
		msgR.addTarget(sender);
		// The confirmation is sent only when the report went to someone else, and only for a
		// player or the console as target.
		if(sender != target)
		{
			if(target instanceof Player) msgR.send("§7Core shown to " + ((Player) target).getName() + ".");
			else if(target instanceof ConsoleCommandSender) msgR.send("§7Core shown to the console.");
		}
	}
	
	/**
	 * Runs a self-check chosen by args[0]; the permission is checked on target, which is the
	 * command's sender when called from runCleverCommand.
	 */
	public void test(CommandSender target, String[] args) {

		if(!target.hasPermission("ccommand.test"))
		{
			msgR.send("§7You have no permission to test the functions.");
			return;
		}
		if(args.length > 0)
		{
			String arg0 = args[0].toLowerCase();
			if(arg0.equals("location") || arg0.equals("loc"))
			{
				// The location test runs only when 'loc' is the sole argument.
				if(args.length == 1)
				{
					msgR.send("§8---- §7Testification§8: §fLocation §8----");
					try
					{
						// Each case parses a fixed string and reports OK or NULL: bare
						// comma-separated numbers with three, four or five values, then the same
						// preceded by a world name and ';'.
						Location loc = UniversalRegion.parseLocation("-11111,144,987654");
						if(loc != null) msgR.send("§8 -§7XYZ§8: §fOK");
						else msgR.send("§8 -§7XYZ§8: §cNULL");
						loc = UniversalRegion.parseLocation("-11111,144,987654,90");
						if(loc != null) msgR.send("§8 -§7XYZP§8: §fOK");
						else msgR.send("§8 -§7XYZP§8: §cNULL");
						loc = UniversalRegion.parseLocation("-11111,144,987654,90,7");
						if(loc != null) msgR.send("§8 -§7XYZPYa§8: §fOK");
						else msgR.send("§8 -§7XYZPYa§8: §cNULL");
						// The first loaded world supplies a real world name; an empty world list
						// throws here and lands in the generic catch below.
						World w = Bukkit.getWorlds().get(0);
						loc = UniversalRegion.parseLocation(w.getName() + ";-11111,144,987654");
						if(loc != null) msgR.send("§8 -§7WXYZ§8: §fOK");
						else msgR.send("§8 -§7WXYZ§8: §cNULL");
						loc = UniversalRegion.parseLocation(w.getName() + ";-11111,144,987654,90");
						if(loc != null) msgR.send("§8 -§7WXYZP§8: §fOK");
						else msgR.send("§8 -§7WXYZP§8: §cNULL");
						loc = UniversalRegion.parseLocation(w.getName() + ";-11111,144,987654,90,7");
						if(loc != null) msgR.send("§8 -§7WXYZPYa§8: §fOK");
						else msgR.send("§8 -§7WXYZPYa§8: §cNULL");
					}
					catch(NumberFormatException nfe)
					{
						msgR.send("§7§7§8Error: §cNumberFormatException - invalid characters");
					}
					catch(Exception e)
					{
						msgR.send("§7§7§8Error: §c" + e.getClass().getName());
					}
					msgR.send("§8------------------------------");
					return;
				}
				msgR.send("§7Too many arguments.");
				return;
			}
			else if(arg0.equals("subarray"))
			{
				String[] parts = new String[]{"s1", "s2", "s3"};
				msgR.send("§7String[] {\"s1\", \"s2\", \"s3\"}");
				// Worked example: {"s1","s2","s3"} from index 1 gives {"s2","s3"}; the loop builds
				// ', "s2", "s3"' and substring(2) drops the leading ', ' to show { "s2", "s3" }.
				parts = getSubArray(parts, 1);
				String text = "";
				for(String s : parts) text = text + ", " + "\"" + s + "\"";
				text = "{ " + text.substring(2, text.length()) + " }";
				msgR.send("§7 -> " + text);
				return;
			}
			else if(arg0.equals("variables") || arg0.equals("vars"))
			{
				shell.variables.testVariables(target, msgR, args);
				return;
			}
			// Addon tests receive the full argument list, test name included.
			for(CCAddon addon : shell.addons.getAll())
			{
				if(addon.onCleverCommand_test(target, msgR, args)) return;
			}
			// Reached when neither a built-in test nor any addon claimed the name.
			msgR.send("§7Valid tests:");
			msgR.send("§7  -§floc");
			msgR.send("§7  -§fclick*");
			msgR.send("§7  -§fsubarray");
			msgR.send("§7  -§fvars");
			msgR.send("§7  +§faddon tests");
			return;
		}
		msgR.send("§7Testifications:");
		msgR.send("§7  -§floc");
		msgR.send("§7  -§fclick*");
		msgR.send("§7  -§fsubarray");
		msgR.send("§7  -§fvars");
	}

	/**
	 * Collects players named directly and players inside any '#from:' regions, then teleports all
	 * of them to one destination.
	 */
	public void teleport(CommandSender sender, String[] args)
	{
		if(!sender.hasPermission("ccommand.teleport"))
		{
			msgR.send("You have no permission to teleport.");
			return;
		}

		if(args.length > 0)
		{
			RegionSet regionSet = new RegionSet();
			List<Player> players = new ArrayList<Player>();
			Location dest = null;
			// Arguments are read left to right, and each accepted '#to:' value replaces the
			// destination set earlier.
			for(String arg : args)
			{
				if(arg.startsWith("#from:") || arg.startsWith("#f:"))
				{
					// The text after the first colon is kept and given a leading '#' if missing,
					// e.g. '#f:rg:spawn' becomes 'rg:spawn' and then '#rg:spawn'.
					arg = arg.substring(arg.indexOf(":") + 1, arg.length());
					if(!arg.startsWith("#")) arg = "#" + arg;
					UniversalRegion region = getRegionFromArg(arg);
					if(region != null) regionSet.add(region);
				}
				else if(arg.startsWith("#dest:") || arg.startsWith("#d:") || arg.startsWith("#to:") || arg.startsWith("#t:"))
				{
					arg = arg.substring(arg.indexOf(":") + 1, arg.length());
					// A value starting with '#' is a location tag resolved by hooks. A value with
					// a comma is raw coordinates. Anything else is a player name whose location is
					// the destination.
					if(arg.startsWith("#"))
					{
						Location loc = null;
						try
						{
							// A hook exception aborts the whole teleport, with its message sent as
							// the reply.
							loc = getLocationFromArg(arg);
						}
						catch(Exception e)
						{
							msgR.send("§7" + e.getMessage());
							return;
						}
						if(loc != null)
						{
							dest = loc;
						}
						else
						{
							msgR.send("§7Invalid destination tag: " + arg);
							return;
						}
					}
					else
					{
						if(arg.contains(","))
						{
							// A null parse leaves any earlier destination in place.
							Location loc = UniversalRegion.parseLocation_safe(arg);
							if(loc != null) dest = loc;
						}
						else
						{
							// A bare player name after #to: sets that player's location as the
							// destination.
							Player p = Bukkit.getPlayer(arg);
							if(p != null)
							{
								dest = p.getLocation();
							}
						}
					}
				}
				else
				{
					// A word that names no online player is ignored without a reply.
					Player p = Bukkit.getPlayer(arg);
					// A player named twice is added once, as on the other paths.
					if(p != null && !players.contains(p)) players.add(p);
				}
			}
			if(dest != null)
			{
				// Region players are appended after the named ones, skipping those already listed.
				for(Player p : regionSet.getPlayers(false))
				{
					if(!players.contains(p)) players.add(p);
				}
				if(players.size() > 0)
				{
					for(Player p : players)
					{
						p.teleport(dest);
					}
					msgR.send("§7The " + players.size() + " player has been teleported.");
					return;
				}
				msgR.send("§7No players found there.");
				return;
			}
			msgR.send("§7No valid destination found.");
		}
		else
		{
			// With no arguments, usage is shown unless msgR is silent.
			if(!msgR.isSilent())
			{
				msgR.send("§8--- §fcccmd:teleport §8---");
				msgR.send("§7  Normal teleport§8: §f/cc tp");
				msgR.send("§7  Silent teleport§8: §f/cc* tp");
				msgR.send("§7  Must-have additions§8:");
				msgR.send("§7    [§f#to§7:§f§olocationtag§r§7]");
				msgR.send("§7  Optional additions§8:");
				msgR.send("§7    [§f#from§7:§f§oregiontag§r§7]");
				msgR.send("§7    [§fplayername§7]");
				msgR.send("§7  Aliases: §fteleport§7,§ftp§7,§fgoto");
				msgR.send("§8------------------------------------");
			}
		}
	}

	/**
	 * Arguments starting with '#' become region tags; the others are joined with spaces into the
	 * message. Example: {"Hi", "#rg:spawn", "&aall"} builds " Hi &aall", which becomes "Hi §aall"
	 * after dropping the leading space and turning '&' into '§'. The message goes to every player
	 * zone.getPlayersGlobal() returns.
	 */
	public void broadcast(CommandSender sender, String[] args)
	{
		if(!sender.hasPermission("ccommand.broadcast"))
		{
			msgR.send("You have no permission to broadcast.");
			return;
		}

		if(args.length > 0)
		{
			String message = "";
			RegionSet zone = new RegionSet();
			for(int i=0; i<args.length; i++)
			{
				if(args[i].startsWith("#"))
				{
					UniversalRegion region = getRegionFromArg(args[i]);
					if(region == null)
					{
						// An unparseable tag is reported, but the broadcast still goes out to the
						// regions that did parse.
						msgR.send("§7Unparseable region flag: " + args[i]);
					}
					else
					{
						zone.add(region);
					}
				}
				else
				{
					message = message + " " + args[i];
				}
			}
			// The message is empty only when every argument was a tag.
			if(message.length() > 0)
			{
				message = message.substring(1, message.length()).replace("&", "§");
				int count = 0;
				for(Player p : zone.getPlayersGlobal())
				{
					p.sendMessage(message);
					count++;
				}
				// Only player senders get the delivery count.
				if(sender instanceof Player)
				{
					msgR.send("§7Message broadcasted to " + count + " players.");
				}
				return;
			}
			msgR.send("§7Write text to broadcast too.");
		}
		else
		{
			if(!msgR.isSilent())
			{
				msgR.send("§8--- §fcccmd:broadcast §8--- ");
				msgR.send("§7  Normal broadcast§8: §f/cc bc <text>");
				msgR.send("§7  Silent broadcast§8: §f/cc* bc <text>");
				msgR.send("§7  Other additions§8:");
				msgR.send("§7     [§f#rg§7:§f§oregionname§r§7]");
				msgR.send("§7     [§f#zmod§7:§f§ozonename§r§7]");
				msgR.send("§7     §8[§7<#from§8:§7§ocoordinates§r§7> <#to§8:§7§ocoordinates§r§7>§8]");
				msgR.send("§7  Aliases: §o§fbroadcast§7, §fbc§7, §ftell§7, §fmessage§7, §fmsg");
				msgR.send("§7  Broadcasting supports colors. Use the '§f&§7' char with codes.");
				msgR.send("§8------------------------------------");
			}
		}
	}
	
	/**
	 * Lists only the subcommands the target has permissions for, followed by the planned ones.
	 */
	public void showHelp(CommandSender target, String[] args)
	{
		if(target.hasPermission("ccommand.basic"))
		{
			msgR.send("§8---- §fCommands §8----");
			if(target.hasPermission("ccommand.broadcast")) msgR.send("§7 /cc §fbroadcast§7|§fbc§7|§ftell§7|§fmessage§7|§fmsg");
			if(target.hasPermission("ccommand.teleport")) msgR.send("§7 /cc §fteleport§7|§ftp§7|§fgoto");
			if(target.hasPermission("ccommand.test")) msgR.send("§7 /cc §ftest");
			if(target.hasPermission("ccommand.variable.set.own")) msgR.send("§7 /cc §fsetvariable§7|§fsetvar§7|§fvar");
			if(target.hasPermission("ccommand.variable.read.own")) msgR.send("§7 /cc §freadvariable§7|§freadvar§7|§fread");
			if(target.hasPermission("ccommand.variable.list.own")) msgR.send("§7 /cc §flistvariable§7|§flistvars§7|§fvars");
			msgR.send("§7Coming:");
			msgR.send("§7 /cc §fworldedit§7|§fwe");
			msgR.send("§7 /cc §fplace§7|§fset");
			msgR.send("§7 /cc §fadditem§7|§fadd§7|§fgive");
			msgR.send("§7 /cc §fgetid§7|§fid");
			msgR.send("§7 /cc §fgetitemid§7|§fitemid§7|§fiid");
			msgR.send("§7 /cc §fgetblockid§7|§fblockid§7|§fbid");
			msgR.send("§7 /cc §fkillall§7|§fkill");
			msgR.send("§7 /cc §fcommandbank§7|§fcbank§7|§fbank");
			msgR.send("§8---------------------");
		}
		else
		{
			msgR.send("You have no permission to see the help.");
		}
	}
	
	/**
	 * The overloads narrow step by step: holder to inventory, inventory slot to stack, stack to id
	 * text.
	 */
	public String getItemID(InventoryHolder holder, int index)
	{
		return getItemID(holder.getInventory(), index);
	}
	public String getItemID(Inventory inv, int index)
	{
		ItemStack item = inv.getItem(index);
		// An empty slot yields null instead of an id.
		if(item != null)
		{
			return getItemID(item);
		}
		return null;
	}
	public String getItemID(ItemStack item)
	{
		// The numeric type id gets ':' and the durability appended whenever durability is zero or
		// more, so type 1 with durability 0 gives "1:0".
		String id = "" + item.getTypeId();
		if(item.getDurability() > -1)
		{
			id = id + ":" + item.getDurability();
		}
		return id;
	}
	
	/**
	 * With one argument, a parseable location collects entities and returns null; otherwise the
	 * word is looked up as a material name and its numeric id returned. With two arguments,
	 * args[0] must locate a chest and args[1] a slot index, and problems are reported through
	 * msgR.
	 */
	public String getItemID(CommandSender sender, String[] args)
	{
		if(args.length == 1)
		{
			Location loc = UniversalRegion.parseLocation_safe(args[0]);
			if(loc != null)
			{
				List<Entity> entities = new ArrayList<Entity>();
				if(loc.getWorld() != null) entities = loc.getWorld().getEntities();
				else
				{
					// A location without a world falls back to the player's own world.
					if(sender instanceof Player) entities = ((Player) sender).getWorld().getEntities();
					else
					{
						for(World w : Bukkit.getWorlds()) entities.addAll(w.getEntities());
						return null;
					}
				}
			}
			else
			{
				// Material.getMaterial(String) matches the exact enum name, such as "STONE".
				Material m = Material.getMaterial(args[0]);
				if(m != null)
				{
					return "" + m.getId();
				}
			}
			return null;
		}
		else if(args.length == 2)
		{
			Location loc = UniversalRegion.parseLocation_safe(args[0]);
			if(loc != null)
			{
				if(loc.getWorld() != null)
				{
					if(loc.getBlock().getType().equals(Material.CHEST))
					{
						Chest c = (Chest) loc.getBlock().getState();
						// -1 marks an unparseable index; typing -1 itself also reads as missing,
						// and other out-of-range numbers fail the range check below.
						int index = -1;
						try
						{
							index = Integer.parseInt(args[1]);
						}
						catch (NumberFormatException e) {}
						if(index != -1)
						{
							ItemStack is = index >= 0 && index < c.getInventory().getSize() ? c.getInventory().getItem(index) : null;
							if(is == null)
							{
								msgR.send("§7Invalid index.");
							}
						}
						else
						{
							msgR.send("§7No index found.");
						}
					}
					else
					{
						msgR.send("§7Target inventory block is not chest.");
					}
				}
				else
				{
					msgR.send("§7World not found.");
				}
			}
		}
		String id = "-1";
		// A VariableSetter sender receives the id in its variable: text containing ':' is stored
		// as a string, anything else as an int.
		if(sender instanceof VariableSetter)
		{
			Variable var = ((VariableSetter) sender).getVariable();
			if(id.contains(":"))
			{
				var.setValue(id);
			}
			else
			{
				var.setValue(Integer.parseInt(id));
			}
		}
		sender.sendMessage("§7Item id getter command is under development yet.");
		return null;
	}

	/**
	 * The text form carries the "dev" suffix; the plain form is the bare number.
	 */
	public static final String getExecutorVersion(boolean text)
	{
		if(text) return "0.3.2 dev";
		return "0.3.2";
	}
	
	/**
	 * Asks each region hook that accepts the tag, in hook order, and returns the first non-null
	 * region, or null if none parses it. Every hooker in the region list is cast to
	 * RegionFormatHandler.
	 */
	public static UniversalRegion getRegionFromArg(String arg)
	{
		for(Hooker hooker : CCShell.getShell().getHookManager().getRegionHandlerHookers())
		{
			if(((RegionFormatHandler) hooker).isParseableRegionTag(arg))
			{
				UniversalRegion region = ((RegionFormatHandler) hooker).parseRegion(arg, false);
				if(region != null) return region;
			}
		}
		return null;
	}
	
	/**
	 * '#player:name' gives that online player's location. If no such player is found, or for any
	 * other '#' tag, location hooks are tried in order until one returns non-null.
	 * NotImplementedException from a hook propagates to the caller; text without '#' gives null.
	 */
	public static Location getLocationFromArg(String arg)
	{
		if(arg.startsWith("#"))
		{
			if(arg.startsWith("#player:"))
			{
				Player p = Bukkit.getPlayer(arg.substring(arg.indexOf(":") + 1));
				if(p != null) return p.getLocation();
			}
			Location loc = null;
			for(Hooker hooker : CCShell.getShell().getHookManager().getLocationHandlerHookers())
			{
				try
				{
					loc = ((LocationFormatHandler) hooker).parseLocation(arg, true);
				}
				catch(NotImplementedException nie)
				{
					throw nie;
				}
				if(loc != null) break;
			}
			return loc;
		}
		return null;
	}
	
	/**
	 * Returns the elements from index from to the end, e.g. {"tp","#to:x"} from 1 gives {"#to:x"}.
	 * A from equal to args.length gives an empty array, and a larger one makes subList throw
	 * IndexOutOfBoundsException.
	 */
	public static String[] getSubArray(String[] args, int from)
	{
		List<String> list = Lists.newArrayList(args);
		list = list.subList(from, list.size());
		return list.toArray(new String[args.length - from]);
	}
	
	
}
