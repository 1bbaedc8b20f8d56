package hu.garvilor.ccmd.action;

import hu.garvilor.ccmd.CCKernel;
import hu.garvilor.ccmd.player.PlayerID;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Action manager for a shell
 */
public class CCActionManager implements Listener {

	/**
	 * Event catcher for PlayerInteraction actions.
	 */
	@EventHandler()
	public void onPlayerInteract(PlayerInteractEvent e) {
		CCAction a = null;
		// Every interact-type action gets every interact event, whichever player caused it; each
		// action has to check the player itself.
		for(PlayerID user : actions.keySet()) {
			//Match the PlayerInteract actions with the interaction
			if(!((a = actions.get(user)) instanceof CCAction_Interact)) {
				continue;
			}
			((CCAction_Interact)a).onInteractEvent(e);
		}
	}

	/**
	 * Create a new Action manager with the Bukkit event listener binded.
	 */
	public CCActionManager() {
		// Each instance registers itself, so every manager created receives interact events. The
		// kernel has to exist before construction.
		Bukkit.getPluginManager().registerEvents(this, CCKernel.getKernel());
	}

	/**
	 * Keyed by player, so a player holds at most one action at a time.
	 */
	protected HashMap<PlayerID, CCAction> actions = new HashMap<PlayerID, CCAction>();

	/**
	 * Get the action of the player if exists, or 'null'.
	 * @param player Player reference to check.
	 * @return the action of the player, or null for no action in the hash map.
	 */
	public CCAction getActionOfPlayer(PlayerID player) {
		// Scans the keys with equals; null means no action is stored for that player.
		for(PlayerID k : actions.keySet()) {
			if(k.equals(player)) {
				return actions.get(player);
			}
		}
		return null;
	}
	/**
	 * Does nothing.
	 * @return always null
	 */
	@Deprecated
	public CCAction getActionOfPlayer(OfflinePlayer player) {
		return null;
	}
	/**
	 * Remove an action by its instance. If cancelled during
	 * its work process, its source runtime object must check.
	 * @return false, if the action is not assigned to any player.
	 */
	public boolean cancelAction(CCAction action) {
		return cancelAction(action,false);
	}
	/**
	 * Remove an action by its instance.
	 * @return false, if the action is not assigned to any player.
	 */
	public boolean cancelAction(CCAction action, boolean reportInterrupt) {
		PlayerID keyID = null;
		// Matches by equals on the action. If one instance is stored under several players, only
		// the first entry found is removed.
		for(PlayerID k : actions.keySet()) {
			if(actions.get(k).equals(action)) {
				keyID = k;
				break;
			}
		}
		if(keyID != null) {
			actions.remove(keyID);
			if(reportInterrupt) {
				// The action is removed either way; the message is sent only when getPlayer
				// returns a player.
				Player p = keyID.getPlayer();
				if(p != null) {
					p.sendMessage(action.getCancelText());
				}
			}
			return true;
		}
		return false;
	}
	/**
	 * Does nothing.
	 * @return always false
	 */
	@Deprecated
	public boolean cancelAction(UUID player) {
		return false;
	}
	/**
	 * Does nothing.
	 * @return always false
	 */
	@Deprecated
	public boolean cancelAction(OfflinePlayer player) {
		return false;
	}
	/**
	 * Remove the action assigned to the player.
	 * @return false, if the player has no action.
	 */
	public boolean cancelAction(PlayerID player) {
		return cancelAction(player,false);
	}
	/**
	 * Remove the action assigned to the player.
	 * @param player Remove the action of that player
	 * @param reportInterrupt Send a interrupted message to player
	 * @return false, if the player has no action.
	 */
	public boolean cancelAction(PlayerID player, boolean reportInterrupt) {
		if(actions.containsKey(player)) {
			CCAction removed = actions.remove(player);
			if(reportInterrupt) {
				// The entry is already removed; the message is skipped when getPlayer returns
				// null.
				Player p = player.getPlayer();
				if(p!=null) {
					p.sendMessage(removed.getCancelText());
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Does nothing.
	 * @param player UUID of the player
	 * @param action ignored
	 */
	@Deprecated
	public void setAction(UUID player, CCAction action) {
	}
	/**
	 * Does nothing.
	 * @param player Key of the Player
	 * @param action ignored
	 */
	@Deprecated
	public void setAction(OfflinePlayer player, CCAction action) {
	}
	/**
	 * Assign or replace an action to the player
	 * @param player Key of the Player
	 * @param action Action to assign to.
	 */
	public void setAction(PlayerID player, CCAction action) {
		// The previous action is dropped silently, and no cancel text is sent for it.
		if(actions.containsKey(player)) {
			removeAction(player);
		}
		actions.put(player, action);
	}

	/**
	 * Does nothing.
	 * @param player UUID of the action owner
	 */
	@Deprecated
	public void removeAction(UUID player) {
	}
	/**
	 * Remove the action of the player from the hash map.
	 * @param player Key of the action owner
	 */
	public void removeAction(PlayerID player) {
		if(actions.containsKey(player)) {
			actions.remove(player);
		}
	}
}
