// Part of the stand-in server, written for this project: no Minecraft server can be had here.
package standin;

import java.util.UUID;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

/**
 * An entity in a world: a place, a velocity and no physics. Fireballs and TNT move by their
 * velocity every tick; a fireball explodes when it enters a block that is not AIR, and TNT 80
 * ticks after it was spawned.
 */
class StandinEntity implements Entity {
	protected final StandinServer server;
	private final EntityType type;
	private final UUID uuid;
	protected Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private float fallDistance;
	private boolean removed;
	private String customName;

	StandinEntity(StandinServer server, EntityType type, Location location, UUID uuid) {
		this.server = server;
		this.type = type;
		this.location = location.clone();
		this.uuid = uuid;
	}

	/**
	 * Makes an entity of the type; it is in no world until spawned.
	 */
	static StandinEntity of(StandinServer server, EntityType type, Location location) {
		// Any other type throws here, where Bukkit's spawnEntity accepts every spawnable type,
		// such as a zombie.
		switch(type) {
		case FIREBALL: return new FireballShot(server, location);
		case ARROW: return new ArrowShot(server, location);
		case PRIMED_TNT: return new Tnt(server, location);
		case SHEEP: return new ColoredSheep(server, location);
		default: throw new IllegalArgumentException("Cannot spawn " + type);
		}
	}

	void tick() {
	}

	/**
	 * Fires EntityExplodeEvent; unless it is cancelled, prints the explosion and removes this.
	 */
	void explode(float yield, Entity by) {
		// No block is broken and no entity is hurt here; in Bukkit an explosion that is not
		// cancelled does both.
		EntityExplodeEvent event = new EntityExplodeEvent(this, location, yield);
		server.getPluginManager().callEvent(event);
		if(event.isCancelled()) return;
		server.print("explosion " + type + " in " + location.getWorld().getName() + " at " + StandinServer.place(location) + " yield "
				+ StandinServer.fmt(yield) + (by == null ? "" : " by " + by.getName()));
		remove();
	}

	public EntityType getType() {
		return type;
	}

	public String getName() {
		return customName != null ? customName : type.name();
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Always succeeds and fires no event; in Bukkit, teleporting a player fires
	 * PlayerTeleportEvent, which a plugin can cancel.
	 */
	public boolean teleport(Location to) {
		location = to.clone();
		return true;
	}

	public Vector getVelocity() {
		return velocity.clone();
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
	}

	public float getFallDistance() {
		return fallDistance;
	}

	public void setFallDistance(float distance) {
		fallDistance = distance;
	}

	public boolean isDead() {
		return removed;
	}

	public void remove() {
		removed = true;
		((StandinWorld) location.getWorld()).entities.remove(this);
	}

	public void setCustomName(String name) {
		customName = name;
	}

	/**
	 * A projectile and the one who shot it.
	 */
	static class Shot extends StandinEntity implements Projectile {
		private ProjectileSource shooter;

		Shot(StandinServer server, EntityType type, Location location) {
			super(server, type, location, UUID.randomUUID());
		}

		void setShooter(ProjectileSource shooter) {
			this.shooter = shooter;
		}

		public ProjectileSource getShooter() {
			return shooter;
		}
	}

	/**
	 * Arrows never move here, since tick stays empty for them; Bukkit arrows fly, fall and hit
	 * things.
	 */
	static final class ArrowShot extends Shot implements Arrow {
		ArrowShot(StandinServer server, Location location) {
			super(server, EntityType.ARROW, location);
		}
	}

	static final class FireballShot extends Shot implements Fireball {
		private float yield = 1;

		FireballShot(StandinServer server, Location location) {
			super(server, EntityType.FIREBALL, location);
		}

		public float getYield() {
			return yield;
		}

		public void setYield(float yield) {
			this.yield = yield;
		}

		/**
		 * Moves in steps of at most one block, so that a fast fireball cannot pass through a
		 * block without entering it.
		 */
		@Override
		void tick() {
			Vector velocity = getVelocity();
			int steps = (int) Math.ceil(Math.sqrt(velocity.getX() * velocity.getX() + velocity.getY() * velocity.getY() + velocity.getZ() * velocity.getZ()));
			for(int i = 0; i < steps; i++) {
				location.add(velocity.clone().multiply(1.0 / steps));
				// Only blocks stop a fireball here; in Bukkit it also explodes when it hits an
				// entity.
				if(location.getBlock().getType() != Material.AIR) {
					explode(yield, getShooter() instanceof Player ? (Player) getShooter() : null);
					return;
				}
			}
		}
	}

	static final class Tnt extends StandinEntity implements TNTPrimed {
		private Entity source;
		private float yield = 4;
		private int age;

		Tnt(StandinServer server, Location location) {
			super(server, EntityType.PRIMED_TNT, location, UUID.randomUUID());
		}

		public Entity getSource() {
			return source;
		}

		public void setSource(Entity source) {
			this.source = source;
		}

		public float getYield() {
			return yield;
		}

		public void setYield(float yield) {
			this.yield = yield;
		}

		@Override
		void tick() {
			location.add(getVelocity());
			if(++age >= 80) {
				explode(yield, source);
			}
		}
	}

	static final class ColoredSheep extends StandinEntity implements Sheep {
		private DyeColor color = DyeColor.WHITE;

		ColoredSheep(StandinServer server, Location location) {
			super(server, EntityType.SHEEP, location, UUID.randomUUID());
		}

		public DyeColor getColor() {
			return color;
		}

		public void setColor(DyeColor color) {
			this.color = color;
		}
	}
}
