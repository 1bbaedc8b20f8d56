/*
 * Runs a diagnostic "test" command that checks location parsing, sub-array slicing and variable
 * handling, and reports each result straight to a chosen sender. run matches the word, builds the
 * sub-arguments and calls test with the command's own sender as the target. test first points the
 * messager at that single target, checks permission, then branches on the first argument. A test
 * name that is not known here is offered to each addon in turn, and the list of valid tests is
 * printed only if no addon handles it.
 */
package hu.garvilor.ccmd.commands;

import hu.garvilor.ccmd.CCShell;
import hu.garvilor.ccmd.addon.CCAddon;
import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.CCExecutor;
import hu.garvilor.ccmd.command.ICCCommand;
import hu.garvilor.ccmd.region.UCuboidRegion;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public final class CCC_Test
implements ICCCommand {

	@Override
	public boolean run(CCCArgs args, String arg0) {
		if( arg0.equalsIgnoreCase("test") ) {
			args.makeSubArgs(1);
			
			test(args, args.getSender());
			return true;
		}
		return false;
	}
	
	/**
	 * A kliens által használt parancsok tesztelése / tesztcélra
	 * @param args A paranccsal kapcsolatos (source, céltárgy stb.) adatok
	 * @param target A célszemély
	 */
	public void test(CCCArgs args, CommandSender target) {
		// The target list is cleared before the target is added, so messager output goes only to
		// this target and not to any recipients set earlier.
		args.getMessager().getTargets().clear();
		args.getMessager().addTarget(target);

		// Permission is checked on the command's sender, not on target; when called from run these
		// are the same sender.
		if( !args.getSender().hasPermission("ccommand.test") ) {
			args.getMessager().send("§7You have no permission to test the functions.");
			return;
		}
		if( args.getArgCount() > 0 ) {
			String arg0 = args.getArg(0).toLowerCase();
			if( arg0.equals("location") || arg0.equals("loc") ) {
				// The location test takes no options, so "loc x" is rejected with a message.
				if( args.getArgCount() != 1 ) {
					target.sendMessage("§7Too many arguments.");
					return;
				}
				target.sendMessage("§8---- §7Testification§8: §fLocation §8----");
				try {
					// The six inputs cover three, four and five comma-separated numbers, first
					// without and then with a world name prefix separated by ';'. A null result
					// prints NULL instead of stopping, so the later cases still run.
					Location loc = UCuboidRegion.parseLocation("-11111,144,987654");
					if( loc != null )
						target.sendMessage("§8 -§7XYZ§8: §fOK");
					else
						target.sendMessage("§8 -§7XYZ§8: §cNULL");
					loc = UCuboidRegion.parseLocation("-11111,144,987654,90");
					if( loc != null )
						target.sendMessage("§8 -§7XYZP§8: §fOK");
					else
						target.sendMessage("§8 -§7XYZP§8: §cNULL");
					loc = UCuboidRegion.parseLocation("-11111,144,987654,90,7");
					if( loc != null )
						target.sendMessage("§8 -§7XYZPYa§8: §fOK");
					else
						target.sendMessage("§8 -§7XYZPYa§8: §cNULL");
					// The first loaded world is used so that the prefixed forms name a world that
					// really exists; if the list is empty, get(0) throws, and the generic catch
					// reports the exception class.
					World w = Bukkit.getWorlds().get(0);
					loc = UCuboidRegion.parseLocation(w.getName() +";-11111,144,987654");
					if( loc != null )
						target.sendMessage("§8 -§7WXYZ§8: §fOK");
					else
						target.sendMessage("§8 -§7WXYZ§8: §cNULL");
					loc = UCuboidRegion.parseLocation(w.getName() +";-11111,144,987654,90");
					if( loc != null )
						target.sendMessage("§8 -§7WXYZP§8: §fOK");
					else
						target.sendMessage("§8 -§7WXYZP§8: §cNULL");
					loc = UCuboidRegion.parseLocation(w.getName() +";-11111,144,987654,90,7");
					if( loc != null )
						target.sendMessage("§8 -§7WXYZPYa§8: §fOK");
					else
						target.sendMessage("§8 -§7WXYZPYa§8: §cNULL");
				} catch( NumberFormatException nfe ) {
					// Any exception ends the remaining cases. A number-format failure gets its own
					// message, and any other exception shows only its class name.
					target.sendMessage("§7§7§8Error: §cNumberFormatException - invalid characters");
				} catch( Exception e ) {
					target.sendMessage("§7§7§8Error: §c" + e.getClass().getName());
				}
				target.sendMessage("§8------------------------------");
			} else if( arg0.equals("subarray") ) {
				String[] ss = new String[] {"s1", "s2", "s3"};
				target.sendMessage("§7String[] {\"s1\", \"s2\", \"s3\"}");
				// The array is printed before and after CCExecutor.getSubArray with offset 1, so
				// the two can be compared by eye.
				ss = CCExecutor.getSubArray(ss,1);
				String text = "";
				for( String s : ss )
					text += ", \""+ s +"\"";
				// Each element was prefixed with ", ", so substring(2) strips the leading
				// separator; for the elements s2 and s3 the text ", \"s2\", \"s3\"" becomes {
				// "s2", "s3" }.
				text = "{ "+ text.substring(2,text.length()) +" }";
				target.sendMessage("§7 -> "+ text);
			} else if( arg0.equals("variables") || arg0.equals("vars") ) {
				CCShell.getShell().getVariables().testVariables(new CCCArgs(target, null, "cc", CCExecutor.getSubArray(args.getSubArgs(), 1)));
			} else {
				// The loop returns as soon as an addon reports that it handled the test.
				for( CCAddon addon : CCShell.getShell().getAddons().getAll() )
					if( addon.onCleverCommand_test(args) )
						return;
				target.sendMessage("§7Valid tests:");
				target.sendMessage("§7  -§floc");
				target.sendMessage("§7  -§fclick*");
				target.sendMessage("§7  -§fsubarray");
				target.sendMessage("§7  -§fvars");
				target.sendMessage("§7  +§faddon tests");
			}
		} else {
			// With no argument the test names are listed without the addon line.
			target.sendMessage("§7Testifications:");
			target.sendMessage("§7  -§floc");
			target.sendMessage("§7  -§fclick*");
			target.sendMessage("§7  -§fsubarray");
			target.sendMessage("§7  -§fvars");
		}
	}
}
