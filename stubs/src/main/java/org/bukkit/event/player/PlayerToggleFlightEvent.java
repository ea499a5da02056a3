// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerToggleFlightEvent extends PlayerEvent implements Cancellable {
	private final boolean flying;

	public PlayerToggleFlightEvent(Player who, boolean flying) {
		super(who);
		this.flying = flying;
	}

	public boolean isFlying() {
		return flying;
	}
}
