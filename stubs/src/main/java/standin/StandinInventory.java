// Part of the stand-in server, written for this project: no Minecraft server can be had here.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * An inventory of slots; it keeps copies of the stacks it is given and hands out copies. A
 * player's has 41 slots: 0 to 35 (the hotbar is 0 to 8), armour 36 to 39 and the off hand 40.
 */
class StandinInventory implements PlayerInventory {
	/**
	 * Every material stacks to 64 here; Bukkit uses each material's own maximum, such as 16 for
	 * ender pearls or 1 for a bow.
	 */
	private static final int MAX_STACK = 64;
	private final ItemStack[] items;
	private final String title;
	private int held;

	StandinInventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	String getTitle() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		return items[index] == null ? null : items[index].clone();
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	public ItemStack[] getContents() {
		ItemStack[] copy = new ItemStack[items.length];
		for(int i = 0; i < items.length; i++) {
			copy[i] = getItem(i);
		}
		return copy;
	}

	public void setContents(ItemStack[] contents) {
		if(contents.length > items.length) throw new IllegalArgumentException("Too many items: " + contents.length);
		clear();
		for(int i = 0; i < contents.length; i++) {
			setItem(i, contents[i]);
		}
	}

	/**
	 * Fills similar stacks up to 64 first, then the first empty slots (not armour or off hand).
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		int storage = Math.min(items.length, 36);
		for(int n = 0; n < add.length; n++) {
			int amount = add[n].getAmount();
			// Goes slot by slot, so with slot 0 empty and 10 similar items in slot 5, adding 3
			// puts them all in slot 0; Bukkit tops up partial similar stacks before it uses empty
			// slots.
			for(int i = 0; i < storage && amount > 0; i++) {
				if(items[i] == null) {
					items[i] = add[n].clone();
					items[i].setAmount(0);
				} else if(!items[i].isSimilar(add[n])) {
					continue;
				}
				int moved = Math.min(amount, MAX_STACK - items[i].getAmount());
				items[i].setAmount(items[i].getAmount() + moved);
				amount -= moved;
			}
			if(amount > 0) {
				ItemStack rest = add[n].clone();
				rest.setAmount(amount);
				left.put(n, rest);
			}
		}
		return left;
	}

	public HashMap<Integer, ItemStack> removeItem(ItemStack... remove) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for(int n = 0; n < remove.length; n++) {
			int amount = remove[n].getAmount();
			for(int i = 0; i < items.length && amount > 0; i++) {
				if(items[i] == null || !items[i].isSimilar(remove[n])) continue;
				int taken = Math.min(amount, items[i].getAmount());
				items[i].setAmount(items[i].getAmount() - taken);
				amount -= taken;
				if(items[i].getAmount() == 0) items[i] = null;
			}
			if(amount > 0) {
				ItemStack rest = remove[n].clone();
				rest.setAmount(amount);
				left.put(n, rest);
			}
		}
		return left;
	}

	public void remove(ItemStack item) {
		for(int i = 0; i < items.length; i++) {
			if(item.equals(items[i])) items[i] = null;
		}
	}

	public boolean contains(ItemStack item) {
		for(ItemStack stack : items) {
			if(item.equals(stack)) return true;
		}
		return false;
	}

	public void clear() {
		java.util.Arrays.fill(items, null);
	}

	public ItemStack getItemInMainHand() {
		return orAir(held);
	}

	public ItemStack getItemInOffHand() {
		return orAir(40);
	}

	private ItemStack orAir(int slot) {
		return slot < items.length && items[slot] != null ? getItem(slot) : new ItemStack(Material.AIR);
	}

	public int getHeldItemSlot() {
		return held;
	}

	public void setHeldItemSlot(int slot) {
		held = slot;
	}
}
