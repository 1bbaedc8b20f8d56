// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.material;

import org.bukkit.Material;

/** The lever's data value: bit 8 is its powered state. */
public class Lever {
	private byte data;

	public Lever(Material type, byte data) {
		// The type is dropped here, while Bukkit's Lever keeps it as its material.
		this.data = data;
	}

	public void setPowered(boolean powered) {
		data = (byte) (powered ? data | 0x8 : data & ~0x8);
	}

	public boolean isPowered() {
		return (data & 0x8) != 0;
	}
}
