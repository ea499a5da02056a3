// Part of the stand-in server, written for this project: no Minecraft server can be had here.
package standin;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs tasks by ticks: each tick runs the tasks that are due, in the order they were scheduled.
 * A delay below 1 means the next tick.
 */
class StandinScheduler implements BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private long now;
	private int lastId;

	/**
	 * The plugin is ignored: a null or disabled plugin is accepted and its tasks keep running
	 * after onDisable, whereas Bukkit refuses both and cancels a plugin's tasks when it is
	 * disabled.
	 */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, Math.max(1, period)).getTaskId();
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(task, delay, 0);
	}

	private Task schedule(Runnable runnable, long delay, long period) {
		Task task = new Task(++lastId, runnable, now + Math.max(1, delay), period);
		tasks.add(task);
		return task;
	}

	void tick(PrintStream out) {
		now++;
		for(Task task : new ArrayList<>(tasks)) {
			if(task.next > now) continue;
			if(task.period > 0) {
				task.next += task.period;
			} else {
				tasks.remove(task);
			}
			try {
				task.runnable.run();
			} catch(RuntimeException e) {
				out.println("> Task " + task.id + " threw " + e);
			}
		}
	}

	private static final class Task implements BukkitTask {
		private final int id;
		private final Runnable runnable;
		private final long period;
		private long next;

		Task(int id, Runnable runnable, long next, long period) {
			this.id = id;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}

		public int getTaskId() {
			return id;
		}
	}
}
