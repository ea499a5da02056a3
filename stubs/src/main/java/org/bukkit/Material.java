// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit;

public enum Material {
	AIR, ARROW, BOW, ENDER_PEARL, GRASS_BLOCK, IRON_SWORD, OAK_PLANKS, OAK_WOOD, POTION, RABBIT_FOOT, SHIELD,
	SPLASH_POTION, STICK, TARGET, TNT, WATER, WATER_BUCKET
}
