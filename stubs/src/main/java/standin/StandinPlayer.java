// Part of the stand-in server, written for this project: no Minecraft server can be had here.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

/**
 * A player: a name with an offline-mode UUID, health, game mode, level, flight, an inventory,
 * potion effects and a scoreboard. An op has every permission; any other player has those that
 * were given to it and those whose plugin.yml default is true.
 */
class StandinPlayer extends StandinEntity implements Player {
	private final String name;
	private final StandinInventory inventory = new StandinInventory(41, "Inventory");
	/**
	 * Effects never wear off here, since nothing counts their duration down; in Bukkit they
	 * expire.
	 */
	final List<PotionEffect> effects = new ArrayList<>();
	final Set<String> permissions = new HashSet<>();
	boolean op;
	private double health = 20;
	private GameMode gameMode = GameMode.SURVIVAL;
	private int level;
	private boolean allowFlight;
	private boolean flying;
	private Scoreboard scoreboard;
	StandinInventory open;

	StandinPlayer(StandinServer server, String name, Location location) {
		super(server, EntityType.PLAYER, location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		this.name = name;
		this.scoreboard = server.getScoreboardManager().getMainScoreboard();
	}

	@Override
	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		server.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public boolean hasPermission(String node) {
		// An op passes every node here; in Bukkit a node whose default is false is not given to
		// ops, and one whose default is op goes to ops only.
		return op || permissions.contains(node.toLowerCase()) || server.defaultPermissions.contains(node.toLowerCase());
	}

	public Player getPlayer() {
		return this;
	}

	public String getDisplayName() {
		return name;
	}

	public String getPlayerListName() {
		return name;
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Any value is accepted here; Bukkit throws IllegalArgumentException for health below 0 or
	 * above the maximum.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	@Override
	public boolean isDead() {
		return health <= 0;
	}

	@Override
	public void remove() {
	}

	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects);
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.removeIf(effect -> effect.getType() == type);
	}

	/**
	 * Spawns the projectile at the eyes with the velocity, shot by this player.
	 */
	public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
		// Any class other than Fireball gives an arrow here.
		Shot shot = (Shot) getWorld().spawnEntity(getEyeLocation(), projectile == Fireball.class ? EntityType.FIREBALL : EntityType.ARROW);
		shot.setShooter(this);
		shot.setVelocity(velocity);
		@SuppressWarnings("unchecked")
		T result = (T) shot;
		return result;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public InventoryView openInventory(Inventory top) {
		open = (StandinInventory) top;
		server.print(name + " opened " + ChatColor.stripColor(open.getTitle()) + ":");
		for(int i = 0; i < top.getSize(); i++) {
			ItemStack item = top.getItem(i);
			if(item != null) server.print("  " + i + ": " + StandinServer.describe(item));
		}
		return new InventoryView() {
			public Inventory getTopInventory() {
				return top;
			}
		};
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	/**
	 * Bukkit also stops a flying player when flight is disallowed; here flying stays as it was.
	 */
	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
	}

	public boolean isFlying() {
		return flying;
	}

	/**
	 * Bukkit throws IllegalArgumentException when flying is set true while flight is not allowed;
	 * here it is accepted.
	 */
	public void setFlying(boolean value) {
		flying = value;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.print(name + " hears " + sound);
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}
}
