// Stand-in for the Minecraft server (Bukkit 1.7 era): it loads the plugin jars of its plugins
// folder, gives each its data folder, registers their commands, enables them and then runs
// console lines. The first world, "world", and any made with "world <name>"; players, entities
// and blocks are made at the console.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.util.CachedServerIcon;

import com.earth2me.essentials.Essentials;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import net.techguard.izone.iZone;

public class StandInServer implements Server {
	final PrintStream out;
	private final File folder;
	private final PluginManager plugins = new PluginManager();
	private final StandInWorld world = new StandInWorld(this, "world");
	private final List<StandInWorld> worlds = new ArrayList<StandInWorld>(Collections.singletonList(world));
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
	private final Scheduler scheduler = new Scheduler();
	private final Scoreboard scoreboard = new Scoreboard() {
	};
	private final ConsoleCommandSender console = new Console();
	private boolean stopped = false;

	/** A server whose plugins folder is folder/plugins, printing its console to out. */
	public StandInServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
	}

	/** Loads the stand-ins of the hooked plugins (unless hooks is false) and the plugin jars, then enables them. */
	public void start(boolean hooks) {
		if (hooks) {
			load(new WorldGuardPlugin(), "WorldGuard", "rg");
			load(new WorldEditPlugin(), "WorldEdit", "/pos1", "/pos2", "/sel");
			load(new Essentials(), "Essentials", "setwarp", "sethome");
			load(new iZone(), "iZone");
		}
		File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			// Jars load in file-name order here, with no reordering by the dependencies their
			// plugin.yml declares, which Bukkit applies.
			Arrays.sort(jars);
			for (File jar : jars)
				loadJar(jar);
		}
		for (Plugin p : plugins.getPlugins()) {
			out.println("[" + p.getName() + "] Enabling " + p.getName() + " v" + p.getDescription().getVersion());
			try {
				((JavaPlugin) p).setEnabled(true);
			} catch (Throwable t) {
				out.println("Error occurred while enabling " + p.getName() + ": " + t);
				t.printStackTrace(out);
			}
		}
		out.println("Done. Type a console command, join <player>, as <player> <text>, or stop.");
	}

	private void load(JavaPlugin plugin, String name, String... commandNames) {
		PluginDescriptionFile d = new PluginDescriptionFile(name, "stand-in", plugin.getClass().getName());
		for (String c : commandNames)
			d.getCommands().put(c, new ArrayList<String>());
		plugin.init(this, d, new File(new File(folder, "plugins"), name));
		plugins.addPlugin(plugin);
	}

	private void loadJar(File jar) {
		try (JarFile jf = new JarFile(jar)) {
			if (jf.getEntry("plugin.yml") == null) {
				out.println("Could not load " + jar.getName() + ": no plugin.yml");
				return;
			}
			PluginDescriptionFile d;
			try (InputStream in = jf.getInputStream(jf.getEntry("plugin.yml"))) {
				d = new PluginDescriptionFile(in);
			}
			ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(d.getMain()).getDeclaredConstructor().newInstance();
			plugin.init(this, d, new File(new File(folder, "plugins"), d.getName()));
			plugins.addPlugin(plugin);
		} catch (Exception e) {
			out.println("Could not load " + jar.getName() + ": " + e);
			e.printStackTrace(out);
		}
	}

	public boolean isStopped() {
		return stopped;
	}

	/** Runs the tasks that are due: called once a tick. */
	public void tick() {
		scheduler.tick();
	}

	/** Runs one console line: a command of the stand-in itself, or else a command dispatched as the console. */
	public void handle(String line) {
		String[] w = line.trim().split(" +");
		try {
			switch (w[0].toLowerCase()) {
			case "":
				return;
			case "join":
				join(w[1]);
				return;
			case "quit":
				quit(w[1]);
				return;
			case "as":
				online(w[1]).chat(line.trim().substring(w[0].length() + w[1].length() + 2));
				return;
			case "op":
			case "deop":
				known(w[1]).setOp(w[0].equalsIgnoreCase("op"));
				out.println((w[0].equalsIgnoreCase("op") ? "Opped " : "De-opped ") + w[1]);
				return;
			case "perm":
				boolean value = w.length < 4 || Boolean.parseBoolean(w[3]);
				known(w[1]).setPermission(w[2], value);
				out.println("Permission " + w[2] + " of " + w[1] + ": " + value);
				return;
			case "summon":
				Entity e = world.spawn(EntityType.valueOf(w[1].toUpperCase()), world.at(w[2]));
				out.println("Summoned " + describe(e));
				return;
			case "setblock":
				StandInBlock b = world.getBlockAt(world.at(w[1]));
				b.setType(Material.valueOf(w[2].toUpperCase()));
				b.setData(w.length > 3 ? Byte.parseByte(w[3]) : 0);
				out.println("Block " + w[1] + " set to " + b.getType() + " (" + b.getData() + ")");
				return;
			case "entities":
				for (StandInWorld wo : worlds)
					for (Entity en : wo.getEntities())
						out.println(describe(en));
				return;
			case "world":
				World made = createWorld(w[1]);
				out.println("World " + made.getName() + " is world " + (worlds.indexOf(made) + 1) + " of " + worlds.size() + ".");
				return;
			case "stop":
				// Plugins are disabled in load order, and one that throws stops the rest and
				// leaves stopped false; Bukkit disables in reverse order and logs each failure.
				for (Plugin p : plugins.getPlugins())
					((JavaPlugin) p).setEnabled(false);
				stopped = true;
				out.println("Stopping the server");
				return;
			default:
				ServerCommandEvent event = new ServerCommandEvent(console, line.trim());
				plugins.callEvent(event);
				if (!dispatchCommand(console, event.getCommand()))
					out.println("Unknown command. Type \"help\" for help.");
			}
		} catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | IllegalStateException ex) {
			out.println("Bad console line: " + line + " (" + ex + ")");
		} catch (Throwable t) {
			out.println("An internal error occurred while attempting to perform this command: " + t);
			t.printStackTrace(out);
		}
	}

	/** Type, name and block position; the world's name too when it is not the first world. */
	private String describe(Entity e) {
		Location l = e.getLocation();
		return e.getType() + " " + ((StandInEntity) e).getDisplayedName() + " " + l.getBlockX() + "," + l.getBlockY() + "," + l.getBlockZ()
				+ (e.getWorld() == world ? "" : " in " + e.getWorld().getName());
	}

	/** The world of that name, made empty after the others if there is none yet. */
	public World createWorld(String name) {
		World w = getWorld(name);
		if (w == null)
			worlds.add((StandInWorld) (w = new StandInWorld(this, name)));
		return w;
	}

	private StandInPlayer known(String name) {
		StandInPlayer p = players.get(name.toLowerCase());
		if (p == null)
			throw new IllegalArgumentException("No player " + name + " has joined");
		return p;
	}

	private StandInPlayer online(String name) {
		StandInPlayer p = known(name);
		if (!p.isOnline())
			throw new IllegalStateException(name + " is not online");
		return p;
	}

	/** The player joins at the world's spawn (the first time, else where it quit). */
	public StandInPlayer join(String name) {
		StandInPlayer p = players.get(name.toLowerCase());
		if (p == null)
			players.put(name.toLowerCase(), p = new StandInPlayer(world, name));
		p.setOnline(true);
		p.world.add(p);
		plugins.callEvent(new PlayerJoinEvent(p));
		out.println(name + " joined the game");
		return p;
	}

	public void quit(String name) {
		StandInPlayer p = online(name);
		plugins.callEvent(new PlayerQuitEvent(p));
		p.setOnline(false);
		p.world.removeEntity(p);
		out.println(name + " left the game");
	}

	void print(String text) {
		out.println(ChatColor.stripColor(text));
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand cmd = getCommand(words[0]);
		if (cmd == null)
			return false;
		// The label is passed on as typed; Bukkit's command map lowercases it before execute.
		cmd.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		return true;
	}

	@Override
	public PluginCommand getCommand(String label) {
		return commands.get(label.toLowerCase());
	}

	@Override
	public void register(PluginCommand command) {
		// A taken name or alias keeps its first command, and no "plugin:name" label is added,
		// which Bukkit registers for every command.
		commands.putIfAbsent(command.getName().toLowerCase(), command);
		for (String alias : command.getAliases())
			commands.putIfAbsent(alias.toLowerCase(), command);
	}

	@Override
	public List<World> getWorlds() {
		return new ArrayList<World>(worlds);
	}

	@Override
	public World getWorld(String name) {
		for (StandInWorld w : worlds)
			if (w.getName().equals(name))
				return w;
		return null;
	}

	@Override
	public Player[] getOnlinePlayers() {
		List<Player> list = new ArrayList<Player>();
		for (StandInPlayer p : players.values())
			if (p.isOnline())
				list.add(p);
		return list.toArray(new Player[list.size()]);
	}

	/** An online player by its name, or else by the start of its name. */
	@Override
	public Player getPlayer(String name) {
		StandInPlayer p = players.get(name.toLowerCase());
		if (p != null && p.isOnline())
			return p;
		// The first online match in join order wins; Bukkit picks, of the names starting with the
		// text, the one closest in length.
		for (Player o : getOnlinePlayers())
			if (o.getName().toLowerCase().startsWith(name.toLowerCase()))
				return o;
		return null;
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		StandInPlayer p = players.get(name.toLowerCase());
		return p != null ? p : new StandInPlayer(world, name);
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		for (StandInPlayer p : players.values())
			if (p.getUniqueId().equals(id))
				return p;
		// The new player's UUID is derived from this text as a name rather than set to id, unlike
		// Bukkit's offline player, which keeps the UUID asked for.
		return new StandInPlayer(world, id.toString());
	}

	@Override
	public int getMaxPlayers() {
		// Fixed here, where Bukkit gives the limit from the server's settings.
		return 20;
	}

	@Override
	public boolean getOnlineMode() {
		return true;
	}

	@Override
	public String getServerId() {
		return "stand-in";
	}

	@Override
	public String getServerName() {
		return "Stand-in Server";
	}

	@Override
	public CachedServerIcon getServerIcon() {
		return null;
	}

	@Override
	public PluginManager getPluginManager() {
		return plugins;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public ScoreboardManager getScoreboardManager() {
		return () -> scoreboard;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, InventoryType type) {
		// The title is the type's lower-case enum name here, not the readable default title Bukkit
		// gives each type.
		return new StandInInventory(owner, type, type.name().toLowerCase());
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
		return new StandInInventory(owner, type, title);
	}

	/** The console: it has every permission, and what it is sent is printed without colour codes. */
	private class Console implements ConsoleCommandSender {
		@Override public void sendMessage(String message) { print(message); }
		@Override public void sendMessage(String[] messages) { for (String m : messages) print(m); }
		@Override public String getName() { return "CONSOLE"; }
		@Override public Server getServer() { return StandInServer.this; }
		@Override public boolean hasPermission(String name) { return true; }
		@Override public boolean hasPermission(Permission perm) { return true; }
		@Override public boolean isPermissionSet(String name) { return true; }
		@Override public boolean isPermissionSet(Permission perm) { return true; }
		/**
		 * No attachment is made here: these give null, where Bukkit gives a new attachment that
		 * sets permissions.
		 */
		@Override public PermissionAttachment addAttachment(Plugin plugin) { return null; }
		@Override public PermissionAttachment addAttachment(Plugin plugin, int ticks) { return null; }
		@Override public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) { return null; }
		@Override public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value, int ticks) { return null; }
		@Override public void removeAttachment(PermissionAttachment attachment) { }
		@Override public void recalculatePermissions() { }
		@Override public Set<PermissionAttachmentInfo> getEffectivePermissions() { return Collections.emptySet(); }
		@Override public boolean isOp() { return true; }
		/**
		 * Ignored here; Bukkit's console throws UnsupportedOperationException when its op state is
		 * changed.
		 */
		@Override public void setOp(boolean value) { }
	}
}
