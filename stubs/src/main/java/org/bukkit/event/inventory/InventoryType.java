// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.event.inventory;

public enum InventoryType {
	/**
	 * 41 slots: 0 to 35, armour 36 to 39, off hand 40.
	 */
	PLAYER
}
