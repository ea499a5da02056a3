// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.potion;

public abstract class PotionEffectType {
	/**
	 * Only four types exist here; Bukkit defines many more.
	 */
	public static final PotionEffectType SPEED = new PotionEffectType("SPEED") {};
	public static final PotionEffectType JUMP = new PotionEffectType("JUMP") {};
	public static final PotionEffectType HEAL = new PotionEffectType("HEAL") {};
	public static final PotionEffectType POISON = new PotionEffectType("POISON") {};

	private final String name;

	protected PotionEffectType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
