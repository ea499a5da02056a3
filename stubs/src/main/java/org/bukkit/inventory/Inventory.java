// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.inventory;

import java.util.HashMap;

/**
 * Keeps copies of the stacks that it is given and hands out copies.
 */
public interface Inventory {
	int getSize();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	ItemStack[] getContents();

	void setContents(ItemStack[] items);

	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	/**
	 * Takes away stacks similar to each one given, up to its amount.
	 */
	HashMap<Integer, ItemStack> removeItem(ItemStack... items);

	/**
	 * Removes every stack equal to the one given: type, amount and meta.
	 */
	void remove(ItemStack item);

	boolean contains(ItemStack item);

	void clear();
}
