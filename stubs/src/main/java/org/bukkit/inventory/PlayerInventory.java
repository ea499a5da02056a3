// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
	ItemStack getItemInMainHand();

	ItemStack getItemInOffHand();

	int getHeldItemSlot();

	void setHeldItemSlot(int slot);
}
