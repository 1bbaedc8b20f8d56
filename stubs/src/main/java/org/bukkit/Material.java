// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), DIRT(3), CHEST(54), LEVER(69), ENDER_CHEST(130), COMMAND(137), TRAPPED_CHEST(146),
	PAPER(339), BOOK(340), MAP(358), BOOK_AND_QUILL(386), WRITTEN_BOOK(387), ITEM_FRAME(389), EMPTY_MAP(395),
	ENCHANTED_BOOK(403);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** By name, or null. */
	public static Material getMaterial(String name) {
		// Ignores case here; Bukkit's getMaterial matches only the exact upper-case name.
		for (Material m : values())
			if (m.name().equalsIgnoreCase(name))
				return m;
		return null;
	}
}
