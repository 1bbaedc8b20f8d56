/*
 * A player action that holds command text being built up, starting from the given string; each
 * appended piece is trimmed and joined after one space.
 */
package hu.garvilor.ccmd.action;

import hu.garvilor.ccmd.player.PlayerID;

public class CommandExpandAction extends CCAction {

	private StringBuilder text;
	public String getCurrentText() {
		return text.toString();
	}

	public void append(String addition) {
		text.append(" " + addition.trim());
	}

	public CommandExpandAction(PlayerID player, String expandable) {
		super(player);
		text = new StringBuilder(expandable);
	}
}
