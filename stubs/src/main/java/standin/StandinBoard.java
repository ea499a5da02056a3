// Part of the stand-in server, written for this project: no Minecraft server can be had here.
package standin;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Scoreboards: objectives shown in display slots, and the scores that have been set on them.
 */
class StandinBoard implements ScoreboardManager {
	private final Board main = new Board();

	public Scoreboard getMainScoreboard() {
		return main;
	}

	public Scoreboard getNewScoreboard() {
		return new Board();
	}

	static final class Board implements Scoreboard {
		private final Map<String, Obj> objectives = new LinkedHashMap<>();
		private final Map<DisplaySlot, Obj> slots = new EnumMap<>(DisplaySlot.class);

		/**
		 * The criteria argument is ignored here; in Bukkit it decides what the objective counts,
		 * such as player health.
		 */
		public Objective registerNewObjective(String name, String criteria, String displayName) {
			if(objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
			Obj objective = new Obj(this, displayName);
			objectives.put(name, objective);
			return objective;
		}

		public Objective getObjective(DisplaySlot slot) {
			return slots.get(slot);
		}

		public void clearSlot(DisplaySlot slot) {
			slots.remove(slot);
		}
	}

	static final class Obj implements Objective {
		private final Board board;
		private final String displayName;
		private final Map<String, Entry> scores = new LinkedHashMap<>();

		Obj(Board board, String displayName) {
			this.board = board;
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplaySlot(DisplaySlot slot) {
			board.slots.values().remove(this);
			board.slots.put(slot, this);
		}

		public Score getScore(String entry) {
			return scores.computeIfAbsent(entry, Entry::new);
		}

		/**
		 * The entries that have a score, highest first.
		 */
		List<Score> lines() {
			return scores.values().stream().filter(s -> s.set).sorted((a, b) -> b.score - a.score).collect(Collectors.toList());
		}
	}

	static final class Entry implements Score {
		private final String entry;
		private int score;
		private boolean set;

		Entry(String entry) {
			this.entry = entry;
		}

		public String getEntry() {
			return entry;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
			set = true;
		}
	}
}
