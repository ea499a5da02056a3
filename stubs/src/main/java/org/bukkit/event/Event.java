// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.event;

/**
 * The cancel flag is kept here for every event; only events that implement Cancellable are
 * cancelled by listeners.
 */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
