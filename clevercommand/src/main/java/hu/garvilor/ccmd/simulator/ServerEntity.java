package hu.garvilor.ccmd.simulator;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

/**
 * A Server Entity instance which can be used to emulate the server
 * for CCShell operations.
 * 
 *
 */
public class ServerEntity extends VirtualPlayer {
	
	/**
	 * Creates a new Server Entity. This cannot mirror any specific entity.
	 */
	public ServerEntity() {
		setName("<server>");
	}
	
	public GameMode getGameMode() {
		return GameMode.CREATIVE;
	}
	

	public String getCustomName() {
		return "Server";
	}
	
	public String getDisplayName() {
		return "Server";
	}
	
	public int getEntityId() {
		// -1 keeps the server apart from real entities, whose ids are not negative.
		return -1;
	}
	
	public ItemStack getItemInHand() {
		return new ItemStack(Material.COMMAND);
	}
	/** The current world to run Server Commands within. */
	protected World w = Bukkit.getWorlds().get(0);
	
	public void setWorld(World w) {
		if(w != null) {
			if(!this.w.equals(w)) {
				// Send /sel with the channel disabled
				this.w = w;
				// The channel, if set, is muted while "/sel" runs so the world change prints nothing,
				// then its earlier state is restored.
				boolean channelState = this.channel != null && this.channel.isEnabled();
				if(this.channel != null) this.channel.disable();
				Bukkit.dispatchCommand(this, "/sel");
				if(this.channel != null) this.channel.setEnabled(channelState);
			}
		} else 
			throw new NullPointerException("World cannot be null.");
	}

	public World getWorld() {
		return w;
	}

	public Location getLocation() {
		return new Location(getWorld(), 0,0,0);
	}
	
	public String getPlayerListName() {
		return "";
	}	
	
	public void sendMessage(String message) {
		// Without a channel, messages are dropped silently.
		if(channel != null) {
			channel.send(message);
		}
	}

	public void sendMessage(String[]messages) {
		if(channel != null) {
			for(String line : messages) {
				channel.send(line);
			}
		}
	}
	
	public boolean dispatchCommand(String line) {
		return Bukkit.dispatchCommand(this, line);
	}
	
}
