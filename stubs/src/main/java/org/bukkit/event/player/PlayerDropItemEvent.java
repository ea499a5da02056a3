// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerDropItemEvent extends PlayerEvent implements Cancellable {
	public PlayerDropItemEvent(Player who) {
		super(who);
	}
}
