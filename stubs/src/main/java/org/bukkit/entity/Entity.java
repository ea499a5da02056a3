// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
	EntityType getType();

	String getName();

	UUID getUniqueId();

	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	Vector getVelocity();

	void setVelocity(Vector velocity);

	float getFallDistance();

	void setFallDistance(float distance);

	boolean isDead();

	void remove();

	void setCustomName(String name);
}
