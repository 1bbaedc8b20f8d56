package hu.garvilor.ccmd.simulator;

import java.net.InetSocketAddress;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

/**
 * A RemotePlayer is a VirtualPlayer entity that references a Remote Player on a server.
 * 
 *
 */
public class RemotePlayer extends VirtualPlayer {
	
	/** The local reference to the remote player */
	private Player p;
	
	/**
	 * Creates a new VirtualPlayer instance for a Player on a server.
	 * @param p The player who this instance of this object will reference.
	 */
	public RemotePlayer(Player p) {
		this.p = p;
		// The "#R:" prefix keeps remote names apart from other virtual players.
		this.setName("#R:"+p.getName());
	}
	
	@Override
	public Location getLocation() {
		// Every override forwards to the wrapped Player, so its values track the live player.
		return p.getLocation();
	}

	@Override
	public Location getLocation(Location loc) {
		return p.getLocation(loc);
	}

	@Override
	public World getWorld() {
		return p.getWorld();
	}

	@Override
	public InetSocketAddress getAddress() {
		return p.getAddress();
	}

	@Override
	public int getEntityId() {
		return p.getEntityId();
	}

	@Override
	public int getLevel() {
		return p.getLevel();
	}

	@Override
	public double getHealth() {
		return p.getHealth();
	}

	@Override
	public double getLastDamage() {
		return p.getLastDamage();
	}

	@Override
	public float getExp() {
		return p.getExp();
	}

	@Override
	public Player getPlayer() {
		// Returns the wrapped Player, not this wrapper.
		return p;
	}


	@Override
	public UUID getUniqueId() {
		return p.getUniqueId();
	}
	
	@Override
	public PlayerInventory getInventory() {
		return p.getInventory();
	}

	/**
	 * Gets remote player version.
	 * @return The version string.
	 */
	public static final String getRemotePlayerVersion() {
		// A fixed string that does not depend on any instance.
		return "1.0";
	}
}
