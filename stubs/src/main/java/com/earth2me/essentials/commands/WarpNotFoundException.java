// Stand-in for the Essentials plugin: only what CleverCommand's hook calls, doing the real work on what the console gives.
package com.earth2me.essentials.commands;

public class WarpNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public WarpNotFoundException(String message) {
		super(message);
	}
}
