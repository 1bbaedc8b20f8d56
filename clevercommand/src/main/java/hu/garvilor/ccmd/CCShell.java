/*
 * Builds and holds the plugin's runtime services and exposes them through getters and the static
 * getShell. The constructor runs in a fixed order: command executor, logger with a fresh dated log
 * file, hook manager and its console report, action manager and input listener, variables, then
 * addons. Built-in addons are registered before jar addons from the data folder, and every addon
 * gets onEnable only after all of them are registered. Addon jar failures are reported and skipped
 * so one bad jar does not stop the others.
 */
package hu.garvilor.ccmd;

import com.google.common.collect.Lists;

import hu.garvilor.ccmd.action.CCActionManager;
import hu.garvilor.ccmd.addon.AddonManager;
import hu.garvilor.ccmd.addon.CCAddon;
import hu.garvilor.ccmd.addon.load.CCAddonLoader;
import hu.garvilor.ccmd.command.CCExecutor;
import hu.garvilor.ccmd.data.CCConfig;
import hu.garvilor.ccmd.hook.Hooker;
import hu.garvilor.ccmd.listener.InputListener;
import hu.garvilor.ccmd.logging.CCMessager;
import hu.garvilor.ccmd.logging.Logger;
import hu.garvilor.ccmd.simulator.SimulatorAddon;
import hu.garvilor.ccmd.variables.VariableManager;
import hu.garvilor.ccmd.we.WorldEditAddon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;

public final class CCShell {
	
	private CCKernel kernel;
	
	protected CCExecutor exec;
	protected CCActionManager actionManager;
	protected static CCShell static_shell;
	protected CCHookManager hookManager;
	protected VariableManager variables;
	protected AddonManager addons;
	private CCConfig config;
	private Logger log;
	
	public CCShell(CCKernel kernel) {
		this.kernel = kernel;
		this.exec = new CCExecutor(this);
		
		this.log = new Logger("CleverCommand");
		// The log file is chosen before anything else writes to this logger.
		CCShell.setLoggerOuput(this.kernel.getDataFolder().getAbsolutePath(), this.log);
		// Console debug output is on only when a file or folder named "debug" exists in the data
		// folder.
		this.log.setConsoleDebug((new File(this.kernel.getDataFolder().getAbsolutePath() + File.separator + "debug")).exists());
		
		kernel.getCommand("clevercommand").setExecutor(exec);
		
		// Set before the remaining services are built, so anything created after this point can
		// reach the shell through getShell().
		CCShell.static_shell = this;
		this.config = new CCConfig();
		this.hookManager = new CCHookManager();
		this.hookManager.refreshDefaultHooks();
		CCMessager msgR = new CCMessager();
		msgR.enableConsolePrefix(false,  "[CleverCommand] ");
		
		Hooker[] hookers = this.hookManager.getHookers();
		if (hookers.length > 0) {
			msgR.sendToConsole("Hooked plugins:");
			for (Hooker H : this.hookManager.getHookers())
				msgR.sendToConsole(" -" + H.getPluginName());
		} else {
			msgR.sendToConsole("No plugins hooked.");
		}

		this.actionManager = new CCActionManager();
		Bukkit.getPluginManager().registerEvents(new InputListener(this), kernel);
		
		this.variables = new VariableManager(this);
		this.addons = new AddonManager();
		
		loadInbuiltAddons();
		loadAddons(kernel.getDataFolder(), true);
		
		// Runs after both built-in and jar addons are registered, so each addon's onEnable sees
		// the full set.
		for (CCAddon addon : this.addons.getAll()) {
			addon.onEnable();
			msgR.sendToConsole("Addon: " + addon.getName() + " " + addon.getVersion());
		}
		
	}
	
	/**
	 * If the resolved path is taken, tries the base with _1, _2 and so on until a free name
	 * appears; with base and base_1 both existing, base_2 is used.
	 */
	private static void setLoggerOuput(String folderPath, Logger logger) {
		String base = folderPath + File.separator + "logs" + File.separator + "<date>";
		File f = new File(Logger.toRealLogPath(base));
		if (!f.exists()) {
			logger.setOutput(f);
		} else {
			int i = 0;
			do {
				i++;
				f = new File(Logger.toRealLogPath(base + "_" + i));
			} while (f.exists());
			logger.setOutput(f);
		}
		logger.logGeneral("Log dest changed: " + f.getAbsolutePath());
	}
	
