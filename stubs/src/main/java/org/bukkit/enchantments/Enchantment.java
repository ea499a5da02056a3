// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.enchantments;

public abstract class Enchantment {
	public static final Enchantment ARROW_DAMAGE = new Enchantment("power") {};
	public static final Enchantment ARROW_INFINITE = new Enchantment("infinity") {};
	public static final Enchantment DAMAGE_ALL = new Enchantment("sharpness") {};
	public static final Enchantment DIG_SPEED = new Enchantment("efficiency") {};
	public static final Enchantment KNOCKBACK = new Enchantment("knockback") {};
	public static final Enchantment MULTISHOT = new Enchantment("multishot") {};
	public static final Enchantment SOUL_SPEED = new Enchantment("soul_speed") {};
	public static final Enchantment WATER_WORKER = new Enchantment("aqua_affinity") {};

	private final String key;

	protected Enchantment(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		// Returns just the key, such as "power"; Bukkit's toString also adds the class and name.
		return key;
	}
}
