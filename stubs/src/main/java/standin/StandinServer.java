// The stand-in server, written for this project: no Minecraft server can be had here. It loads
// the plugins whose plugin.yml is on the classpath, keeps players, worlds, blocks and entities in
// memory, runs the scheduler by ticks, fires the events that a game client would cause, and prints
// what players and the console are told. No physics, no rendering, no network.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class StandinServer implements Server {
	final PrintStream out;
	final Set<String> defaultPermissions = new HashSet<>();
	private final File folder;
	private final Map<String, StandinWorld> worlds = new LinkedHashMap<>();
	private final Map<String, StandinPlayer> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final StandinScheduler scheduler = new StandinScheduler();
	private final StandinBoard boards = new StandinBoard();
	private final StandinPluginManager pluginManager;
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			out.println("[console] " + ChatColor.stripColor(message));
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	/**
	 * A server in the folder, printing to out. The plugins' data folders are
	 * folder/plugins/name, and the world container is the folder itself.
	 */
	public StandinServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		this.pluginManager = new StandinPluginManager(out);
	}

	public static void main(String[] args) throws Exception {
		StandinServer server = new StandinServer(new File(args.length > 0 ? args[0] : "."), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		boolean running = true;
		while(running && (line = in.readLine()) != null) {
			running = server.run(line);
		}
		if(running) server.stop();
	}

	/**
	 * Becomes Bukkit's server, makes the world named world, then loads and enables every plugin
	 * whose plugin.yml is on the classpath.
	 */
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Bukkit.setServer(this);
		createWorld(new WorldCreator("world"));
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// Plugins load in classpath order, with depend and softdepend ignored and onLoad never
		// called; Bukkit orders plugins by their dependencies and calls each one's onLoad before
		// any is enabled.
		for(URL url : Collections.list(loader.getResources("plugin.yml"))) {
			Map<String, Object> description;
			try(InputStream in = url.openStream()) {
				description = new Yaml().load(in);
			}
			String name = (String) description.get("name");
			Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
			permissions.forEach((node, p) -> {
				// Only default: true is read; Bukkit also honours op, not op and false defaults,
				// and child permissions.
				if(Boolean.TRUE.equals(p.get("default"))) defaultPermissions.add(node.toLowerCase());
			});
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
			Method init = JavaPlugin.class.getDeclaredMethod("init", Server.class, File.class);
			init.setAccessible(true);
			init.invoke(plugin, this, new File(folder, "plugins/" + name));
			Map<String, Map<String, Object>> described = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
			described.forEach((command, c) -> commands.put(command.toLowerCase(), new PluginCommand(command, plugin, (String) c.get("usage"))));
			plugins.add(plugin);
			print("Enabling " + name + " " + description.get("version"));
			plugin.onEnable();
		}
	}

	/**
	 * Disables every plugin.
	 */
	public void stop() {
		// Plugins are disabled in load order; Bukkit disables them in reverse.
		for(JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
		print("Stopped");
	}

	/**
	 * Runs one console line; false after stop.
	 */
	public boolean run(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			if(w[0].isEmpty() || w[0].startsWith("#")) return true;
			if(w[0].startsWith("/")) {
				command(console, line.trim());
				return true;
			}
			if(w[0].equals("stop")) {
				stop();
				return false;
			}
			if(w[0].equals("tick")) {
				for(int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
					tick();
				}
				return true;
			}
			if(w[0].equals("setblock") || w[0].equals("block")) {
				World world = getWorld(w.length > (w[0].equals("block") ? 4 : 5) ? w[w.length - 1] : "world");
				org.bukkit.block.Block block = world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
				if(w[0].equals("setblock")) block.setType(Material.valueOf(w[4].toUpperCase()));
				print("block " + w[1] + " " + w[2] + " " + w[3] + " in " + world.getName() + ": " + block.getType()
						+ (block.getType() == Material.WATER ? " level " + ((org.bukkit.block.data.Levelled) block.getBlockData()).getLevel() : ""));
				return true;
			}
			if(w[0].equals("entities")) {
				for(StandinWorld world : worlds.values()) {
					for(Entity e : world.getEntities()) {
						print(e.getType() + " " + e.getName() + (e instanceof StandinEntity.ColoredSheep ? " " + ((StandinEntity.ColoredSheep) e).getColor() : "")
								+ " in " + world.getName() + " at " + place(e.getLocation()));
					}
				}
				return true;
			}
			if(w[0].equals("join")) {
				join(w[1]);
				return true;
			}
			StandinPlayer p = players.get(w[1].toLowerCase());
			if(p == null) {
				print("No player " + w[1] + " is online");
				return true;
			}
			player(p, w, line);
		} catch(RuntimeException e) {
			print("Cannot run '" + line.trim() + "': " + e);
		}
		return true;
	}

	private void join(String name) {
		if(players.containsKey(name.toLowerCase())) {
			print(name + " is already online");
			return;
		}
		StandinPlayer p = new StandinPlayer(this, name, spawn());
		players.put(name.toLowerCase(), p);
		print(name + " joined the game");
		call(new PlayerJoinEvent(p));
	}

	private Location spawn() {
		return new Location(getWorld("world"), 0.5, 4, 0.5);
	}

	/**
	 * The console lines about one player, who is w[1].
	 */
	private void player(StandinPlayer p, String[] w, String line) {
		switch(w[0]) {
		case "as":
			command(p, line.trim().substring(line.trim().indexOf('/')));
			break;
		case "quit":
			call(new PlayerQuitEvent(p));
			players.remove(w[1].toLowerCase());
			print(p.getName() + " left the game");
			break;
		case "op":
			p.op = true;
			break;
		case "perm":
			p.permissions.add(w[2].toLowerCase());
			break;
		case "gamemode":
			p.setGameMode(GameMode.valueOf(w[2].toUpperCase()));
			break;
		case "give":
			p.getInventory().addItem(new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1));
			break;
		case "hold":
			p.getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
			break;
		case "tp":
			Location at = p.getLocation();
			if(w.length == 6 || w.length == 8) at = new Location(getWorld(w[w.length - 1]), 0, 0, 0, at.getYaw(), at.getPitch());
			if(w.length >= 7) {
				at.setYaw(Float.parseFloat(w[5]));
				at.setPitch(Float.parseFloat(w[6]));
			}
			p.teleport(to(at, w));
			break;
		case "move":
			move(p, new PlayerMoveEvent(p, p.getLocation(), to(p.getLocation(), w)));
			break;
		case "pearl":
			move(p, new PlayerTeleportEvent(p, p.getLocation(), to(p.getLocation(), w), TeleportCause.ENDER_PEARL));
			break;
		case "jump":
			if(p.getAllowFlight() && !p.isFlying()) {
				PlayerToggleFlightEvent flight = new PlayerToggleFlightEvent(p, true);
				if(!call(flight)) p.setFlying(true);
			} else {
				print(p.getName() + " may not fly");
			}
			break;
		case "land":
			if(p.getFallDistance() > 3) hurt(p, p.getFallDistance() - 3, DamageCause.FALL, null);
			p.setFallDistance(0);
			p.setFlying(false);
			break;
		case "sneak":
			call(new PlayerToggleSneakEvent(p, w[2].equalsIgnoreCase("on")));
			break;
		case "drop":
			if(!call(new PlayerDropItemEvent(p))) {
				// The whole held stack goes and no item entity is spawned; a plain drop in the
				// game takes one item and leaves it on the ground.
				print(p.getName() + " dropped " + describe(p.getInventory().getItemInMainHand()));
				p.getInventory().setItem(p.getInventory().getHeldItemSlot(), null);
			}
			break;
		case "shoot":
			shoot(p, Float.parseFloat(w[2]));
			break;
		case "click":
			if(p.open == null) throw new IllegalStateException(p.getName() + " has no inventory open");
			call(new InventoryClickEvent(p.open, p, Integer.parseInt(w[2])));
			break;
		case "drink":
			drink(p);
			break;
		case "damage":
			DamageCause cause = DamageCause.ENTITY_ATTACK;
			StandinPlayer attacker = null;
			for(int i = 3; i < w.length; i++) {
				if(players.containsKey(w[i].toLowerCase())) {
					attacker = players.get(w[i].toLowerCase());
				} else {
					cause = DamageCause.valueOf(w[i].toUpperCase());
				}
			}
			hurt(p, Double.parseDouble(w[2]), cause, attacker);
			break;
		case "status":
			status(p);
			break;
		default:
			print("Unknown line: " + line.trim());
		}
	}

	/**
	 * The location with x, y and z taken from w[2], w[3] and w[4].
	 */
	private static Location to(Location at, String[] w) {
		return new Location(at.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), at.getYaw(), at.getPitch());
	}

	private void move(StandinPlayer p, PlayerMoveEvent event) {
		if(call(event)) {
			print(p.getName() + " stays at " + place(p.getLocation()));
		} else {
			p.teleport(event.getTo());
			print(p.getName() + " is at " + place(event.getTo()));
		}
	}

	private void shoot(StandinPlayer p, float force) {
		ItemStack bow = p.getInventory().getItemInMainHand();
		if(bow.getType() != Material.BOW) bow = p.getInventory().getItemInOffHand();
		if(bow.getType() != Material.BOW) throw new IllegalStateException(p.getName() + " holds no bow");
		// No arrow is needed or taken from the inventory, where the game in survival needs an
		// arrow and uses it unless the bow has Infinity.
		StandinEntity.Shot arrow = (StandinEntity.Shot) p.getWorld().spawnEntity(p.getEyeLocation(), org.bukkit.entity.EntityType.ARROW);
		arrow.setShooter(p);
		arrow.setVelocity(p.getLocation().getDirection().multiply(force * 3));
		if(call(new EntityShootBowEvent(p, bow, arrow, force))) arrow.remove();
	}

	private void drink(StandinPlayer p) {
		ItemStack potion = p.getInventory().getItemInMainHand();
		if(potion.getType() != Material.POTION && potion.getType() != Material.SPLASH_POTION) throw new IllegalStateException(p.getName() + " holds no potion");
		// Only custom effects are added; the potion's base type gives nothing here and no glass
		// bottle is left, unlike drinking in the game.
		p.effects.addAll(((PotionMeta) potion.getItemMeta()).getCustomEffects());
		potion.setAmount(potion.getAmount() - 1);
		p.getInventory().setItem(p.getInventory().getHeldItemSlot(), potion.getAmount() > 0 ? potion : null);
		print(p.getName() + " drank " + describe(potion));
	}

	/**
	 * EntityDamageEvent, or EntityDamageByEntityEvent with an attacker; unless it is cancelled,
	 * the damage comes off health, and at 0 the player dies and respawns at the world's spawn.
	 */
	private void hurt(StandinPlayer p, double amount, DamageCause cause, Entity attacker) {
		EntityDamageEvent event = attacker == null ? new EntityDamageEvent(p, cause, amount) : new EntityDamageByEntityEvent(attacker, p, cause, amount);
		if(call(event)) {
			print("Damage to " + p.getName() + " was cancelled");
			return;
		}
		p.setHealth(Math.max(0, p.getHealth() - event.getDamage()));
		print(p.getName() + " took " + fmt(event.getDamage()) + " damage, health " + fmt(p.getHealth()));
		// No PlayerDeathEvent is fired and the inventory is kept; Bukkit fires PlayerDeathEvent
		// before the respawn.
		if(p.getHealth() <= 0) {
			p.sendMessage("You died!");
			p.setHealth(20);
			p.teleport(spawn());
			call(new PlayerRespawnEvent(p));
		}
	}

	private void status(StandinPlayer p) {
		Location at = p.getLocation();
		print(p.getName() + ": " + p.getGameMode() + ", health " + fmt(p.getHealth()) + ", level " + p.getLevel() + ", in " + at.getWorld().getName() + " at "
				+ place(at) + " yaw " + fmt(at.getYaw()) + " pitch " + fmt(at.getPitch()));
		org.bukkit.util.Vector v = p.getVelocity();
		print("velocity " + fmt(v.getX()) + " " + fmt(v.getY()) + " " + fmt(v.getZ()) + ", fall distance " + fmt(p.getFallDistance()) + ", may fly "
				+ p.getAllowFlight() + ", flying " + p.isFlying());
		Inventory inventory = p.getInventory();
		for(int i = 0; i < inventory.getSize(); i++) {
			if(inventory.getItem(i) != null) print("slot " + i + ": " + describe(inventory.getItem(i)));
		}
		for(PotionEffect effect : p.getActivePotionEffects()) {
			print("effect " + effect.getType().getName() + " " + effect.getDuration() + " ticks, amplifier " + effect.getAmplifier());
		}
		StandinBoard.Obj sidebar = (StandinBoard.Obj) p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
		if(sidebar != null) {
			print("sidebar: " + ChatColor.stripColor(sidebar.getDisplayName()));
			for(Score score : sidebar.lines()) {
				print("  " + score.getScore() + ": " + ChatColor.stripColor(score.getEntry()));
			}
		}
	}

	/**
	 * Runs the scheduler tasks that are due, then moves fireballs and TNT.
	 */
	public void tick() {
		scheduler.tick(out);
		for(StandinWorld world : new ArrayList<>(worlds.values())) {
			for(StandinEntity entity : new ArrayList<>(world.entities)) {
				if(!entity.isDead()) entity.tick();
			}
		}
	}

	private void command(CommandSender sender, String text) {
		String[] parts = text.substring(1).trim().split("\\s+");
		PluginCommand command = commands.get(parts[0].toLowerCase());
		if(command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			// No permission from plugin.yml is checked and no aliases are registered; Bukkit
			// denies a command whose permission the sender lacks and also maps its aliases.
			if(!command.plugin.onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length))) {
				sender.sendMessage(command.usage.replace("<command>", parts[0]));
			}
		} catch(RuntimeException e) {
			print("Error running " + text + ": " + e);
		}
	}

	/**
	 * Fires the event and tells whether it was cancelled.
	 */
	private boolean call(Event event) {
		pluginManager.callEvent(event);
		return event.isCancelled();
	}

	void print(String line) {
		out.println("> " + line);
	}

	static String fmt(double value) {
		return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	static String place(Location at) {
		return fmt(at.getX()) + " " + fmt(at.getY()) + " " + fmt(at.getZ());
	}

	static String describe(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		String name = meta == null || meta.getDisplayName() == null ? "" : " " + ChatColor.stripColor(meta.getDisplayName());
		return item.getType() + " x" + item.getAmount() + name;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ScoreboardManager getScoreboardManager() {
		return boards;
	}

	public Collection<StandinPlayer> getOnlinePlayers() {
		return Collections.unmodifiableCollection(new ArrayList<>(players.values()));
	}

	public Player getPlayer(String name) {
		// Only an exact name, in any case, is found; Bukkit's getPlayer also matches a name by its
		// start, such as ab for abc.
		return players.get(name.toLowerCase());
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Inventory createInventory(InventoryHolder owner, InventoryType type) {
		// The type is ignored: every inventory made this way has 41 slots titled Inventory, where
		// Bukkit sizes it by type, such as 27 for a chest.
		return new StandinInventory(41, "Inventory");
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// Any size is accepted; Bukkit throws IllegalArgumentException unless it is a multiple of
		// 9 between 9 and 54.
		return new StandinInventory(size, title);
	}

	public World getWorld(String name) {
		// Names must match in case here; Bukkit finds worlds regardless of case.
		return worlds.get(name);
	}

	public File getWorldContainer() {
		return folder;
	}

	/**
	 * Loads the world of that name, with its folder in the world container, or returns it when
	 * it is loaded.
	 */
	public World createWorld(WorldCreator creator) {
		if(!worlds.containsKey(creator.name())) {
			new File(folder, creator.name()).mkdirs();
			worlds.put(creator.name(), new StandinWorld(this, creator.name()));
			print("Loaded world " + creator.name());
		}
		return worlds.get(creator.name());
	}

	public boolean unloadWorld(World world, boolean save) {
		// Any loaded world can be unloaded here; Bukkit refuses the main world and a world with
		// players in it.
		boolean unloaded = worlds.remove(world.getName(), world);
		if(unloaded) print("Unloaded world " + world.getName());
		return unloaded;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public int broadcastMessage(String message) {
		for(StandinPlayer p : players.values()) {
			p.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size();
	}

	private static final class PluginCommand extends Command {
		private final JavaPlugin plugin;
		private final String usage;

		PluginCommand(String name, JavaPlugin plugin, String usage) {
			super(name);
			this.plugin = plugin;
			this.usage = usage;
		}
	}
}
