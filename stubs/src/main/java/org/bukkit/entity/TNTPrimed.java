// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.entity;

public interface TNTPrimed extends Explosive {
	Entity getSource();

	void setSource(Entity source);
}