	/**
	 * A built-in is skipped when an addon of that name is already loaded; here onRecognized runs
	 * before register, while jar addons are registered first.
	 */
	private void loadInbuiltAddons() {
		if (!this.addons.isLoaded("Simulator")) {
			SimulatorAddon addon = new SimulatorAddon();
			addon.onRecognized();
			addons.register(addon);
		}
		if (!this.addons.isLoaded("WorldEdit")) {
			WorldEditAddon addon = new WorldEditAddon();
			addon.onRecognized();
			addons.register(addon);
		}
		
	}
	
	public CCExecutor getCommandHandler() {
		return this.exec;
	}
	
	public CCActionManager getActionManager() {
		return this.actionManager;
	}
	
	public static CCShell getShell() {
		return CCShell.static_shell;
	}
	
	public CCHookManager getHookManager() {
		return this.hookManager;
	}
	
	public final VariableManager getVariables() {
		return this.variables;
	}
	
	public final AddonManager getAddons() {
		return this.addons;
	}
	
	public CCConfig getConfig() {
		return this.config;
	}
	
	public Logger getLogger() {
		return this.log;
	}
	
	/**
	 * Does nothing when the folder is missing; only entries that CCAddonLoader.isJarFile accepts
	 * are tried, one loader per jar.
	 */
	public final void loadAddons(File folder, boolean senderReporting) {
		if (folder.exists()) {
			List<File> jarList = Lists.newArrayList();
			for (File f : folder.listFiles()) {
				if (CCAddonLoader.isJarFile(f))
					jarList.add(f);
			}
			
			if (jarList.size() > 0) {
				
				for (File jar : jarList) {
					CCAddonLoader cl = new CCAddonLoader(jar, CCAddon.class);
					log.debug("§bLoad addon: " + jar.getName());
					
					try {
						// A LinkageError is logged and the jar is then still checked through
						// isLoaded below; any other exception writes a dump file and skips to the
						// next jar.
						cl.load();
					} catch (LinkageError e) {
						log.logError(e.getClass().getSimpleName() + (e.getMessage() != null ? (" §7" + e.getMessage()) : ""));
						e.printStackTrace();
					} catch(Exception exception) {
						
						PrintWriter output = null;
						// The dump file name ends in a timestamp formatted yyyyMMdd_HHmmss, so
						// failures in different seconds get separate files.
						File file = new File(this.kernel.getDataFolder().getAbsolutePath() + File.separator + "error_alp_" + (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(Calendar.getInstance().getTime()));
						if (!file.exists()) {
						    try {
								file.createNewFile();
							} catch (IOException e2) {
								Bukkit.getConsoleSender().sendMessage("[CleverCommand] Failed to create output file: " + file.getName());
								continue;
							}
						}
					    try {
							output = new PrintWriter(file);
						} catch (FileNotFoundException e1) {
							Bukkit.getConsoleSender().sendMessage("[CleverCommand] Failed to find the file: " + file.getName());
							continue;
						}
				
					    output.println("## Addon Load Problem ##");
						output.println(new Date().toString());
						
						// Only stack frames are written, each as class, line number and method;
						// the exception's message is not recorded.
						for (StackTraceElement ste : exception.getStackTrace()) {
							output.println("");
							output.println("class: " + ste.getClassName());
							output.println("part: [" + ste.getLineNumber() + "] : " + ste.getMethodName());
						}
						
						output.flush();
						output.close();
						continue;
					}
					
					// An addon is registered only when the loader reports success and returned an
					// instance; register comes before onRecognized.
					if (cl.isLoaded()) {
						if (cl.getAddon() != null) {
							addons.register((CCAddon) cl.getAddon());
							((CCAddon) cl.getAddon()).onRecognized();
						}
					}
				}
				
			} else {
				// Printed only when the folder has no jar files and senderReporting is true.
				if (senderReporting)
					Bukkit.getConsoleSender().sendMessage("[CleverCommand] No addons loaded");
			}
		}
	}
	
	public final static String getShellVersion(boolean text) {
		return "0.4.1" + (text ? " beta" : "");
	}
	
	/**
	 * Refreshes only the default hooks; addons, variables and config are left as they are.
	 */
	@Deprecated
	public void reload() {
		this.hookManager.refreshDefaultHooks();
	}
	
}
