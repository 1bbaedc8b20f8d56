/*
 * Routes clever-command arguments to WorldEdit-style handling: onRecognized registers an executor
 * that forwards each call to onCleverCommand, which stores that call's messager and hands "we" or
 * "worldedit" input to runCleverWorldEdit. That method rebuilds a slash command line and
 * dispatches it either as the sender or as a virtual player from the SimulatorHook, chosen by
 * trailing asterisks on the first argument. onEnable and onDisable toggle the enabled flag.
 * runCleverWorldEdit sends through msgR, so onCleverCommand must run before it.
 */
package hu.garvilor.ccmd.we;

import hu.garvilor.ccmd.addon.CCAddon;
import hu.garvilor.ccmd.command.AddonExecutor;
import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.CCExecutor;
import hu.garvilor.ccmd.command.RawCCC;
import hu.garvilor.ccmd.logging.CCMessager;
import hu.garvilor.ccmd.simulator.VirtualPlayer;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

/**
 * Clever WorldEdit support
 *
 */
public class WorldEditAddon extends CCAddon {
	private boolean enabled;
	/**
	 * Null until onCleverCommand runs, then replaced on every call.
	 */
	private CCMessager msgR;

	/**
	 * onEnable calls setup only while isHooked reports false.
	 */
	private SimulatorHook sim;

	/**
	 * Initializes valuables
	 */
	public WorldEditAddon() {
		super();
		this.enabled = false;
		this.msgR = null;

		this.sim = new SimulatorHook();
	}

	/**
	 * Registers the command route of the addon: it answers only while the addon is enabled.
	 */
	@Override
	public void onRecognized() {
		// Captured so the anonymous executor can return and call this addon.
		final CCAddon addon = this;
		new AddonExecutor() {
			@Override
			public CCAddon getAddon() {
				return addon;
			}

			@Override
			public boolean runCmd(CCCArgs cmd, String commandName) {
				return addon.onCleverCommand(cmd);
			}
		}.register();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onEnable() {
		this.enabled = true;

		if (!this.sim.isHooked()) {
			this.sim.setup(getCore());
		}

		// Console line
		Bukkit.getConsoleSender().sendMessage("  -§bVirtualPlayer Class checking");
		try {
			// Only tests that the class can be loaded; the outcome is just logged.
			Class.forName("hu.garvilor.ccmd.simulator.VirtualPlayer");
			Bukkit.getConsoleSender().sendMessage("  -§aVirtualPlayer Class Found");
		} catch (ClassNotFoundException e) {
			Bukkit.getConsoleSender().sendMessage("  -§cVirtualPlayer Class Not Found");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDisable() {
		this.enabled = false;
	}

	/**
	 * Run a clever worldedit command (unfinished)
	 * @param sender the command sender
	 * @param args the command line arguments
	 */
	public final void runCleverWorldEdit(CommandSender sender, String[] args) {
		if (args.length > 0) {
			String arg0 = args[0].toLowerCase();
			CommandSender target = sender;
			boolean allrights = false;
			boolean wasOP = sender.isOp();

			// Suffix levels, each needing the check before it: "set*" runs as the sender with op
			// rights, "set**" as a virtual player named "#R:" plus the sender's name, and "set***"
			// as one named "#Remote".
			if (arg0.endsWith("*")) {
				if (!RawCCC.isClevercommandOP(sender)) {
					msgR.send("§7You have no permission to run commands with all rights.");
					return;
				}
				allrights = true;
				if (arg0.endsWith("**")) {
					if (!this.sim.isHooked()) {
						msgR.send("§8[§bindev§8] §7The simulator addon is not hooked.");
						return;
					}

					if (arg0.endsWith("***")) {
						VirtualPlayer robot = this.sim.createVirtualPlayer();
						robot.setName("#Remote");
						target = robot;
					} else {
						if (!getCore().getAddons().isLoaded("Simulator")) {
							msgR.send("§7No simulator addon hooked.");
							return;
						}

						VirtualPlayer robot = this.sim.createVirtualPlayer();
						if (sender instanceof Player) {
							robot.setName("#R:" + ((Player) sender).getName());
						} else if (sender instanceof ConsoleCommandSender) {
							robot.setName("#R:" + "Console#");
						} else {
							robot.setName("#R:" + "Unknown#");
						}
						target = robot;
					}
				}
				// Removes every asterisk, so "set**" is dispatched as "set".
				args[0] = args[0].replace("*", "");
			}

			// For example, args {"set", "stone"} build "/set stone "; the substring then drops the
			// trailing space.
			String line = "/";
			for (String arg : args) {
				line += arg + " ";
			} line = line.substring(0, line.length()-1);

			// Op is granted to the sender, not to the dispatch target, and only if it is missing.
			if (allrights && sender.isOp() == false) {
				sender.setOp(true);
			}

			try {
				if (Bukkit.dispatchCommand(target, line)) {
					msgR.send("§7[CWE] Command executed.");
				} else {
					msgR.send("§7[CWE] Unknown command.");
				}
			} catch (Exception e) {
				sender.sendMessage("[§4CWE][ERROR] " + e.getClass().getSimpleName());
			}

			// Runs after the catch, so a failed dispatch still reaches this step; op is revoked
			// only if the sender had none before.
			if (!wasOP && sender.isOp()) {
				sender.setOp(false);
			}
		} else {
			msgR.send("§7Planned features:");
			msgR.send("§3  /cc we pos1/pos2");
			msgR.send("§3  /cc we set/replace");
			msgR.send("§7  /cc we ...");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCleverCommand(CCCArgs p) {
		CommandSender sender = p.getSender();
		// Stored before dispatch so runCleverWorldEdit replies through this call's messager.
		this.msgR = p.getMessager();
		String[] args = p.getArgs().toArray(new String[p.getArgCount()]);

		String arg0 = args[0].toLowerCase();

		// WorldEdit Core
		if (arg0.equals("worldedit") || arg0.equals("we") || arg0.equals("worldedit*") || arg0.equals("we*")) {
			runCleverWorldEdit(sender, CCExecutor.getSubArray(args, 1));

		// WorldEdit Place/Set arg
		} else if (arg0.equals("place") || arg0.equals("set")) {
			msgR.send("§7This command is under development yet.");

		// Not handled by this addon
		} else {
			// False reports that this addon did not handle the command.
			return false;
		}
		return true;
	}

	/**
	 * Get the addon name
	 */
	public String getName() {
		return "WorldEdit";
	}

	/**
	 * Get the addon version
	 */
	public String getVersion() {
		return "0.3";
	}

	/**
	 * Shows addon is enabled
	 * @return true if is enabled
	 */
	public boolean isEnabled() {
		return this.enabled;
	}
}
