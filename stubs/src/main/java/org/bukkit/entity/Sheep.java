// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.entity;

import org.bukkit.DyeColor;

public interface Sheep extends Entity {
	DyeColor getColor();

	void setColor(DyeColor color);
}
