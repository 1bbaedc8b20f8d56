package hu.garvilor.ccmd.action;

import hu.garvilor.ccmd.player.PlayerID;

import java.util.UUID;

import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Interaction action for the CCactionManager. The action will not
 * called directly from the manager. Instead it listens for events
 * and pass the parameter to the implemented abstract event.
 */
public abstract class CCAction_Interact extends CCAction {
	/**
	 * Create a generic interaction action without a player reference.
	 * @param playerUUID unused
	 */
	@Deprecated
	public CCAction_Interact(UUID playerUUID) {
		// The cast selects the UUID constructor of CCAction, since a bare null could not choose
		// between it and the PlayerID one. The argument is ignored.
		super((UUID) null);
	}
	/**
	 * Create a generic interaction action.
	 * @param playerID the player of this action
	 */
	public CCAction_Interact(PlayerID playerID) {
		super(playerID);
	}

	@Override
	public String getCancelText() {
		return "§7Blockselection action has been interrupted.";
	}

	/**
	 * Event listener for this action, called by the manager
	 * for every interaction event.
	 * @param e the interaction event
	 */
	public abstract void onInteractEvent(PlayerInteractEvent e);
}
