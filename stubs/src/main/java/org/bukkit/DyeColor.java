// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit;

/**
 * Ten of Bukkit's sixteen dyes, so ordinals differ.
 */
public enum DyeColor {
	WHITE, ORANGE, PURPLE, YELLOW, LIME, CYAN, BLUE, GREEN, RED, BLACK
}
