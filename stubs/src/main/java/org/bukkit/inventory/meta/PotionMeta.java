// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.Color;
import org.bukkit.potion.PotionEffect;

public interface PotionMeta extends ItemMeta {
	boolean addCustomEffect(PotionEffect effect, boolean overwrite);

	List<PotionEffect> getCustomEffects();

	void setColor(Color color);

	PotionMeta clone();
}
