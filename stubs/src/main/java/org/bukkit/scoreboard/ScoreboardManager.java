// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
	Scoreboard getMainScoreboard();

	Scoreboard getNewScoreboard();
}
