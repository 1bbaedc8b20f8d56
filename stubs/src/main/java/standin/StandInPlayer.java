// Stand-in for a player of the Minecraft server, with no client: what it is sent is printed as
// "[name] text", what it types goes through the server's events, and its permissions are decided
// as a server decides them.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;

class StandInPlayer extends StandInLiving implements Player {
	private final String name;
	private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
	private final PlayerInventory inventory = new StandInInventory(this, InventoryType.PLAYER, "container.inventory");
	private boolean online = false, playedBefore = false, op = false;

	StandInPlayer(StandInWorld world, String name) {
		super(world, EntityType.PLAYER);
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** As on a real server, a player has played before only from the session after the first. */
	void setOnline(boolean online) {
		if (this.online && !online)
			playedBefore = true;
		this.online = online;
	}

	void setPermission(String permission, boolean value) {
		permissions.put(permission.toLowerCase(), value);
	}

	@Override
	String getDisplayedName() {
		return name;
	}

	@Override public String getName() { return name; }
	@Override public String getDisplayName() { return name; }
	@Override public Server getServer() { return world.server; }
	@Override public boolean isOnline() { return online; }
	@Override public boolean hasPlayedBefore() { return playedBefore; }
	@Override public Player getPlayer() { return online ? this : null; }
	@Override public boolean isOp() { return op; }
	@Override public void setOp(boolean value) { op = value; }
	/**
	 * Always SURVIVAL here, whereas Bukkit gives the player's current game mode.
	 */
	@Override public GameMode getGameMode() { return GameMode.SURVIVAL; }
	@Override public int getLevel() { return 0; }
	@Override public float getExhaustion() { return 0; }
	@Override public PlayerInventory getInventory() { return inventory; }

	@Override
	public Inventory getEnderChest() {
		// A new, empty inventory on every call, unlike Bukkit, where a player's ender chest keeps
		// its contents.
		return world.server.createInventory(this, InventoryType.ENDER_CHEST);
	}

	@Override
	public void sendMessage(String message) {
		world.server.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	@Override
	public void sendMessage(String[] messages) {
		for (String m : messages)
			sendMessage(m);
	}

	/** A player respawns at the world's spawn with full health. */
	@Override
	protected void die() {
		sendMessage("You died!");
		health = getMaxHealth();
		teleport(world.getSpawnLocation());
	}

	/** The player types a line: "/..." is a command, anything else goes to the chat. */
	@Override
	public void chat(String msg) {
		if (msg.startsWith("/")) {
			PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(this, msg);
			world.server.getPluginManager().callEvent(e);
			if (!e.isCancelled() && !world.server.dispatchCommand(this, e.getMessage().substring(1)))
				sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(this, msg);
			world.server.getPluginManager().callEvent(e);
			if (!e.isCancelled()) {
				// The event's format and recipients are ignored here; Bukkit formats the line with
				// getFormat() and sends it only to getRecipients().
				String line = "<" + name + "> " + e.getMessage();
				for (Player p : world.server.getOnlinePlayers())
					p.sendMessage(line);
				world.server.getConsoleSender().sendMessage(line);
			}
		}
	}

	@Override
	public boolean performCommand(String command) {
		return world.server.dispatchCommand(this, command);
	}

	/**
	 * The permissions set on the player with the children of the registered ones; a child set to
	 * false gets the parent's opposite value.
	 */
	private Map<String, Boolean> effective() {
		Map<String, Boolean> all = new HashMap<String, Boolean>();
		for (Map.Entry<String, Boolean> e : permissions.entrySet())
			addChildren(all, e.getKey(), e.getValue());
		all.putAll(permissions);
		return all;
	}

	private void addChildren(Map<String, Boolean> all, String name, boolean value) {
		Permission p = world.server.getPluginManager().getPermission(name);
		if (p != null)
			for (Map.Entry<String, Boolean> c : p.getChildren().entrySet())
				if (all.put(c.getKey(), c.getValue() ? value : !value) == null)
					addChildren(all, c.getKey(), c.getValue() ? value : !value);
	}

	@Override
	public boolean isPermissionSet(String name) {
		return effective().containsKey(name.toLowerCase());
	}

	@Override
	public boolean isPermissionSet(Permission perm) {
		return isPermissionSet(perm.getName());
	}

	/** Set on the player, or else the registered default for its op state (an unregistered one: ops only). */
	@Override
	public boolean hasPermission(String name) {
		Boolean set = effective().get(name.toLowerCase());
		if (set != null)
			return set;
		Permission p = world.server.getPluginManager().getPermission(name);
		return p != null ? p.getDefault().getValue(op) : op;
	}

	@Override
	public boolean hasPermission(Permission perm) {
		Boolean set = effective().get(perm.getName().toLowerCase());
		return set != null ? set : perm.getDefault().getValue(op);
	}
}
