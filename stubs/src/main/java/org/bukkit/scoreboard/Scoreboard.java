// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.scoreboard;

public interface Scoreboard {
	Objective registerNewObjective(String name, String criteria, String displayName);

	Objective getObjective(DisplaySlot slot);

	void clearSlot(DisplaySlot slot);
}
