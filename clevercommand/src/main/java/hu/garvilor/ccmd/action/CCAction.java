package hu.garvilor.ccmd.action;

import hu.garvilor.ccmd.player.PlayerID;

import java.util.UUID;

/**
 * A container for an object with whom every runtime object's
 * can inherit. Actions are semitemporally events with data
 * storage.
 */
public class CCAction {
	/**
	 * Get the player associated with this action
	 * @return {@link PlayerID PlayerID} object
	 */
	public PlayerID getIdentifier() {
		return id;
	}
	/**
	 * Player reference for easier access.
	 */
	private PlayerID id;

	/**
	 * Create an action without a player reference.
	 * The given {@link UUID UUID} is ignored.
	 * @param playerUUID unused
	 */
	public CCAction(UUID playerUUID) {
	}
	/**
	 * Create an action with the specified {@link PlayerID PlayerID}
	 * 'playerID' for the player reference
	 * @param playerID {@link PlayerID PlayerID} for this action
	 */
	public CCAction(PlayerID playerID) {
		this.id = playerID;
	}

	/**
	 * The String what will be send in the interruption inform message.
	 */
	public String getCancelText() {
		// Default is null; subclasses override it to supply the text that cancelAction sends when
		// reporting an interrupt.
		return null;
	}

	/**
	 * Completes the action with removing
	 * this instance from the action manager.
	 */
	public void complete(CCActionManager actionManager) {
		// Removes by the player key, so whatever action that player holds now is dropped, even if
		// another action has replaced this one.
		actionManager.removeAction(this.id);
	}

	@Override
	public String toString() {
		// Gives the runtime class name, e.g. "CommandExpandAction" rather than "CCAction".
		return this.getClass().getSimpleName();
	}
}
