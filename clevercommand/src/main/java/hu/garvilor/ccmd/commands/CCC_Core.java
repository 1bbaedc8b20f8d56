/*
 * Handles the core subcommands of the cc command: runCmd matches the first argument against a
 * chain of patterns and hands off to core info, addon listing and info, enabling or disabling an
 * addon, update searches, automatic download of new plugs, and logging. A matched branch returns
 * null or the helper's result, while an unmatched first argument returns SKIP_ME. Output goes
 * through CCMessager channels, usually the command's own messager. Update searches run through
 * AddonUpdater.UpdateSearch subclasses whose callbacks report into that messager. A static
 * initializer reads the build time from the plugin jar once, at class load.
 */
package hu.garvilor.ccmd.commands;

import hu.garvilor.ccmd.CCKernel;
import hu.garvilor.ccmd.CCShell;
import hu.garvilor.ccmd.addon.CCAddon;
import hu.garvilor.ccmd.addon.load.AddonUpdater;
import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.CCCommand;
import hu.garvilor.ccmd.command.CCExecutor;
import hu.garvilor.ccmd.command.RawCCC;
import hu.garvilor.ccmd.logging.CCMessager;
import hu.garvilor.ccmd.player.PlayerID;
import hu.garvilor.ccmd.variables.VariableSetter;

