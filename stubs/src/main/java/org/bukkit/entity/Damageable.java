// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.entity;

public interface Damageable extends Entity {
	double getHealth();

	void setHealth(double health);
}
