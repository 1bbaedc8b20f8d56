// Stand-in for the Essentials plugin: only what CleverCommand's hook calls, doing the real work on what the console gives.
package net.ess3.api;

public class InvalidWorldException extends Exception {
	private static final long serialVersionUID = 1L;
}
