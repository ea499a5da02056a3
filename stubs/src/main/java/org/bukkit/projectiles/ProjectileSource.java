// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.projectiles;

import org.bukkit.entity.Projectile;
import org.bukkit.util.Vector;

public interface ProjectileSource {
	<T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity);
}
