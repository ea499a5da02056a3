// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.inventory;

public abstract class InventoryView {
	public abstract Inventory getTopInventory();
}
