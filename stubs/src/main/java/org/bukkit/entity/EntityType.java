// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.entity;

public enum EntityType {
	ARROW, FIREBALL, PLAYER, PRIMED_TNT, SHEEP
}
