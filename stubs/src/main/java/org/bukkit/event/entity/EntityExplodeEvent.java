// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityExplodeEvent extends Event implements Cancellable {
	private final Entity entity;
	private final Location location;
	private final float yield;

	public EntityExplodeEvent(Entity what, Location location, float yield) {
		this.entity = what;
		this.location = location;
		this.yield = yield;
	}

	public Entity getEntity() {
		return entity;
	}

	public Location getLocation() {
		return location.clone();
	}

	public float getYield() {
		return yield;
	}
}