import java.io.File;
import java.io.SyncFailedException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public final class CCC_Core extends CCCommand.Returner {

	/**
	 * Branches are tried in order, so earlier patterns win: a bare "plugin" matches the core
	 * pattern and shows core info, while "plugins" falls through to the addon listing. Returns
	 * SKIP_ME when no branch matches, and null when a branch handled the input without returning
	 * its own result.
	 */
	public Object runCmd(final CCCArgs cmd, final String arg0) {
		// The length check is needed because every group in the pattern is optional, so the regex
		// alone would accept an empty first argument.
		if(arg0.length() > 0 && arg0.matches("(?i)(plugin)?(core|shell|kernel)?(info)?")) {
			// With no further argument the core info goes to the sender itself, and the permission
			// check happens inside showCore.
			if(cmd.getArgCount()==1) { return this.showCore(cmd,cmd.getSender()); }
			else if(cmd.getSender().hasPermission("ccommand.core")) {
				// Accepts pid, pids, player, players, playerid and playerids in any case.
				if(cmd.getArgCount()==2 && (cmd.getArg(1).toLowerCase().matches("(pid|player(id)?)s?")))
				{
					cmd.getMessager().send("§3==== §bCleverCommand PIDs §3====");
					cmd.getMessager().send("§3Buffered: §b" + PlayerID.Cache.getInstanceCount());
					cmd.getMessager().send("§3Version: §b" + PlayerID.getClassVersion());
					cmd.getMessager().send("§3Implemented: §b" + "0.8§3B");
					cmd.getMessager().send("§3StorageMode: §b" + PlayerID.getStorageMode().toString());
					cmd.getMessager().send("§3--------------------------------------------");
				}
				else //doksi
				{
					cmd.getMessager().send("§7Use: /" + cmd.getLabel() + " core");
					cmd.getMessager().send("§7Use: /" + cmd.getLabel() + " core players");
				}
			}
			else { cmd.getMessager().send("§7You have no permission to the core."); }
		}
		else if(arg0.matches("(?i)(add(on)?|plug(in)?|exp(ansion)?)s?"))
		{
			// A bare "add" is not handled here and returns false.
			if(arg0.equalsIgnoreCase("add")) { return false; }
			else if(arg0.endsWith("s") || arg0.endsWith("S")) { return this.listAddons(cmd); }
			else if(cmd.getArgCount() == 2) { return this.showAddonInfo(cmd.getMessager(),cmd.getArg(1)); }
			else { cmd.inform("§7Use: /" + cmd.getLabel() + " " + arg0 + " <addon>"); }
		}
		else if(arg0.equals("enable"))
		{
			// Reached only by the exact lowercase "enable", unlike the case-insensitive branches,
			// and it needs exactly one addon name.
			if(cmd.getArgCount()==2)
			{
				// The name is looked up as typed first; only when that fails and it contains
				// underscores is it retried with spaces, so "My_Addon" can find "My Addon".
				CCAddon addon = CCShell.getShell().getAddons().getByName(cmd.getArg(1));
				if(addon == null && cmd.getArg(1).contains("_")) { addon = CCShell.getShell().getAddons().getByName(cmd.getArg(1).replace("_"," ")); }
				if(addon != null)
				{
					if(!addon.isEnabled()) {
						addon.onEnable();
						// The state is read again after onEnable because the addon may stay
						// disabled, so the message reports the actual outcome.
						cmd.inform(addon.isEnabled() ? "§2The plugin successfully enabled." : "§7The addon does not get enabled.");
					}
					else { cmd.inform("§7The addon is already enabled."); }
				}
				else { cmd.inform("§7Addon §f" + cmd.getArg(1) + " §r§7not found."); }
			}
			else { cmd.inform("§7Use: /cc enable <addon>"); }
		}
		else if(arg0.equals("disable"))
		{
			if(cmd.getArgCount()==2)
			{
				CCAddon addon = CCShell.getShell().getAddons().getByName(cmd.getArg(1));
				if(addon == null && cmd.getArg(1).contains("_")) { addon = CCShell.getShell().getAddons().getByName(cmd.getArg(1).replace("_"," ")); }
				if(addon != null) {
					if(addon.isEnabled()) {
						addon.onDisable();
						// Same check after onDisable: an addon that is still enabled is reported
						// as not disabled.
						cmd.inform(addon.isEnabled() ? "§7The addon does not get disabled." : "§2The plugin successfully disabled.");
					}
					else { cmd.inform("§7The addon is already disabled."); }
				}
				else { cmd.inform("§7Addon §f" + cmd.getArg(1) + " §r§7not found."); }
			}
			else { cmd.inform("§7Use: /cc disable <addon>"); }
		}
		else if(arg0.matches("(?i)updates?"))
		{
			// A search returned by getLastSearch is reported as it is; a new search starts only
			// when there is none.
			if(AddonUpdater.UpdateSearch.getLastSearch() != null) {
				this.reportUpdates(AddonUpdater.UpdateSearch.getLastSearch(),cmd.getMessager());
				// Forms such as "findupdates" or "searchaddons" reach searchUpdates through the
				// search pattern below; the unprefixed forms are caught by earlier branches.
				cmd.inform("§8Refresh: §7/cc findupdates");
				cmd.inform("§8=============================");
			}
			else { this.searchUpdates(cmd); }
		}
		else if(arg0.matches("(?i)(search|find)?(update|addon|plug(in)?)s?")) { this.searchUpdates(cmd); }
		else if(arg0.equalsIgnoreCase("autoupdate") || arg0.equalsIgnoreCase("aupdate")) { this.autoUpdate(cmd); }
		else if(arg0.equalsIgnoreCase("log"))
		{
			if(cmd.getArgCount() > 1)
			{
				// The first text word is read before makeSubArgs(2), and the loop then appends
				// each arg left in getArgs, each after one space.
				String line = cmd.getArg(1); cmd.makeSubArgs(2);
				for(String arg : cmd.getArgs()) { line += ' ' + arg; }
				boolean logged;
				// Flags are checked in this order, so an error or warning flag wins over debug or
				// test; without any of them the text goes to the general log.
				if(cmd.hasFlagRegex("(err(or)?|warn(ing)?)")) { logged = CCShell.getShell().getLogger().logError(line); }
				else if(cmd.hasFlag("debug") || cmd.hasFlag("test")) { logged = CCShell.getShell().getLogger().debug(line); }
				else { logged = CCShell.getShell().getLogger().logGeneral(line); }
				// The logger methods report success as a boolean, which decides between echoing
				// the text and printing the failure line.
				cmd.inform(logged ? "§7Logged: §f" + line : "§cFailed to log.");
			}
			else { cmd.inform("§7Use: /cc log <text>"); }
		}
		else { return SKIP_ME; }
		return null;
	}

	/**
	 * Sends the core info to target, which can differ from the sender, but checks the permission
	 * of the sender. With the report flag, a refusal or the "shown to" notice is returned as a
	 * string; otherwise it returns the info list, or null on refusal.
	 */
	public Object showCore(final CCCArgs cmd, final CommandSender target)
	{
		CCMessager channel = new CCMessager();
		channel.addTarget(target);
		channel.enableConsolePrefix(false, "[CCommand][§3Core§r] ");
		if(!RawCCC.CCPermission.hasUpwards(cmd.getSender(),"ccommand.core")) { final String msg = "§7You have no permission to the core."; channel.send(msg); return cmd.hasFlagRegex("(report)") ? msg : null; }

		final ArrayList<String> info = CCC_Core.getCoreInfo();
		for(final String line : info) { channel.send(line); }

		// A second channel is built for the sender so the confirmation does not go to target.
		channel = new CCMessager(); channel.addTarget(cmd.getSender());
		if(cmd.getSender() != target) {
			// Only players get a trailing period after their name; the console is called "the
			// console.", and any other sender is named without a period.
			final String msg = "§7Core shown to " + (target instanceof Player ? target.getName() + "." : (target instanceof ConsoleCommandSender ? "the console." : target.getName()));
			channel.send(msg); if(cmd.hasFlagRegex("(report)")) { return msg; }
		}

		return info;
	}

	/**
	 * Any exception, including one from a jar without a manifest entry, is printed to the console
	 * and gives null.
	 */
	protected static Long getTime(final JarFile jar) {
		try { return jar.getEntry("META-INF/MANIFEST.MF").getTime(); }
		catch(final Exception e) { Bukkit.getConsoleSender().sendMessage("§cCANNOT READ TIME:"); e.printStackTrace(); }
		return null;
	}

	/**
	 * Holds the build time line shown in core info: empty when the manifest time is null, an error
	 * marker when reading the jar throws.
	 */
	private static String compileTime;
	static {
		CCC_Core.compileTime = "";
		try {
			final SimpleDateFormat pattern = new SimpleDateFormat("yyyy. MMM dd. - HH:mm");
			// The jar is located from where CCKernel was loaded, and it is closed right after the
			// time is read.
			final JarFile jar = new JarFile(new File(CCKernel.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
			final Long time = CCC_Core.getTime(jar);
			jar.close();
			// getRawOffset is in milliseconds, so for a zone one hour ahead of GMT it gives
			// 3600000 and the suffix reads " GMT100 3600000".
			if(time != null) { CCC_Core.compileTime = pattern.format(time).toLowerCase() + " GMT" + (new GregorianCalendar().getTimeZone().getRawOffset()/36000) + " " + (new GregorianCalendar().getTimeZone().getRawOffset()); }
		} catch(final Exception e) { Bukkit.getConsoleSender().sendMessage("§cERROR:"); e.printStackTrace(); compileTime = "§cerror: getTime process"; }
	}

	/**
	 * Collects the CCommand core versions and status in a string array list.
	 *
	 * @return String array list of the core info lines.
	 */
	public static final ArrayList<String> getCoreInfo()
	{
		final ArrayList<String> info = new ArrayList<String>();
		info.add("§3==== §bCleverCommand Core §3====");
		info.add("§3Version: -§bplugin§3: §b" + CCKernel.getPluginVersion(true));
		info.add("§3           -§bkernel§3: §b" + CCKernel.getKernelVersion(true));
		info.add("§3           -§bshell§3: §b" + CCShell.getShellVersion(true));
		info.add("§3           -§bprocessor§3: §b" + CCExecutor.getExecutorVersion(true));
		info.add("§3Last edited: " + CCC_Core.compileTime);
		info.add("§3--------------------------------------------");
		// Each hooked plugin gets its own line; an empty array gives a single "No plugins hooked."
		// line instead.
		final String[] plugins = CCShell.getShell().getHookManager().getHookedPluginNames();
		if(plugins.length > 0) { for(final String plugin : plugins) { info.add("§3Hooked: " + plugin); } }
		else { info.add("§3No plugins hooked."); }
		info.add("§3Addons loaded: §b" + CCShell.getShell().getAddons().size());
		info.add("§3PlayerID info: /cc core pid");
		info.add("§3--------------------------------------------");
		return info;
	}

	/**
	 * Players, the console and any sender with the line flag get a one-line list, and that text is
	 * returned; a VariableSetter sender without the flag gets the raw addon array as the result
	 * and no message.
	 */
	public Object listAddons(final CCCArgs cmd)
	{
		final CCAddon[] addons = CCShell.getShell().getAddons().getAll();
		if(!(cmd.getSender() instanceof VariableSetter) || cmd.hasFlagRegex("line"))
		{
			String text;
			if(addons.length > 0) {
				text = "§fAddons:";
				for(final CCAddon a : addons) { text += (a.isEnabled() ? " §a" : " §7") + a.getName() + "§r, "; }
				// Cuts the trailing ", " after the last name, so an enabled A and a disabled B
				// give "§fAddons: §aA§r, §7B§r".
				text = text.substring(0,text.length()-2);
				cmd.inform(text);
			}
			else { cmd.inform(text = "§7No addons loaded."); }
			return text;
		}
		else { return addons; }
	}

	/**
	 * Sends the lines to channel and also returns them; an unknown name produces a single
	 * not-found line, and no underscore fallback is tried.
	 */
	public Object showAddonInfo(final CCMessager channel, final String name) {
		final CCAddon addon = CCShell.getShell().getAddons().getByName(name);
		final ArrayList<String> lines = new ArrayList<String>();
		if(addon != null)
		{
			lines.add("§7Name: §a"+addon.getName());
			lines.add("§7State: "+(addon.isEnabled() ? "§aenabled" : "§cdisabled"));
			// Versions ending in "d" or "dev", or starting with zeros and a dot such as "0.5", are
			// shown in aqua, as are alpha and beta forms like "1.0b"; any other version, such as
			// "1.2", is green.
			final String ver; if((ver = addon.getVersion()).matches("(?i).*(In)?d(ev)?") || ver.matches("(0+)\\..*")) { lines.add("§7Version: §b"+ver); }
			else if(ver.matches("(?i).*A(lpha)?") || ver.matches("(?i).*B(eta)?") || ver.contains("indev")) { lines.add("§7Version: §b"+addon.getVersion()); }
			else { lines.add("§7Version: §a"+ver); }
		}
		else { lines.add("§7Addon not found: §f"+name); }
		for(final String line : lines) { channel.send(line); }
		return lines;
	}

	/**
	 * The anonymous search reports the summary to the command's messager when it ends, and the
	 * exception class name on error.
	 */
	public void searchUpdates(final CCCArgs cmd) {
		cmd.inform("§7Searching for updates...");
		final AddonUpdater.UpdateSearch us = new AddonUpdater.UpdateSearch()
		{
			public void onSearchEnded() {
				CCC_Core.this.reportUpdates(this,cmd.getMessager());
			}

			public void onError(final Exception e) {
				cmd.inform("§4Failed to search for updates properly."); cmd.inform("§4Error: §c"+e.getClass().getSimpleName());
			}
		};
		try { us.search(); }
		catch(final SyncFailedException e) { // already searching
			// Only an exception whose simple name is exactly SyncFailedException is reported as a
			// running search; a subclass falls to the generic failure message.
			if(e.getClass().getSimpleName().equals("SyncFailedException")) { cmd.inform("§7The search is already running."); }
			else { cmd.inform("§4Failed to search for updates."); cmd.inform("§4Error: §e"+e.getClass().getSimpleName()); }
		}
	}

	/**
	 * Prints one line when all three lists are empty; otherwise a header, each non-empty section
	 * and a footer, in the order updates, supported hooks, other addons.
	 */
	public void reportUpdates(final AddonUpdater.UpdateSearch search, final CCMessager channel) {
		if(search.getUpdates().size() == 0 && search.getNewPlugs().size() == 0 && search.getAddons().size() == 0) { channel.send("§7No updates or expansions found."); return; }
		channel.send("§8==== §7CC UPDATES §8=======");
		// Each name adds a trailing "§7, ", which is four characters, and the substring removes
		// the last one, so updates A and B print as "§7Updates§8: §fA§7, §fB".
		if(search.getUpdates().size() > 0) { String text = "§7Updates§8: "; for(final AddonUpdater.UpdateSearch.Downloadable d : search.getUpdates()) {
			text += "§f" + d.name + "§7, ";
		} channel.send(text.substring(0,text.length()-4)); }
		// Supported hooks get one line each, naming the plugin they are for.
		if(search.getNewPlugs().size() > 0) { channel.send("§7Hooks supported§8:"); for(final AddonUpdater.UpdateSearch.Downloadable d : search.getNewPlugs()) {
			channel.send("§7  §f" + d.name + " §7for §f" + d.plugin);
		} }
		if(search.getAddons().size() > 0) { channel.send("§7Other addons available§8:"); String text = "  "; for(final AddonUpdater.UpdateSearch.Downloadable d : search.getAddons()) {
			text += "§f" + d.name + "§7, ";
		} channel.send(text.substring(0,text.length()-4)); }
		channel.send("§8=============================");
	}

	/**
	 * Unlike searchUpdates, this downloads the new plugs of the finished search; plain updates are
	 * not downloaded.
	 */
	public void autoUpdate(final CCCArgs cmd) {
		// The console is added as a target only when it is missing, so its messages are not sent
		// twice.
		if(!cmd.getMessager().getTargets().contains(Bukkit.getConsoleSender())) { cmd.getMessager().addTarget(Bukkit.getConsoleSender()); }
		cmd.inform("§7[CC] Automatic updating...");
		AddonUpdater.UpdateSearch us;
		us = new AddonUpdater.UpdateSearch()
		{
			public void onSearchEnded() {
				if(this.getNewPlugs().size() > 0) {
					AddonUpdater.UpdateProcess process = new AddonUpdater.UpdateProcess(getNewPlugs()) {
						public void onUpdateEnded() {
							cmd.inform("§7[CC] Autoupdating ended");
							if(this.getSuccesses().size() > 0) {
								cmd.inform("§7Successfully downloaded:");
								for(final AddonUpdater.UpdateSearch.Downloadable ok : this.getSuccesses()) {
									cmd.inform("§7  -§f" + ok.name + " §7for §f" + ok.plugin + " §7(v" + ok.version + "§7)");
								}
							}
							// Failures are the new plugs not found among the successes, listed
							// only when the success count differs from the process size.
							if(this.getSuccesses().size() != this.size()) { cmd.inform("§7Failed to download:"); for(final AddonUpdater.UpdateSearch.Downloadable fail : getNewPlugs())
							{ if(!this.getSuccesses().contains(fail)) { cmd.inform("§7  -§f" + fail.name + " §7for §f" + fail.plugin); }
							} }
							if(this.getSuccesses().size() > 0) { cmd.inform("§7[CC] Reload to load the new plugs."); }
						}
					};
					// process.run is called directly inside the search callback; any exception is
					// reported by class name and its stack trace printed.
					try { process.run(); } catch(final Exception e) { cmd.inform("§4Error: §c"+e.getClass().getSimpleName()); e.printStackTrace(); }
				}
				else { cmd.inform("§7No new plugs found."); }
			}

			public void onError(final Exception e) {
				// An unknown host gets the superclass handling plus a no-connection notice for
				// non-console senders; other errors are always reported here, and the superclass
				// handling runs for them only when the sender is not the console.
				if(e instanceof UnknownHostException) { super.onError(e); if(!(cmd.getSender() instanceof ConsoleCommandSender)) { cmd.inform("§7No internet connection."); } }
				else {
					cmd.inform("§4Failed to search for updates properly.");
					cmd.inform("§4Error: §c"+e.getClass().getSimpleName());
					if(!(cmd.getSender() instanceof ConsoleCommandSender)) { super.onError(e); }
				}
			}
		};
		// Unlike searchUpdates, a SyncFailedException here is always reported as a plain failure.
		try { us.search(); }
		catch(final SyncFailedException e) {
			cmd.inform("§4Failed to search for updates.");
			cmd.inform("§4Error: §e"+e.getClass().getSimpleName());
		}
	}

}
