/*
 * Runs a fireball bow minigame on a Bukkit server. A round starts by command or by an autostart
 * countdown, players receive kit inventories and may be split into teams, and each bow shot is
 * cancelled and replaced by fireballs whose explosion yield depends on draw force and kit.
 * Per-player state lives in maps keyed by player name, with numbers kept as decimal strings
 * (cooldown, special, extraSpecial), and team membership lives in ten name lists. Repeating
 * scheduler tasks poll this state every tick or every second to count cooldowns, hand out items
 * and end the round. Event handlers change the same state on shots, damage, item drops, moves and
 * menu clicks. onEnable must run loadConfig before schedule and createKits, because schedule
 * checks config flags and createKits copies the bow that loadConfig has named.
 */
package me.selnera.Pyroshot;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Levelled;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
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
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.util.Vector;

public class Main extends JavaPlugin implements Listener{
	/**
	 * Kit chosen for each player name. The values are literals such as "Default", "Power" or
	 * "Shep", and other methods compare them with ==. That comparison matches because equal string
	 * literals in Java are the same interned object.
	 */
	HashMap<String, String> kitMap = new HashMap<>();
	/**
	 * Inventory contents saved when a round starts or when a player joins mid-round. minigameOn
	 * and endRound write them back when the round ends.
	 */
	HashMap<String, ItemStack[]> invMap = new HashMap<>();
	/**
	 * Seconds left before a player's next special, stored as a string and parsed on every read.
	 * updateCooldown counts it down once a second and shows it as the experience level. It is set
	 * to 31 at round start, and to 10, 30, 300 or 330 after the various specials.
	 */
	HashMap<String, String> cooldown = new HashMap<>();
	/**
	 * Ability state per player: "0", "1" or "2". For Shotgun and Water it goes 2 → 0 when the
	 * cooldown reaches zero, then 0 → 1 (armed) when the player drops an item, then back to 2 when
	 * the special fires. For Sniper, onShoot reads "1" as moving and "0" as standing still.
	 */
	HashMap<String, String> special = new HashMap<>();
	/**
	 * Where each player stood when their ender pearl moved them. updateCooldown teleports Ender
	 * players back to this spot.
	 */
	HashMap<String, Location> back = new HashMap<>();
	/**
	 * Team name for each player, or "none". onPVPDamage compares two players' entries to spot
	 * teammates.
	 */
	HashMap<String, String> teamMap = new HashMap<>();
	/**
	 * "1" while a player is sneaking and "0" otherwise. The Sniper shot doubles its multiplier
	 * when this is "1".
	 */
	HashMap<String, String> extraSpecial = new HashMap<>();
	/**
	 * Game maps keyed by the integer key from the config section minigame.autoreset.world.
	 */
	HashMap<Integer, GameMap> worldMap = new HashMap<Integer, GameMap>();
	/**
	 * The shared fireball bow. loadConfig sets its meta, createKits places it in every kit, and
	 * endRound and onPlayerJoin remove it by matching this stack.
	 */
	public ItemStack bow = new ItemStack(Material.BOW); 
	public ItemStack arrow = new ItemStack(Material.ARROW);
	/**
	 * Kept as a field so onShoot can compare this lore with the lore on the bow that fired.
	 */
	public ItemMeta bowmeta = bow.getItemMeta();
	/**
	 * Nine-slot kit menu built by createInv. onClick recognises the menu by equality with this
	 * instance.
	 */
	public Inventory inv;
	/**
	 * Raid pearl given to Ender players. epearlDelivery reapplies its name and lore.
	 */
	ItemStack epearl= new ItemStack(Material.ENDER_PEARL);
	ItemMeta epearlMeta =  epearl.getItemMeta();
	/**
	 * Sword that replaces the bow while an Ender player is raiding.
	 */
	public ItemStack raidSword = new ItemStack(Material.IRON_SWORD);
	public ItemMeta raidMeta = raidSword.getItemMeta();
	/**
	 * Number of teams that still have members, recounted every tick by teamsLeft(). minigameOn
	 * ends a team round when this drops to 1 or below.
	 */
	public int teamsLeft = 3;
	
	/**
	 * Number of adventure-mode players the start command requires.
	 */
	public int minPlayers;
	/**
	 * A free-for-all round ends when the number of adventure-mode players falls to this value or
	 * below.
	 */
	public int playersLeft;
	/**
	 * Count of teams enabled in the config, recomputed by setTeams. A count of zero stops its
	 * assignment loop after one pass.
	 */
	public int totalTeamsSelected = 0;
	/**
	 * autostart begins counting once at least this many players are in adventure mode.
	 */
	public int autostartMinPlayers = 2;
	/**
	 * Countdown length in seconds that autostartCount restarts from.
	 */
	public int autostartTimer = 60;
	/**
	 * Seconds left in the running autostart countdown.
	 */
	public int autostartCount = 60;
	/**
	 * Passed to resetMaps at the end of each round.
	 */
	public int currentMap = 0;
	
	/**
	 * Yield multipliers chosen by draw force. Stage one applies below 0.2, stage two from 0.2 up
	 * to but not including 1, and stage three to a full draw of exactly 1.
	 */
	public double stageOneMult;
	public double stageTwoMult;
	public double stageThreeMult;
	
	/**
	 * When true, an adventure-mode player whose block is water is eliminated by minigameOn.
	 */
	public boolean waterLoss = true;
	/**
	 * True while a round is in progress. Most handlers and tasks do nothing while it is false.
	 */
	public boolean currentRound = false;
	public boolean enableSpawns = false;
	/**
	 * Set while the autostart countdown runs. It is cleared when the player count drops below the
	 * minimum or a round ends.
	 */
	public boolean startCountdown = false;
	/**
	 * When true, resetMaps rebuilds every registered map after a round.
	 */
	public boolean autoReset = false;
	/**
	 * When true, eliminated players and players who join mid-round are moved to the spectator
	 * spawn.
	 */
	public boolean spectators = false;
	
	/**
	 * Players who have used their double jump and not yet landed. onPlayerDamage removes a player
	 * on their next fall damage and gives the jump back.
	 */
	private List<String> dbJumpPlayers = new ArrayList<>();
	
	/**
	 * Members of each team, stored by player list name. setTeams fills these lists and updateTeams
	 * shrinks them, and a non-empty list counts as a team still in the game.
	 */
	List<String> Red = new ArrayList<>();
	List<String> Blue = new ArrayList<>();
	List<String> Black = new ArrayList<>();
	List<String> White = new ArrayList<>();
	List<String> Green = new ArrayList<>();
	List<String> Yellow = new ArrayList<>();
	List<String> Purple = new ArrayList<>();
	List<String> Orange = new ArrayList<>();
	List<String> Lime = new ArrayList<>();
	List<String> Cyan = new ArrayList<>();
	
	/**
	 * Template inventories of player size, filled by createKits. giveKits copies the contents of
	 * the chosen template over a player's inventory.
	 */
	Inventory defaultKitInv = Bukkit.createInventory(null, InventoryType.PLAYER);
	Inventory shotgunKitInv = Bukkit.createInventory(null, InventoryType.PLAYER);
	Inventory waterBombKitInv = Bukkit.createInventory(null, InventoryType.PLAYER);
	Inventory powerShotKitInv = Bukkit.createInventory(null, InventoryType.PLAYER);
	Inventory enderKitInv = Bukkit.createInventory(null, InventoryType.PLAYER);
	Inventory bufferKitInv = Bukkit.createInventory(null, InventoryType.PLAYER);
	Inventory buildKitInv = Bukkit.createInventory(null, InventoryType.PLAYER);
	Inventory sniperKitInv = Bukkit.createInventory(null, InventoryType.PLAYER);
	Inventory witchKitInv = Bukkit.createInventory(null, InventoryType.PLAYER);
    
	/**
	 * Handle on a world that can be loaded, unloaded and restored. onDisable unloads each
	 * registered map, and resetMaps unloads each one and replaces it with a new LocalGameMap for
	 * the same world name.
	 */
	public interface GameMap{
		boolean load();
		void unload();
		boolean restoreFromSource();
		boolean isLoaded();
		World getWorld();
		String getWorldName();
		
	}
	
	/**
	 * Saves the bundled config if none exists and registers this class for events. It then reads
	 * the config before scheduling tasks and building the menu and kits, because schedule checks
	 * config flags and createKits copies the bow that loadConfig has just given its name, lore and
	 * enchantment.
	 */
	public void onEnable() {
		this.saveDefaultConfig();
		getServer().getPluginManager().registerEvents(this, this);
		loadConfig();
		schedule();
		createInv();
		createKits();
	}
	
	/**
	 * Unloads every registered game map on shutdown.
	 */
	public void onDisable() {
		for(int key: worldMap.keySet()) {
			worldMap.get(key).unload();
		}
	}
	/**
	 * Switches a player to spectator mode, but only while a round runs and spectators are enabled
	 * in the config.
	 */
	public void spectate(Player p) {
		if(currentRound && spectators == true) {
			p.setGameMode(GameMode.SPECTATOR);
			// The teleport to the "spectator" spawn from sendTeamSpawn waits 5 ticks and checks
			// currentRound again, since the round can end within that delay.
			Bukkit.getScheduler().runTaskLater(this, new Runnable() {
				public void run() {
					if(currentRound) {
					p.teleport(sendTeamSpawn("spectator"));
					}
				}
			}, 5 );
			
		}
	}
	
	/**
	 * Registers a map for world key under the GameMaps folder inside the plugin's data folder,
	 * using entry as the map key. A map already stored under the same entry is replaced. For
	 * example, a config entry "2: arena" leads to autoReset("arena", 2).
	 */
	public void autoReset(String key,  int entry) {
		if(this.getDataFolder() == null) {
			tellConsole("Data Folder was Null");
			this.getDataFolder().mkdirs();
		}
		tellConsole("Key: " + key + "Entry: " + entry);
		
		File gameMapsFolder = new File(this.getDataFolder(), "GameMaps");
		GameMap map = new LocalGameMap(gameMapsFolder, key, true);
		worldMap.put(entry, map);
		
		
	}
	/**
	 * Does nothing unless auto reset is enabled. Otherwise it unloads every registered map and
	 * registers a fresh one for the same world name under the same key.
	 */
	public void resetMaps(int entry) {
		if(autoReset == false) {
			return;
		}
		for(int key: worldMap.keySet()) {
			
			tellConsole("Resetting map: " + key);
			worldMap.get(key).unload();
			// autoReset replaces the value under a key that is already in the map. That is not a
			// structural change, so doing it while iterating keySet does not throw
			// ConcurrentModificationException.
			autoReset(worldMap.get(key).getWorldName(), key);
		}
	}
	
	/**
	 * Builds the kit templates. Every kit starts as a copy of the default contents, and only
	 * Power, Buffer and Witch receive extra items afterwards. The Shotgun, Water, Ender, Builder
	 * and Sniper abilities come from event handlers rather than items.
	 */
	public void createKits() {
		
		// The bow goes in the first hotbar slot and a single arrow in slot 17 of the main
		// inventory. The arrow is needed because a bow, even one with Infinity, cannot be drawn
		// without one.
		defaultKitInv.setItem(0, bow);
		defaultKitInv.setItem(17, arrow);
		
		// These copies must follow the two setItem calls above so that each kit inherits the bow
		// and arrow. Items added further down go only into the kit they are set on.
		shotgunKitInv.setContents(defaultKitInv.getContents());
		
		waterBombKitInv.setContents(defaultKitInv.getContents());
		
		powerShotKitInv.setContents(defaultKitInv.getContents());
		
		enderKitInv.setContents(defaultKitInv.getContents());
		
		bufferKitInv.setContents(defaultKitInv.getContents());
		
		buildKitInv.setContents(defaultKitInv.getContents());
		
		sniperKitInv.setContents(defaultKitInv.getContents());
		
		witchKitInv.setContents(defaultKitInv.getContents());
		
		
		ItemStack Shield = new ItemStack(Material.SHIELD);
		// Slot 40 of a player inventory is the off-hand, so Power players start holding the shield
		// there.
		powerShotKitInv.setItem(40, Shield);
		
		ItemStack SpeedPotion = new ItemStack(Material.POTION);
		ItemStack JumpPotion = new ItemStack(Material.POTION);
		PotionMeta SpeedMeta = (PotionMeta) SpeedPotion.getItemMeta();
		PotionMeta JumpMeta = (PotionMeta) JumpPotion.getItemMeta();
		// Durations are in ticks and amplifiers count from zero. 1200 ticks is 60 seconds at 20
		// ticks per second, and amplifier 2 is level III.
		SpeedMeta.addCustomEffect(new PotionEffect(PotionEffectType.SPEED, 1200, 2), true);
		JumpMeta.addCustomEffect(new PotionEffect(PotionEffectType.JUMP, 1200, 2), true);
		SpeedMeta.setDisplayName(ChatColor.WHITE.toString() + ChatColor.BOLD + "Speed Potion");
		SpeedMeta.setColor(Color.WHITE);
		JumpMeta.setDisplayName(ChatColor.DARK_AQUA.toString() + ChatColor.BOLD + "Jumpboost Potion");
		JumpMeta.setColor(Color.AQUA);
		SpeedPotion.setItemMeta(SpeedMeta);
		JumpPotion.setItemMeta(JumpMeta);
		// Both speed slots receive the same potion stack.
		bufferKitInv.setItem(1, SpeedPotion);
		bufferKitInv.setItem(2, SpeedPotion);
		bufferKitInv.setItem(3, JumpPotion);
		
		ItemStack HealthPotion = new ItemStack(Material.SPLASH_POTION);
		ItemStack PoisonPotion = new ItemStack(Material.SPLASH_POTION);
		PotionMeta HealthMeta = (PotionMeta) HealthPotion.getItemMeta();
		PotionMeta PoisonMeta = (PotionMeta) PoisonPotion.getItemMeta();
		// The healing effect lasts 60 ticks at amplifier 1, which is level II.
		HealthMeta.addCustomEffect(new PotionEffect(PotionEffectType.HEAL, 60, 1), true);
		PoisonMeta.addCustomEffect(new PotionEffect(PotionEffectType.POISON, 1200, 2), true);
		HealthMeta.setDisplayName(ChatColor.RED.toString() + ChatColor.BOLD + "Health Potion");
		HealthMeta.setColor(Color.RED);
		PoisonMeta.setDisplayName(ChatColor.GREEN.toString() + ChatColor.BOLD + "Splash Poison");
		PoisonMeta.setColor(Color.GREEN);
		HealthPotion.setItemMeta(HealthMeta);
		PoisonPotion.setItemMeta(PoisonMeta);
		witchKitInv.setItem(2, HealthPotion);
		witchKitInv.setItem(3, HealthPotion);
		witchKitInv.setItem(4, PoisonPotion);
		
		ItemStack wand = new ItemStack(Material.STICK);
		ItemMeta wandMeta = wand.getItemMeta();
		// The true flag lets Knockback go to level 5, above its normal maximum, and lets it sit on
		// a stick.
		wandMeta.addEnchant(Enchantment.KNOCKBACK, 5, true);
		wandMeta.setDisplayName(ChatColor.DARK_PURPLE + "" +  ChatColor.MAGIC + "uheih" + ChatColor.RESET + ChatColor.DARK_PURPLE + "Wand" + ChatColor.DARK_PURPLE + "" +  ChatColor.MAGIC + "uheih");
		wand.setItemMeta(wandMeta);
		witchKitInv.setItem(1, wand);
		
		
	}
	
	/**
	 * Double jump. giveKits and updateDoubleJump allow flight, so pressing jump in mid-air raises
	 * this event. The event is cancelled and replaced with a launch along the view. Power players
	 * and players already mid-jump are left alone.
	 */
	@EventHandler
	public void setVelocity(PlayerToggleFlightEvent e) {
		Player p = e.getPlayer();
		// Creative and spectator players fly normally, and the isFlying test skips players who are
		// already in flight.
		if(getConfig().getBoolean("minigame.double-jump") == true && p.getGameMode() != GameMode.CREATIVE && p.getGameMode() != GameMode.SPECTATOR && p.isFlying() == false && !dbJumpPlayers.contains(p.getName())) {
			
				if(kitMap.get(p.getName()) == "Power") {
					return;
				}
				
			
        	// The jump is recorded before the launch so that onPlayerDamage cancels the landing's
        	// fall damage and returns flight.
        	dbJumpPlayers.add(p.getName());
        
			
			e.setCancelled(true);
			// Taking flight away prevents a second jump in the air until the landing restores it.
			p.setAllowFlight(false);
			p.setFlying(false); 
			// Velocity is the look direction times 1.5 with its Y replaced by 1. For example,
			// looking straight ahead to the north gives (0, 1, -1.5).
			p.setVelocity(e.getPlayer().getLocation().getDirection().multiply(1.5).setY(1));
			p.playSound(p.getLocation(), Sound.ENTITY_BAT_TAKEOFF, 1, -5);
			// A fall distance of 100, which updateDoubleJump also reapplies every tick, makes the
			// landing produce fall damage. onPlayerDamage uses that damage as the signal to cancel
			// it and give the jump back.
			p.setFallDistance(100);
		}
	}
	/**
	 * Stops damage between teammates when both team deathmatch and PvP are enabled in the config.
	 */
	@EventHandler
	public void onPVPDamage(EntityDamageByEntityEvent e) {
		if(getConfig().getBoolean("minigame.team-deathmatch")) {												//If Team Deathmatch is on
			if(getConfig().getBoolean("minigame.enable-pvp")) {												//If PVP is on
				if(e.getEntity() instanceof Player) {														//If the Victim is a player
					if(e.getDamager() instanceof Player) {													//If the Damager is a player
						
						// Two players count as teammates when their teamMap entries compare equal
						// with ==. Every player gets "none" on join and after a round, so two
						// unassigned players also pass this test.
						if(teamMap.get(e.getEntity().getName()) == teamMap.get(e.getDamager().getName())) {			//If the Players are on the same team									
							
							if(currentRound == false) {																	//if no current round
								// Before a round the hit is not cancelled, only reduced to zero
								// damage. During a round it is cancelled outright.
								e.setDamage(0);																			//Set their damage to 0
								return;																					//Return
							} else if(currentRound == true) {															//If current round
							e.setCancelled(true);																		//Cancel their damage
							
							
							return;																					//Return
							}
						} 
						
					}
				}
			}
		}
	}
	
	/**
	 * Handles all damage to players. It cancels fall damage for double-jumpers and during rounds,
	 * applies the Power kit's halved damage by hand, and eliminates players found dead.
	 */
	@EventHandler
	public void onPlayerDamage(EntityDamageEvent e) {
		if(e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			String selectedKit = kitMap.get(p.getName());
			// A double-jumper's first fall damage after launch is cancelled. The player then
			// leaves the jump list and regains flight, which re-arms the double jump.
			if(e.getCause() == DamageCause.FALL) {
				if(dbJumpPlayers.contains(p.getName())) {
					e.setCancelled(true);
					dbJumpPlayers.remove(p.getName());
					p.setAllowFlight(true);
	 			} 
				// During a round no fall damage applies at all, whether or not the player
				// double-jumped.
				if(currentRound == true) { 
					e.setCancelled(true);
				}
			}
			if(currentRound) {
			// The Power kit takes half damage from every cause except falling. The damage is
			// subtracted from health directly and the event is cancelled. For example, 8 damage at
			// 20 health leaves 16. 8 damage at 3 health gives -1, so instead of dying the player
			// moves to spectator and is removed from their team.
			if(selectedKit == "Power" && e.getCause() != DamageCause.FALL) {
				double updateDamage = e.getDamage();
				updateDamage = updateDamage / 2;
	         	updateDamage = p.getHealth() - updateDamage;
				if(updateDamage <= 0) {
					p.setGameMode(GameMode.SPECTATOR);
					updateTeams(p);
				}else {
				p.setHealth(updateDamage);
				}
				e.setCancelled(true);
			}
			
			// A player who is already dead is taken out of the teams and sent to spectate.
			if(p.isDead()) {
				updateTeams(p);
				spectate(p);
			}
			}
		}
	}
	
	/**
	 * Builds a new sidebar listing each enabled team with its remaining member count and gives it
	 * to every online player. setTeams and updateTeams call this whenever membership changes.
	 */
	public void createBoard() {
			ScoreboardManager m = Bukkit.getScoreboardManager();
			Scoreboard board = m.getNewScoreboard();
			// The criterion is "dummy", so scores change only when this method sets them.
			Objective obj = board.registerNewObjective("Pyroshot", "dummy", ChatColor.translateAlternateColorCodes('&', "&6&lFire&4&lball &c&lBow Minigame"));
			obj.setDisplaySlot(DisplaySlot.SIDEBAR);
			
			
			// Sidebar lines are ordered by score, highest at the top: the border at 11, the teams
			// from red at 10 down to cyan at 1, and a border at 0.
			Score score = obj.getScore(ChatColor.GOLD + "-=-=-=-=-=-=-=-=-=-=-");
			score.setScore(11);

			Score score3 = obj.getScore(ChatColor.GOLD +  "-=-=-=-=-=-=-=-=-=-=-");
			score3.setScore(0);
			
			String redTeam = "";
			String blueTeam = "";
			String blackTeam = "";
			String whiteTeam = "";
			String greenTeam = "";
			String yellowTeam = "";
			String purpleTeam = "";
			String orangeTeam = "";
			String limeTeam = "";
			String cyanTeam = "";
			
			// Counts are coloured by size: 3 or more green, exactly 2 yellow, and 0 or 1 red. A
			// red team of 2 players shows a yellow "2".
			if(Red.size() >= 3) {
				redTeam = ChatColor.GREEN + "" + Red.size();
			} else if(Red.size() == 2) {
				redTeam = ChatColor.YELLOW + "" + Red.size();
			} else if(Red.size() < 2) {
				redTeam = ChatColor.RED + "" + Red.size();
			}
			if(Blue.size() >= 3) {
				blueTeam = ChatColor.GREEN + "" + Blue.size();
			} else if(Blue.size() == 2) {
				blueTeam = ChatColor.YELLOW + "" + Blue.size();
			} else if(Blue.size() < 2) {
				blueTeam = ChatColor.RED + "" + Blue.size();
			}
			if(Black.size() >= 3) {
				blackTeam = ChatColor.GREEN + "" + Black.size();
			} else if(Black.size() == 2) {
				blackTeam = ChatColor.YELLOW + "" + Black.size();
			} else if(Black.size() < 2) {
				blackTeam = ChatColor.RED + "" + Black.size();
			}
			if(White.size() >= 3) {
				whiteTeam = ChatColor.GREEN + "" + White.size();
			} else if(White.size() == 2) {
				whiteTeam = ChatColor.YELLOW + "" + White.size();
			} else if(White.size() < 2) {
				whiteTeam = ChatColor.RED + "" + White.size();
			}
			if(Green.size() >= 3) {
				greenTeam = ChatColor.GREEN + "" + Green.size();
			} else if(Green.size() == 2) {
				greenTeam = ChatColor.YELLOW + "" + Green.size();
			} else if(Green.size() < 2) {
				greenTeam = ChatColor.RED + "" + Green.size();
			}
			if(Yellow.size() >= 3) {
				yellowTeam = ChatColor.GREEN + "" + Yellow.size();
			} else if(Yellow.size() == 2) {
				yellowTeam = ChatColor.YELLOW + "" + Yellow.size();
			} else if(Yellow.size() < 2) {
				yellowTeam = ChatColor.RED + "" + Yellow.size();
			}
			if(Purple.size() >= 3) {
				purpleTeam = ChatColor.GREEN + "" + Purple.size();
			} else if(Purple.size() == 2) {
				purpleTeam = ChatColor.YELLOW + "" + Purple.size();
			} else if(Purple.size() < 2) {
				purpleTeam = ChatColor.RED + "" + Purple.size();
			}
			if(Orange.size() >= 3) {
				orangeTeam = ChatColor.GREEN + "" + Orange.size();
			} else if(Orange.size() == 2) {
				orangeTeam = ChatColor.YELLOW + "" + Orange.size();
			} else if(Orange.size() < 2) {
				orangeTeam = ChatColor.RED + "" + Orange.size();
			}
			if(Lime.size() >= 3) {
				limeTeam = ChatColor.GREEN + "" + Lime.size();
			} else if(Lime.size() == 2) {
				limeTeam = ChatColor.YELLOW + "" + Lime.size();
			} else if(Lime.size() < 2) {
				limeTeam = ChatColor.RED + "" + Lime.size();
			}
			if(Cyan.size()>= 3) {
				cyanTeam = ChatColor.GREEN + "" + Cyan.size();
			} else if(Cyan.size() == 2) {
				cyanTeam = ChatColor.YELLOW + "" + Cyan.size();
			} else if(Cyan.size() < 2) {
				cyanTeam = ChatColor.RED + "" + Cyan.size();
			}
			
			// A team gets a line only when it is enabled in the config, even if it has members.
			if(this.getConfig().getBoolean("teams.enable.red") == true) {
			    Score red = obj.getScore(ChatColor.RED + "Red Team: " + redTeam);
			    red.setScore(10);
			}
			if(this.getConfig().getBoolean("teams.enable.blue") == true) {
		    	Score blue = obj.getScore(ChatColor.BLUE + "Blue Team: " + blueTeam);
		    	blue.setScore(9);
			}
			if(this.getConfig().getBoolean("teams.enable.black") == true) {
		    	Score black = obj.getScore(ChatColor.BLACK + "Black Team: " + blackTeam);
		    	black.setScore(8);
			}
			if(this.getConfig().getBoolean("teams.enable.white") == true) {
			   	Score white = obj.getScore(ChatColor.WHITE + "White Team: " + whiteTeam);
			   	white.setScore(7);
			}
			if(this.getConfig().getBoolean("teams.enable.green") == true) {
			    Score green = obj.getScore(ChatColor.DARK_GREEN + "Green Team: " + greenTeam);
			    green.setScore(6);
			}
			if(this.getConfig().getBoolean("teams.enable.yellow") == true) {
			    Score yellow = obj.getScore(ChatColor.YELLOW + "Yellow Team: " + yellowTeam);
			    yellow.setScore(5);
			}
			if(this.getConfig().getBoolean("teams.enable.purple") == true) {
			    Score purple = obj.getScore(ChatColor.DARK_PURPLE + "Purple Team: " + purpleTeam);
			    purple.setScore(4);
			}
			if(this.getConfig().getBoolean("teams.enable.orange") == true) {
			    Score orange = obj.getScore(ChatColor.GOLD + "Orange Team: " + orangeTeam);
			    orange.setScore(3);
			}
			if(this.getConfig().getBoolean("teams.enable.lime") == true) {
			    Score lime = obj.getScore(ChatColor.GREEN + "Lime Team: " + limeTeam);
			    lime.setScore(2);
			}
			if(this.getConfig().getBoolean("teams.enable.cyan") == true) {
			    Score cyan = obj.getScore(ChatColor.DARK_AQUA + "Cyan Team: " + cyanTeam);
			    cyan.setScore(1);
			}
			
			
			getServer().getOnlinePlayers().forEach( player ->
			{
			    for(Player players : Bukkit.getOnlinePlayers()) {
			    	players.setScoreboard(board);
			    }
			});
	}
	
	/**
	 * Reads settings from the config into fields and builds the bow and raid sword metas. Any
	 * exception in the outer block lands in the outer catch, which logs it and sets built-in
	 * defaults instead. Errors in the auto-reset block are caught separately and only logged.
	 */
	public void loadConfig(){
        try {
            bowmeta.setDisplayName(ChatColor.translateAlternateColorCodes( '&', getConfig().getString("bow-properties.name")));
            bowmeta.setUnbreakable(getConfig().getBoolean("bow-properties.unbreakable"));
            // Infinity lets the bow fire without using up the single kit arrow, and HIDE_ENCHANTS
            // keeps the enchantment off the tooltip.
            bowmeta.addEnchant(Enchantment.ARROW_INFINITE, 1, true);
            bowmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            List<String> lore = new ArrayList<String>();
            // This lore line is what onShoot compares to decide whether a bow is the fireball bow.
            lore.add(ChatColor.RED + getConfig().getString("minigame.lore-id"));
            bowmeta.setLore(lore);
            bow.setItemMeta(bowmeta);
            
            minPlayers = getConfig().getInt("minigame.minimum-players");
            playersLeft = getConfig().getInt("minigame.players-left");
            stageOneMult = getConfig().getDouble("fireball-power.level-1");
            stageTwoMult = getConfig().getDouble("fireball-power.level-2");
            stageThreeMult = getConfig().getDouble("fireball-power.level-3");
            waterLoss =getConfig().getBoolean("minigame.water-loss");
            
            enableSpawns = getConfig().getBoolean("teams.base.enable-spawns");
            autoReset = getConfig().getBoolean("minigame.autoreset.enable-reset");
            spectators = getConfig().getBoolean("teams.enable.spectators");
            autostartMinPlayers = getConfig().getInt("autostart.min-players");
            autostartTimer = getConfig().getInt("autostart.timer");
            
            raidMeta.setDisplayName(ChatColor.DARK_AQUA + "Ender Raider");
            raidMeta.setUnbreakable(true);
            raidSword.setItemMeta(raidMeta);
            
            try {
            	
            if(autoReset == true) {
            // Each key under minigame.autoreset.world must parse as an integer and maps to a world
            // name, so "1: arena" calls autoReset("arena", 1). A key that is not a number throws,
            // which ends the loop, leaves later keys unregistered and skips reading map-number.
            for(String s: this.getConfig().getConfigurationSection("minigame.autoreset.world").getKeys(false)) {
                if (s != null) {
                    	tellConsole("S is " + s);
                    	String key = this.getConfig().getString("minigame.autoreset.world."+s);
                    	tellConsole("Put " + s + " with Key " + key);
                    	autoReset(key, Integer.parseInt(s));
                    
                }
            }
            // map-number is read only when auto reset is enabled.
            currentMap = getConfig().getInt("minigame.autoreset.map-number");
            }
            } catch(Exception e) {
            	tellConsole(e.toString());
            }
        }
        catch (Exception e){
            tellConsole("Error loading config: " + e);
            tellConsole("Setting Config to default");
            // Defaults used when the config cannot be read: an Infinity bow with a fixed name and
            // lore, minimum 2 players, 1 player left to end a round, multipliers 0.3, 3 and 2.5,
            // and water loss on. Spawns, auto reset and spectators are off.
            bowmeta.setDisplayName(ChatColor.translateAlternateColorCodes( '&', "&6Fireball Bow"));
            bowmeta.setUnbreakable(true);
            bowmeta.addEnchant(Enchantment.ARROW_INFINITE, 1, true);
            bowmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            List<String> lore = new ArrayList<String>();
            lore.add(ChatColor.RED + "Can Shoot Fireballs");
            bowmeta.setLore(lore);
            bow.setItemMeta(bowmeta);
            
            minPlayers = 2;
            playersLeft = 1;
            stageOneMult = 0.3;
            stageTwoMult = 3;
            stageThreeMult = 2.5;
            waterLoss = true;
            
            enableSpawns = false;
            autostartMinPlayers = 2;
            autostartTimer = 60;
            autoReset = false;
            spectators = false;
            
            raidMeta.setDisplayName(ChatColor.DARK_AQUA + "Ender Raider");
            raidMeta.setUnbreakable(true);
            raidSword.setItemMeta(raidMeta);
        
	}
	 
}
	
	/**
	 * Builds the spawn location for a team, or for "spectator", from the world, x, y and z under
	 * teams.base.spawn-loc.<team>, with no yaw or pitch.
	 */
	public Location sendTeamSpawn(String team) {
		Location loc = new Location(getServer().getWorld(this.getConfig().getString("teams.base.spawn-loc."+team+".world")), this.getConfig().getDouble("teams.base.spawn-loc."+team+".x"), this.getConfig().getDouble("teams.base.spawn-loc."+team+".y"), this.getConfig().getDouble("teams.base.spawn-loc."+team+".z"));
		return loc;
	}
	
	/**
	 * When match-end.teleport is on, sends every online player to the configured hub location.
	 */
	public void toHub() {
		if(this.getConfig().getBoolean("match-end.teleport") == true) {
			Location loc = new Location(getServer().getWorld(this.getConfig().getString("match-end.world")), this.getConfig().getDouble("match-end.x"), this.getConfig().getDouble("match-end.y"), this.getConfig().getDouble("match-end.z"));
			for(Player players : Bukkit.getOnlinePlayers()) {
				players.teleport(loc);
			}
		}
	}
	
	/**
	 * Replaces the inventory of each adventure-mode player with their chosen kit, defaulting to
	 * "Default". Players in other game modes receive nothing. A kit name with no branch here, such
	 * as "Shep", leaves the inventory as it was.
	 */
	public void giveKits() {
		for(Player players : Bukkit.getOnlinePlayers()) {
			if(players.getGameMode().equals(GameMode.ADVENTURE) == true) {
				if(kitMap.containsKey(players.getName()) == false) {
					tellConsole(players.getName() + " was not on list, adding as Default Kit.");
					kitMap.put(players.getName(), "Default");
				}
				String selectedKit = kitMap.get(players.getName());
				// Double jump needs flight to be allowed, and Power players never get it.
				if(getConfig().getBoolean("minigame.double-jump") == true && selectedKit != "Power") {
				    players.setAllowFlight(true);
				    players.setFlying(false);
				} 
				if(selectedKit == "Default") {
					players.getInventory().setContents(defaultKitInv.getContents());
				}else if(selectedKit == "Shotgun") {
					players.getInventory().setContents(shotgunKitInv.getContents());
				} else if(selectedKit == "Water") {
					players.getInventory().setContents(waterBombKitInv.getContents());
				} else if(selectedKit == "Power") {
					players.getInventory().setContents(powerShotKitInv.getContents());
				} else if(selectedKit == "Ender") {
					players.getInventory().setContents(enderKitInv.getContents());
				} else if(selectedKit == "Buffer") {
					players.getInventory().setContents(bufferKitInv.getContents());
				} else if(selectedKit == "Builder") {
					players.getInventory().setContents(buildKitInv.getContents());
				} else if(selectedKit == "Sniper") {
					players.getInventory().setContents(sniperKitInv.getContents());
				}else if(selectedKit == "Witch") {
					players.getInventory().setContents(witchKitInv.getContents());
				} 
				
			}
		}
	}
	/**
	 * Clears all teams and randomly assigns every online player to the enabled teams in turn.
	 * Players are teleported to their team spawn when spawns are enabled, and the sidebar is
	 * redrawn at the end.
	 */
	public void setTeams() {
		List<String> onlinePlayers = new ArrayList<String>();
		Red.clear();
		Blue.clear();
		Black.clear();
		White.clear();
		Green.clear();
		Yellow.clear();
		Purple.clear();
		Orange.clear();
		Lime.clear();
		Cyan.clear();
		totalTeamsSelected = 0;
		// Counting enabled teams first lets the loop below stop when none exist.
		for(String team : new String[] {"red", "blue", "black", "white", "green", "yellow", "purple", "orange", "lime", "cyan"}) {
			if(getConfig().getBoolean("teams.enable." + team)) totalTeamsSelected++;
		}
		for(Player players : Bukkit.getOnlinePlayers()) {
			onlinePlayers.add(players.getPlayerListName());
		}
		Random rand = new Random();
	    int  nextRand = 0;
		int teamChoice = 0;
		// Round-robin assignment. Each pass takes a random remaining player and offers them to
		// team number teamChoice. A disabled team uses up the turn without taking anyone, and the
		// player stays in the pool. With no team enabled, nobody is placed and one pass ends it.
		do {
			  // Example with red and blue enabled and three players: turn 0 puts a random player
			  // in Red and turn 1 puts one in Blue. Turns 2 to 10 take nobody, then turn 0 comes
			  // round again and puts the last player in Red, giving Red 2 members and Blue 1.
			  nextRand = rand.nextInt(onlinePlayers.size());
			
			String tempName = onlinePlayers.get(nextRand);
			
			
			
			if(teamChoice == 0 && getConfig().getBoolean("teams.enable.red")) {
				
				Red.add(tempName);
				// teamMap, which onPVPDamage uses to spot teammates, is written whether or not
				// team spawns are enabled.
				if(getConfig().getBoolean("teams.base.enable-spawns") == true) {
					// Looks up the player by the list name just stored.
					Player player = Bukkit.getPlayer(tempName);
					player.teleport(sendTeamSpawn("red"));
				} 
				teamMap.put(tempName, "red");
				onlinePlayers.remove(nextRand);
				
			} else if (teamChoice == 1 && getConfig().getBoolean("teams.enable.blue")) {
				
				Blue.add(tempName);
				if(getConfig().getBoolean("teams.base.enable-spawns") == true) {
					Player player = Bukkit.getPlayer(tempName);
					player.teleport(sendTeamSpawn("blue"));
				} 
				teamMap.put(tempName, "blue");
				onlinePlayers.remove(nextRand);
			}  else if (teamChoice == 2 && getConfig().getBoolean("teams.enable.black")) {
			
				Black.add(tempName);
				if(getConfig().getBoolean("teams.base.enable-spawns") == true) {
					Player player = Bukkit.getPlayer(tempName);
					player.teleport(sendTeamSpawn("black"));
				} 
				teamMap.put(tempName, "black");
				onlinePlayers.remove(nextRand);
			} else if (teamChoice == 3 && getConfig().getBoolean("teams.enable.white")) {
			
				White.add(tempName);
				if(getConfig().getBoolean("teams.base.enable-spawns") == true) {
					Player player = Bukkit.getPlayer(tempName);
					player.teleport(sendTeamSpawn("white"));
				} 
				teamMap.put(tempName, "white");
				onlinePlayers.remove(nextRand);
			} else if (teamChoice == 4 && getConfig().getBoolean("teams.enable.green")) {
				
				Green.add(tempName);
				if(getConfig().getBoolean("teams.base.enable-spawns") == true) {
					Player player = Bukkit.getPlayer(tempName);
					player.teleport(sendTeamSpawn("green"));
				} 
				teamMap.put(tempName, "green");
				onlinePlayers.remove(nextRand);
			} else if (teamChoice == 5 && getConfig().getBoolean("teams.enable.yellow")) {
				
				Yellow.add(tempName);
				if(getConfig().getBoolean("teams.base.enable-spawns") == true) {
					Player player = Bukkit.getPlayer(tempName);
					player.teleport(sendTeamSpawn("yellow"));
				}
				teamMap.put(tempName, "yellow");
				onlinePlayers.remove(nextRand);
			} else if (teamChoice == 6 && getConfig().getBoolean("teams.enable.purple")) {
				
				Purple.add(tempName);
				if(getConfig().getBoolean("teams.base.enable-spawns") == true) {
					Player player = Bukkit.getPlayer(tempName);
					player.teleport(sendTeamSpawn("purple"));
				}
				teamMap.put(tempName, "purple");
				onlinePlayers.remove(nextRand);
			} else if (teamChoice == 7 && getConfig().getBoolean("teams.enable.orange")) {
			
				Orange.add(tempName);
				if(getConfig().getBoolean("teams.base.enable-spawns") == true) {
					Player player = Bukkit.getPlayer(tempName);
					player.teleport(sendTeamSpawn("orange"));
				}
				teamMap.put(tempName, "orange");
				onlinePlayers.remove(nextRand);
			} else if (teamChoice == 8 && getConfig().getBoolean("teams.enable.lime")) {
			
				Lime.add(tempName);
				if(getConfig().getBoolean("teams.base.enable-spawns") == true) {
					Player player = Bukkit.getPlayer(tempName);
					player.teleport(sendTeamSpawn("lime"));
				}
				teamMap.put(tempName, "lime");
				onlinePlayers.remove(nextRand);
			} else if (teamChoice == 9 && getConfig().getBoolean("teams.enable.cyan")) {
				
				Cyan.add(tempName);
				if(getConfig().getBoolean("teams.base.enable-spawns") == true) {
					Player player = Bukkit.getPlayer(tempName);
					player.teleport(sendTeamSpawn("cyan"));
				}
				teamMap.put(tempName, "cyan");
				onlinePlayers.remove(nextRand);
			}  
			// Wrap around to the first team after the last one
			if(teamChoice == 10) {
				teamChoice = -1;
			}
			teamChoice = teamChoice + 1;
			
		}
		while(onlinePlayers.size() > 0 && totalTeamsSelected > 0);
		
		
		
		createBoard();
	}
	
	/**
	 * Starts a round. It saves inventories and resets per-player counters, hands out kits when
	 * kits are enabled, builds teams in team deathmatch, then runs one minigameOn check
	 * immediately.
	 */
	public void startRound() {
		currentRound = true;
		// A value above 1 keeps the immediate minigameOn call from ending a team round on the
		// previous round's count before the repeating teamsLeft task recounts.
		teamsLeft = 3;
		for(Player players : Bukkit.getOnlinePlayers()) {
			invMap.put(players.getName(), players.getInventory().getContents());
			// Starting at 31 makes each player wait before their first special; the level shows 30
			// after the first second.
			cooldown.put(players.getName(), "31");
			// "2" means the special is not yet available. updateCooldown turns it into "0" once
			// the cooldown reaches zero.
			special.put(players.getName(), "2");
		}
		if(getConfig().getBoolean("minigame.enable-kits") == true) {
			giveKits();
		}
		
		if(getConfig().getBoolean("minigame.team-deathmatch") == true) {
			setTeams();
		}
		
		minigameOn();
		
		getServer().broadcastMessage(ChatColor.GOLD + "Starting a Round");
	}
	
	
	/**
	 * Forces the current round to end, or tells the sender that none is running.
	 */
	public void endRound(CommandSender sender) {
		if(currentRound){
			currentRound = false;
			
			for(Player players : Bukkit.getOnlinePlayers()) {
				players.getInventory().removeItem(bow);
				players.getInventory().removeItem(arrow);
				players.setGameMode(GameMode.ADVENTURE);
				// minigameOn's restore no longer runs once currentRound is false, so a forced end
				// gives back the saved inventory and clears cooldowns, effects, team and sidebar here.
				players.getInventory().setContents(invMap.get(players.getName()));
				cooldown.put(players.getName(), "0");
				players.setLevel(0);
				for(PotionEffect effect : players.getActivePotionEffects()) {
					players.removePotionEffect(effect.getType());
				}
				// Resetting the team to "none" makes onPVPDamage treat all players as teammates
				// again, when team deathmatch and PvP are on. Damage between players is then zero
				// until the next round assigns teams.
				teamMap.put(players.getName(), "none");
				players.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
	       
				
			}
			
			sender.sendMessage(ChatColor.GOLD + "Force Ended the Round");
			getServer().broadcastMessage(ChatColor.DARK_RED + "Round Forcefully ended");
			// Clearing startCountdown lets autostart begin a fresh countdown for the next round.
			startCountdown = false;
			toHub();
			// Sends everyone to the hub first, then rebuilds the maps if auto reset is on.
			resetMaps(currentMap);
		} else if(currentRound == false) {
			sender.sendMessage(ChatColor.DARK_RED + "No round is currently in progress!");
		}
	}
	
	public void help(CommandSender sender) {
		sender.sendMessage(ChatColor.GOLD + "-=-=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-");
		sender.sendMessage(ChatColor.GOLD + "          Pyroshot Command Help         ");
		sender.sendMessage(ChatColor.GOLD + "-=-=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-");
		sender.sendMessage(ChatColor.GOLD + "'/Pyroshot Start' -> Start a match");
		sender.sendMessage(ChatColor.GOLD + "'/Pyroshot Stop/End' -> Forcibly end a match");
		sender.sendMessage(ChatColor.GOLD + "'/Pyroshot Reload' -> Reloads config");
		sender.sendMessage(ChatColor.GOLD + "'/Pyroshot List' -> Lists the current teams in console");
		sender.sendMessage(ChatColor.GOLD + "'/Pyroshot Help' -> Displays this Menu");
		sender.sendMessage(ChatColor.GOLD + "'/Pyroshot Kit' -> Displays the Kit Selection GUI");
		sender.sendMessage(ChatColor.GOLD + "'/Pyroshot SetCooldown (Whole Number)' -> Sets your own special cooldown in seconds");
		sender.sendMessage(ChatColor.GOLD + "-=-=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-");
		
	}
	
	public void invalidPermission(CommandSender sender) {
		sender.sendMessage(ChatColor.DARK_RED + "Invalid Permission");
	}
	
	/**
	 * Handles /Pyroshot and its subcommands, matched case-insensitively. help and list need no
	 * permission, and the other subcommands check their own permission node before acting.
	 */
	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// Only adventure-mode players count toward the start minimum, the same count autostart
		// uses.
		int numOfPlayers = 0;  
		
		for(Player players : Bukkit.getOnlinePlayers()){ 
			if(players.getGameMode() == GameMode.ADVENTURE) {
				 numOfPlayers++; 
			}
		}
		if (label.equalsIgnoreCase("Pyroshot")) {
			// With no subcommand, the help is shown.
			if(args.length == 0) {
				help(sender);
			}
            if (args.length > 0) {
                if (args[0].equalsIgnoreCase("reload")) {
                    if (sender.hasPermission("Pyroshot.Minigame.Admin.Reload")) {
                        
                        // Reload configuration
                        reloadConfig();
                        loadConfig();
                        
                        sender.sendMessage(ChatColor.GOLD + "Reloaded Pyroshot Config.");
                    
                    } else {
                        invalidPermission(sender);
                    }          
                }
    					if (args[0].equalsIgnoreCase("start")) {
    						if (sender.hasPermission("Pyroshot.Minigame.Admin.Start")) { 
    							// The minimum comes from the config and falls back to 2 when
    							// loading fails.
    							if(numOfPlayers < minPlayers) {
    								sender.sendMessage(ChatColor.DARK_RED + "Not Enough Players Online. Minimum of 2 players. Players must be in Adventure mode");
    							} else if(currentRound == false) {
    								startRound();
    							} else if(currentRound == true) {
    								sender.sendMessage(ChatColor.DARK_RED + "A round is currently in progress!");
    							} 
    						
    			        		
    			            } else {
    			                invalidPermission(sender);
    			            }   
                		
           
         			} else if(args[0].equalsIgnoreCase("setcooldown")) {
         				if(sender.hasPermission("Pyroshot.Minigame.Admin.SetCooldown")){
         					if(sender instanceof Player) {
         				try {
         					// A missing or non-numeric second argument throws and is answered with
         					// the whole-number message. The value replaces the sender's cooldown,
         					// which updateCooldown counts down only while a round runs.
         					int cooldownInt = Integer.parseInt(args[1]);
         					cooldown.put(sender.getName(), cooldownInt + "");
         				} catch(Exception e) {
         					sender.sendMessage(ChatColor.DARK_RED +"Please only use Whole Numbers");
         				}
         					}
         		} else {
         			invalidPermission(sender);
         		}
                } else if (args[0].equalsIgnoreCase("list")) {
                  
                        // Players get the coloured team list in chat, while the console gets one
                        // line per member.
                        if (sender instanceof Player) {
                        	listTeamsPlayer(sender);
                        	
                        } else {
                        	listTeams();
                        }
                       
                } else if(args[0].equalsIgnoreCase("help")) {
                	
                	help(sender);
                	
                } else if(args[0].equalsIgnoreCase("stop") || args[0].equalsIgnoreCase("end")) {
                	if(sender.hasPermission("Pyroshot.Minigame.Admin.End")) {
                		endRound(sender);
                	} else {
                		invalidPermission(sender);
                	}  
                	
                } else if(args[0].equalsIgnoreCase("kit") || args[0].equalsIgnoreCase("special") || args[0].equalsIgnoreCase("kits")) {
                	if (sender instanceof Player) {
                		// Kits can be chosen only between rounds; during a round this subcommand
                		// does nothing.
                		if(currentRound == false) {
                		Player p  = (Player) sender;
                		try {
                		// A second argument naming the hidden kit selects "Shep" for senders who
                		// have its admin permission or match one of the listed account IDs.
                		// Without a second argument the index error is swallowed and the command
                		// goes on to open the menu.
                		if(args[1].equalsIgnoreCase("SecretMuffinShep")) {
                			if(sender.hasPermission("Pyroshot.Minigame.Admin.Kit.Secret.Muffin.Shep") || p.getUniqueId().toString().equals("00000000-0000-0000-0000-000000000001") || p.getUniqueId().toString().equals("00000000-0000-0000-0000-000000000002") || p.getUniqueId().toString().equals("00000000-0000-0000-0000-000000000003") || p.getUniqueId().toString().equals("00000000-0000-0000-0000-000000000004")) {
                				kitMap.put(sender.getName(), "Shep");
                				sender.sendMessage(ChatColor.GOLD +"The smell of Muffins fills the air.");
                				return true;
                			}
                		} } catch(Exception e) {
                		
                	}
                		// Opening the menu also needs kits enabled in the config. The choice
                		// itself is made in onClick.
                		if(sender.hasPermission("Pyroshot.Minigame.SelectKit")) {
                			if(getConfig().getBoolean("minigame.enable-kits")) {
                    		 Player player = (Player) sender;
                				player.openInventory(inv);
                				return true;
                			} else {
                			sender.sendMessage(ChatColor.DARK_RED + "This feature is disabled in the config");	
                		    }
                		} else {
                			invalidPermission(sender);
                		}
                		}
                	} else {
                		tellConsole("This command is intended to be used by a player.");
                	}
                
                }
                }
		}
		// Only the kit paths return true. Every other path returns false, which Bukkit treats as
		// incorrect usage of the command.
		return false;
    }
	/**
	 * Handles every ender pearl teleport, whatever the kit or round state. A landing in water is
	 * refused; otherwise the player enters raid mode.
	 */
	@EventHandler
    public void enderPearlThrown(PlayerTeleportEvent e) {
		if(e.getCause() != TeleportCause.ENDER_PEARL) return;
		Location tpTo = e.getTo();
		Material m = tpTo.getBlock().getType();
		// Refusing water landings keeps the pearl from dropping a player into water, which
		// eliminates them when water loss is on.
		if(m == Material.WATER) {
			e.setCancelled(true);
			return;
		}
		Player p = e.getPlayer();
		// remove takes every exactly matching stack of the raid pearl out of the inventory.
		p.getInventory().remove(epearl);
		Location tpFrom = e.getFrom();
		// The origin is kept so that updateCooldown can return the player to it.
		back.put(p.getName(), tpFrom);
		// Trace: the cooldown starts at 330. After 30 seconds it reads 300, and updateCooldown
		// sends the player back and swaps the sword for the bow. After 300 more seconds it reaches
		// 0, and epearlDelivery hands over a new pearl.
		cooldown.put(p.getName(), "330");
		p.getInventory().removeItem(bow);
		p.getInventory().addItem(raidSword);
		
		
	}
	
	/**
	 * During a round every item drop is cancelled and used instead as the trigger for a special.
	 * The Power and Builder specials fire here directly, while other kits are only armed for
	 * onShoot or onFireballImpact.
	 */
	@EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent e) {
     if(currentRound) {
    	 e.setCancelled(true);
    	 Player p = e.getPlayer();
    	 String selectedKit = kitMap.get(p.getName());
		 int cooldownInt = Integer.parseInt(cooldown.get(p.getName()));
    	 // Sniper ignores drops, since its special state tracks movement instead.
    	 if(selectedKit == "Sniper") return;
    	 int specialInt = Integer.parseInt(special.get(p.getName()));
    	 // Arming turns "0" into "1". A "2" stays until the cooldown has run out and
    	 // updateCooldown has reset it.
    	 if(specialInt == 0) {
    			special.put(p.getName(), "1");
    		}
    	 // The Power and Builder specials need a zero cooldown but ignore the special state.
    	 if (cooldownInt == 0) {
    	if(selectedKit == "Power") {
    		
    		// The TNT yield is 2.5 times the stage two multiplier, capped at 99. With the default
    		// multiplier of 3 that gives 7.5.
    		double power = 2.5 * stageTwoMult;
            if(power > 99) {
        		power = 99;
        	}
    		TNTPrimed tnt = p.getWorld().spawn(p.getLocation(), TNTPrimed.class);
    		// The TNT is thrown along the look direction at speed 2.5, with the player set as its
    		// source.
    		tnt.setVelocity(p.getLocation().getDirection().normalize().multiply(2.5));
    		tnt.setSource(p);
    		tnt.setYield((float) power);
    		// 300 seconds before the next throw.
    		cooldown.put(p.getName(), "300");
    	 }
    	if(selectedKit == "Builder") {
    		 // The do-while steps down before its first test, so the block copied is the first
    		 // non-air block from two below the feet downward. Standing on a single layer of grass
    		 // over dirt therefore copies dirt. Once the search falls below Y 1, it sets the block
    		 // it is leaving to oak wood.
    		 Location underPlayer = e.getPlayer().getLocation().clone().subtract(0,1,0);
    		 Block wallBlock = underPlayer.getBlock();
    		 do {
    			 underPlayer.subtract(0,1,0);
    			 if(underPlayer.getY() < 1) {
    	    		 wallBlock.setType(Material.OAK_WOOD);
    			 }
    			 wallBlock = underPlayer.getBlock();
    		 } while(wallBlock.getType() == Material.AIR);
    		 // The wall centre is one block along the full look direction from the eyes, so
    		 // looking up or down also moves the wall up or down.
    		 Location origin = p.getEyeLocation();
    	        Vector direction = origin.getDirection();
    	        Location centerLocation = origin.clone().add(direction);
    	        // Now, create the new Location with the same parameters as the original, but without rotation to get "yaw" vector
    	        Location rotated = origin.clone();
    	        rotated.setPitch(0);
    	        rotated.setYaw(origin.getYaw() - 90f);
    	        // Sideways direction; the wall starts one step to the side and one block down
    	        Vector rotation = rotated.getDirection();
    	        // With pitch 0 and the yaw lowered by 90 degrees, the sideways direction is the
    	        // player's horizontal left; facing south (+Z), for example, it points east (+X).
    	        Location blockLocation = centerLocation.clone().add(rotation).subtract(0, 1, 0);
    	        // Flipped, the sideways vector points right, so each row is placed left, centre,
    	        // right.
    	        rotation.multiply(-1);
    	        
    	        // Each of the 3 rows restarts at the exact X and Z of the first position, then
    	        // moves up one block. The result is a 3 by 3 wall.
    	        double initialX = blockLocation.getX();
    	        double initialZ = blockLocation.getZ();
    	        for(int y = 0; y < 3; y++) {
    	        for(int i = 0; i < 3; i++) {
    	      
    	        // set the wall blocks to the type of the ground below
    	        blockLocation.getBlock().setType(wallBlock.getType());
    	        blockLocation.add(rotation);
    	        	}
    	        blockLocation.add(0, 1, 0);
    	        blockLocation.setX(initialX);
    	        blockLocation.setZ(initialZ);
    	        
    	        }
    	        // 30 seconds before the next wall.
    	        cooldown.put(p.getName(), "30");
    	}
    	 }
     }
    }
	
	/**
	 * A player who leaves mid-round loses their kit and team entries and is removed from the team
	 * lists. This can end a team round on the next tick.
	 */
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e) {
		if(currentRound) {
				Player player = e.getPlayer();
				kitMap.remove(player.getName());
				teamMap.remove(player.getName());
				updateTeams(player);
		}
		
	}
	
	/**
	 * Every joining player starts with the Default kit, special "0" and no team.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		
		kitMap.put(player.getName(), "Default");
		special.put(player.getName(), "0");
		teamMap.put(player.getName(), "none");
		
		// Joining mid-round saves the current inventory for the end-of-round restore and, when
		// spectators are enabled, sends the player to watch.
		if(currentRound) {
			invMap.put(player.getName(), player.getInventory().getContents());
			spectate(player); 
		}
		// Outside a round the player is reset to adventure mode without the fireball bow and
		// arrow. They are sent to the hub when match-end teleport is on.
		if(currentRound == false) {
			player.setGameMode(GameMode.ADVENTURE);
			player.getInventory().removeItem(bow);
			player.getInventory().removeItem(arrow);
			if(this.getConfig().getBoolean("match-end.teleport") == true) {
				Location loc = new Location(getServer().getWorld(this.getConfig().getString("match-end.world")), this.getConfig().getDouble("match-end.x"), this.getConfig().getDouble("match-end.y"), this.getConfig().getDouble("match-end.z"));
				player.teleport(loc);
			}
		
		}
	}
	
	/**
	 * Registers the repeating tasks; delay and period are in ticks, 20 to a second. The double
	 * jump and autostart tasks are registered only if they are enabled in the config at enable
	 * time, so a later reload neither adds nor removes them.
	 */
	public void schedule() {
		// teamsLeft and minigameOn run every tick, so a round ends within a tick of its last team
		// or player going out.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this,()->teamsLeft(), 1, 1);
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this,()->minigameOn(), 1, 1);
        if(getConfig().getBoolean("minigame.double-jump") == true) {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this,()->updateDoubleJump(), 20, 1);
        }
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this,()->epearlDelivery(), 1, 1);
        // Cooldowns count in whole seconds, one step every 20 ticks.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this,()->updateCooldown(), 20, 20);
        if(getConfig().getBoolean("autostart.enable") == true) {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this,()->autostart(), 20, 20);
        }
	}
	
	
	
	/**
	 * Runs once a second between rounds and drives the automatic start countdown, showing the
	 * seconds left as each player's level.
	 */
	public void autostart() {
		if(currentRound == false) {
			  int numOfPlayers = 0;  
			
				for(Player players : Bukkit.getOnlinePlayers()){ 
					if(players.getGameMode() == GameMode.ADVENTURE) {
						 numOfPlayers++; 
					}
				}
				
			// Trace with a 60-second timer: the call that starts the countdown also reaches the
			// decrement below, so levels show 59. Each later second lowers the count by one. The
			// call that finds it at 1 starts the round, 60 calls after the countdown began.
			if(startCountdown == false && numOfPlayers >= autostartMinPlayers) {
				startCountdown = true;
				autostartCount = autostartTimer;
				tellConsole("Enough players have joined! Countdown started at " + autostartCount);
				for(Player players : Bukkit.getOnlinePlayers()){ 
					players.sendMessage(ChatColor.GOLD + "Enough players are online! Starting Countdown.");
				}
			} 
			if(startCountdown == true) {
				// Falling below the minimum stops the countdown. The next call with enough players
				// starts it again from the full timer.
				if(numOfPlayers < autostartMinPlayers) {
					for(Player players : Bukkit.getOnlinePlayers()){ 
						players.sendMessage(ChatColor.GOLD + "Player count dropped below minimum, resetting Timer...");
					}
					for(Player players : Bukkit.getOnlinePlayers()){ 
						players.setLevel(60);
					}
					startCountdown = false;
					return;
				} else if(autostartCount == 1) {
					startRound();
					return;
				}
				autostartCount = autostartCount - 1;
				for(Player players : Bukkit.getOnlinePlayers()){ 
					players.setLevel(autostartCount);
							// The reminder is sent when the count equals half the timer, for
							// example at 30 with a 60-second timer. Integer division rounds an odd
							// timer down.
							if(autostartCount == autostartTimer / 2) {
								players.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Don't forget to choose your kits! /pyroshot kits");
							}
					
				}
				if(autostartCount < 0) {
					tellConsole("Error - Countdown below 0, setting to 30");
					autostartCount = 30;
				}
			}
			
		}
	}
	
	/**
	 * Runs every tick during rounds. It gives each adventure-mode Ender player a raid pearl when
	 * they have none and their cooldown is zero, then sets a 10-second cooldown. The pearl's name
	 * and lore are applied again on each run before the checks.
	 */
	public void epearlDelivery() {
		epearlMeta.setDisplayName(ChatColor.DARK_AQUA + "Raid Pearl");
		List<String> epearlLore = new ArrayList<String>();
		epearlLore.add(ChatColor.DARK_AQUA + "Raid Pearl");
		epearlLore.add(ChatColor.DARK_AQUA + "-=-=-=-=-=-");
		epearlLore.add(ChatColor.DARK_AQUA + "Throw to enter raid mode");
		epearlLore.add(ChatColor.DARK_AQUA + "In Raid Mode, you are given");
		epearlLore.add(ChatColor.DARK_AQUA + "a sword instead of a bow.");
		epearlLore.add(ChatColor.DARK_AQUA + "Pillage the enemies before");
		epearlLore.add(ChatColor.DARK_AQUA + "automatically being teleported");
		epearlLore.add(ChatColor.DARK_AQUA + "back to where you came from.");
		epearlLore.add(ChatColor.DARK_AQUA + "-=-=-=-=-=-");
		epearlMeta.setLore(epearlLore);
		epearl.setItemMeta(epearlMeta);
		for(Player players : Bukkit.getOnlinePlayers()) {
			if(currentRound == true && players.getGameMode().equals(GameMode.ADVENTURE) == true) {
				String selectedKit = kitMap.get(players.getName());
				if(selectedKit == "Ender") {
					if(players.getInventory().contains(epearl) == false) {
						if(cooldown.containsKey(players.getName())) {
							int cooldownInt = Integer.parseInt(cooldown.get(players.getName()));
							if(cooldownInt == 0) {
								players.getInventory().addItem(epearl);
								cooldown.put(players.getName(), "10");
							}
						
						} 
						
					}
				}
			}
		}
	}
	
	/**
	 * Runs once a second. During a round it counts each player's cooldown down, shows it as their
	 * level, and acts on the values reached.
	 */
	public void updateCooldown() {
		for(Player players : Bukkit.getOnlinePlayers()) {
			if(currentRound == true && cooldown.containsKey(players.getName())) {
				int cooldownInt = Integer.parseInt(cooldown.get(players.getName()));
				if(cooldownInt != 0) { 
					cooldownInt = cooldownInt - 1;
					
					cooldown.put(players.getName(), cooldownInt + "");
					players.setLevel(cooldownInt);
					
				}
				// Reaching zero turns special "2" into "0", so the next item drop can arm a
				// Shotgun or Water special.
				if(cooldownInt == 0) {
					int specialInt = Integer.parseInt(special.get(players.getName()));
					if(specialInt == 2) {
						special.put(players.getName(), "0");
						tellConsole(players.getName() + " Special was reset");
					}
				}
				if(currentRound) {
				String selectedKit = kitMap.get(players.getName());
				if(selectedKit == "Ender") {
					// An Ender raid ends when the cooldown reads 300, 30 seconds after the pearl
					// set it to 330. The player returns to their origin, and the sword is swapped
					// back for the bow.
					if(cooldownInt == 300) {
						players.teleport(back.get(players.getName()));
						players.getInventory().removeItem(raidSword);
						players.getInventory().addItem(bow);
						
					}
				} if(selectedKit == "Shep") {
					// Shep players spawn their sheep each time the cooldown reaches zero, and the
					// reset to 10 repeats this every 10 seconds.
					if(cooldownInt == 0) {
						secretKitSpawn(players.getName());
						cooldown.put(players.getName(), "10");
					}
				}
				}
			}
		}
	}
	
	/**
	 * Runs every tick. It keeps the fall distance at 100 for players mid-jump. During a round it
	 * gives flight back to any other non-Power player who lacks it, so their double jump is ready
	 * again.
	 */
	public void updateDoubleJump() {
		for(Player player : Bukkit.getOnlinePlayers()) {
			if(dbJumpPlayers.contains(player.getName())) {
    			player.setFallDistance(100);		
			} 
			else if(currentRound == true && dbJumpPlayers.contains(player.getName()) == false) {
				if(!player.getAllowFlight()) {
					if(kitMap.get(player.getName()) != "Power") {
					tellConsole(player.getDisplayName() + " had flying disabled while not being on flying list, enabling it");
    		    	player.setAllowFlight(true);
					}
    		    }
			}
			
		}
	}
	
	/**
	 * Prefixes console messages with the coloured plugin tag.
	 */
	public void tellConsole(String message) {
		Bukkit.getConsoleSender().sendMessage("[" + ChatColor.DARK_RED + "Pyro" + ChatColor.GOLD + "shot" + ChatColor.RESET + "]" + message);
	}
	
	/**
	 * Replaces a bow shot with one or more fireballs launched from the shooter along the arrow's
	 * velocity. Their explosion yield is set by draw force, kit and the stage multipliers.
	 */
	@EventHandler
	public void onShoot(EntityShootBowEvent event) {
		// Any one of these enables fireballs: the permission, require-perm being off, a bow whose
		// lore matches the fireball bow, or a running round.
		boolean on = false;  
		if(event.getEntity() instanceof Player) {
				Player shooter = (Player) event.getEntity();
				String selectedKit = kitMap.get(shooter.getName());
	        	if(shooter.hasPermission("Pyroshot.ShootFireball")) on = true;
	        	if(this.getConfig().getBoolean("minigame.require-perm") == false) on = true;
	        	if(bowmeta.getLore().equals(event.getBow().getItemMeta().getLore())) on = true;
	        	if(currentRound == true) on = true;
	        	
	        	// A bow must be in either hand. The arrow is cancelled even when no fireball
	        	// follows below.
	        	if(on == true && (shooter.getInventory().getItemInMainHand().getType() == Material.BOW || shooter.getInventory().getItemInOffHand().getType() == Material.BOW)){
	        	//Cancel the shot arrow
	        	event.setCancelled(true);
	        	
	        	
	        	
		        	if(event.getProjectile() instanceof Arrow) {
	            Arrow arrow = (Arrow) event.getProjectile();
	            // special decides whether the Shotgun special is armed.
	            int specialInt = Integer.parseInt(special.get(shooter.getName()));
	            // An armed Shotgun fires 5 fireballs 5 ticks apart, at 0, 5, 10, 15 and 20 ticks.
	            // Each gets the full stage three yield whatever the draw force, and each then sets
	            // special "2" and a 10-second cooldown.
	            if(selectedKit == "Shotgun" && specialInt == 1) {
	            	for(int i = 0; i< 5; i++) {
	            		Bukkit.getScheduler().runTaskLater(this,new Runnable() {
	            			public void run() {
	            				double power = stageThreeMult;
	                            if(power > 99) {
	                        		power = 99;
	                        	}
	                            
	                            float accuracy = 1;
	                            // Each shot reuses the arrow's velocity with a random offset of up
	                            // to ±0.5 on each axis (half the accuracy of 1), which spreads the
	                            // volley.
	                            Vector direction = arrow.getVelocity().clone();

	                            // modify the direction
	                            Vector skew = new Vector(
	                                    Math.random() * accuracy - accuracy / 2f,
	                                    Math.random() * accuracy - accuracy / 2f,
	                                    Math.random() * accuracy - accuracy / 2f
	                            );

	                            direction.add(skew);
	                            Fireball fb = shooter.launchProjectile(Fireball.class, direction);
	                            fb.setYield((float) power);
	                            	special.put(shooter.getName(), "2");
	            					cooldown.put(shooter.getName(), "10");
	            			}
	            		}, (5 * i));
	            	}
	                
	            	// Returning here skips the single normal fireball.
	            	return;
	            } else if (selectedKit != "Power" && selectedKit != "Sniper") {
	            	
	            	// Force runs from 0 to 1, with 1 a full draw. With the default multipliers
	            	// 0.3, 3 and 2.5, force 0.1 gives yield 0.03, force 0.5 gives 1.5 and a full
	            	// draw gives 2.5. Yields above 99 are capped.
	            	if(event.getForce() >= .2 && event.getForce() != 1) {
	            		double power = event.getForce() * stageTwoMult;
	            		if(power > 99) {
	                		power = 99;
	                	}
	            		
	                    shooter.launchProjectile(Fireball.class, arrow.getVelocity()).setYield((float) power);
	            	} else if(event.getForce() == 1) {
	            		double power = event.getForce() * stageThreeMult;
	            		if(power > 99) {
	                		power = 99;
	                	}
	            		
	                    shooter.launchProjectile(Fireball.class, arrow.getVelocity()).setYield((float) power);
	            	}
	            	else {
	            		double power = event.getForce() * stageOneMult;
	            		if(power > 99) {
	                		power = 99;
	                	}
	            		
	                    shooter.launchProjectile(Fireball.class, arrow.getVelocity()).setYield((float) power);
	            	}
	            	
	            } else if(selectedKit == "Power") {
	            		
	            	if(event.getForce() >= .2 && event.getForce() != 1) {
	            		// Power shots are 1.5 times stronger: a full draw with the default stage
	            		// three multiplier of 2.5 yields 3.75.
	            		double power = event.getForce() * stageTwoMult * 1.5;
	            		if(power > 99) {
	                		power = 99;
	                	}
	            		
	                    shooter.launchProjectile(Fireball.class, arrow.getVelocity()).setYield((float) power);
	            	} else if(event.getForce() == 1) {
	            		double power = event.getForce() * stageThreeMult * 1.5;
	            		if(power > 99) {
	                		power = 99;
	                	}
	            		
	                    shooter.launchProjectile(Fireball.class, arrow.getVelocity()).setYield((float) power);
	            	}
	            	else {
	            		double power = event.getForce() * stageOneMult * 1.5;
	            		if(power > 99) {
	                		power = 99;
	                	}
	            		
	                    shooter.launchProjectile(Fireball.class, arrow.getVelocity()).setYield((float) power);
	            	}
	            	
	            } else if(selectedKit == "Sniper") {
	            	// The Sniper multiplier starts at 1.25, drops to a third while the player is
	            	// moving (about 0.42) and doubles while sneaking. A still, sneaking sniper at
	            	// full draw with the default 2.5 yields 2.5 × 1.25 × 2 = 6.25.
	            	double multiplier = 1.25;
					int extraSpecialInt;
					
					// Missing entries default to moving and not sneaking.
					if(special.get(shooter.getName()) == null) {
						special.put(shooter.getName(), "1");
					}
					
					if(extraSpecial.get(shooter.getName()) == null) {
						extraSpecial.put(shooter.getName(), "0");
					}
					
	            	
            		specialInt = Integer.parseInt(special.get(shooter.getName()));
            		extraSpecialInt = Integer.parseInt(extraSpecial.get(shooter.getName()));
            	
            		if(specialInt == 1) {
            			multiplier = (multiplier * 1/3);
            		}
            		if(extraSpecialInt == 1) {
            			multiplier = multiplier * 2;
            		} 
	            		
	            	
	            	if(event.getForce() >= .2 && event.getForce() != 1) {
	            		double power = event.getForce() * stageTwoMult * multiplier;
	            		if(power > 99) {
	                		power = 99;
	                	}
	            		
	                    // Sniper fireballs fly at twice the arrow's velocity.
	                    shooter.launchProjectile(Fireball.class, arrow.getVelocity().multiply(2)).setYield((float) power);
	            	} else if(event.getForce() == 1) {
	            		double power = event.getForce() * stageThreeMult * multiplier;
	            		if(power > 99) {
	                		power = 99;
	                	}
	            		
	                    shooter.launchProjectile(Fireball.class, arrow.getVelocity().multiply(2)).setYield((float) power);
	            	}
	            	else {
	            		
	            		double power = event.getForce() * stageOneMult * multiplier;
	            		if(power > 99) {
	                		power = 99;
	                	}
	            		
	                    shooter.launchProjectile(Fireball.class, arrow.getVelocity().multiply(2)).setYield((float) power);
	            	}
	            	
	            
	            }
	        
		        	}
	        	}
		}
	}
	
	/**
	 * Counts the team lists that still have members and stores the count in teamsLeft for
	 * minigameOn.
	 */
	public boolean teamsLeft() {
		
		int tempteamsLeft = 0;
		 if(Red.size() > 0) {
	        tempteamsLeft++;
	     }
	     if(Blue.size() > 0) {
	        tempteamsLeft++;	
	     }
	     if(Black.size() > 0) {
	        tempteamsLeft++;	
	     }
	     if(White.size() > 0) {
	        tempteamsLeft++;	
	     }
	     if(Green.size() > 0) {
	        tempteamsLeft++;	
	     }
	     if(Yellow.size() > 0) {
	        tempteamsLeft++;	
	     }
	     if(Purple.size() > 0) {
	        tempteamsLeft++;	
	     }
	     if(Orange.size() > 0) {
	        tempteamsLeft++;	
	     }
	     if(Lime.size() > 0) {
	        tempteamsLeft++;	
	     }
	     if(Cyan.size() > 0) {
	        tempteamsLeft++;	
	     }
	     
	    
	    
	    teamsLeft = tempteamsLeft;
	    	return false;
	     
	}
	
	/**
	 * Runs every tick and does nothing outside a round. It eliminates adventure-mode players
	 * standing in water when water loss is on, and ends the round and announces the winners when a
	 * win condition holds. In that same tick it restores inventories, sends players to the hub and
	 * resets maps.
	 */
	public void minigameOn() {
		String winner = "";
		int multipleWinners = 0;
		
		
		if(currentRound) {
			
			// Players still in adventure mode count as alive; eliminated players are in spectator
			// mode.
			int alive = 0;
			  for(Player players : Bukkit.getOnlinePlayers()) {
					  Material m = players.getPlayer().getLocation().getBlock().getType();
					  
					  if(players.getGameMode().equals(GameMode.ADVENTURE) == true) {
						  alive++;
					  }
						// The block checked is the one at the player's feet position.
						if(waterLoss == true) {
							if(m == Material.WATER && players.getGameMode().equals(GameMode.ADVENTURE) == true) {
							players.setGameMode(GameMode.SPECTATOR);
							updateTeams(players);
							}
						} 
							
					
			  }
			  
			  // A free-for-all round ends when the alive count falls to playersLeft or below. The
			  // winners are everyone still in adventure mode, joined with "&", as in "A & B
			  // Wins!".
			  if(alive <= playersLeft && !getConfig().getBoolean("minigame.team-deathmatch") == true) {
				currentRound = false;
				for(Player players : Bukkit.getOnlinePlayers()) {
					if(players.getGameMode() == GameMode.ADVENTURE) {
				    // multipleWinners is 1 once a name has been added, so "& " goes between names
				    // and never before the first.
				    if(multipleWinners == 1) {
					 winner = winner + "& "; 
				     multipleWinners = 0;
				    }
				 
					 winner = winner + players.getDisplayName() + " ";
					 multipleWinners = 1;
				}
			    }
				
				for(Player players : Bukkit.getOnlinePlayers()) {
					players.sendMessage(ChatColor.GREEN + "Good Game!");
					players.sendMessage(winner + ChatColor.GOLD + "Wins!");
					
					if(getConfig().getBoolean("minigame.double-jump") == true) {
						players.setAllowFlight(false);
				    	players.setFlying(false);
				    	teamMap.put(players.getName(), "none");
					} 
					dbJumpPlayers.clear();
				}
				
			
				
			}
			// Team deathmatch ends when at most one team has members, and every non-empty team is
			// named as a winner.
			if(getConfig().getBoolean("minigame.team-deathmatch") == true && teamsLeft <= 1) {
				currentRound = false;
				
				if(Red.size() > 0) {
			        winner = winner + ChatColor.DARK_RED + "Red Team ";	
			        multipleWinners = 1;
			     }
			     if(Blue.size() > 0) {
			    	 if(multipleWinners == 1) {
			    		 winner = winner + "& ";	
			    		 multipleWinners = 0;
			    	 }
					winner  = winner + ChatColor.BLUE + "Blue Team ";	
					multipleWinners = 1;
			     }
			     if(Black.size() > 0) {
			    	 if(multipleWinners == 1) {
			    		 winner = winner + "& ";	
			    		 multipleWinners = 0;
			    	 }
					winner =winner +  ChatColor.BLACK + "Black Team ";	
					multipleWinners = 1;
			     }
			     if(White.size() > 0) {
			    	 if(multipleWinners == 1) {
			    		 winner = winner + "& ";	
			    		 multipleWinners = 0;
			    	 }
					winner = winner + ChatColor.WHITE + "White Team ";	
					multipleWinners = 1;
			     }
			     if(Green.size() > 0) {
			    	 if(multipleWinners == 1) {
			    		 winner = winner + "& ";	
			    		 multipleWinners = 0;
			    	 }
					winner = winner + ChatColor.DARK_GREEN + "Green Team ";	
					multipleWinners = 1;
			     }
			     if(Yellow.size() > 0) {
			    	 if(multipleWinners == 1) {
			    		 winner = winner + "& ";	
			    		 multipleWinners = 0;
			    	 }
					winner = winner +  ChatColor.YELLOW + "Yellow Team ";	
					multipleWinners = 1;
			     }
			     if(Purple.size() > 0) {
			    	 if(multipleWinners == 1) {
			    		 winner = winner + "& ";	
			    		 multipleWinners = 0;
			    	 }
					winner = winner + ChatColor.DARK_PURPLE + "Purple Team ";	
					multipleWinners = 1;
			     }
			     if(Orange.size() > 0) {
			    	 if(multipleWinners == 1) {
			    		 winner = winner + "& ";	
			    		 multipleWinners = 0;
			    	 }
					winner = winner + ChatColor.GOLD + "Orange Team ";	
					multipleWinners = 1;
			     }
			     if(Lime.size() > 0) {
			    	 if(multipleWinners == 1) {
			    		 winner = winner + "& ";	
			    		 multipleWinners = 0;
			    	 }
					winner = winner + ChatColor.GREEN + "Lime Team ";	
					multipleWinners = 1;
			     }
			     if(Cyan.size() > 0) {
			    	 if(multipleWinners == 1) {
			    		 winner = winner + "& ";	
			    		 multipleWinners = 0;
			    	 }
					winner = winner + ChatColor.DARK_AQUA + "Cyan Team ";	
					multipleWinners = 1;
			     }
			    
				for(Player players : Bukkit.getOnlinePlayers()) {
					players.sendMessage(winner + ChatColor.GOLD + "Wins!");
					players.sendMessage(ChatColor.GREEN + "Good Game!");
					players.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
					if(getConfig().getBoolean("minigame.double-jump") == true) {
						players.setAllowFlight(false);
				    	players.setFlying(false);
				    	teamMap.put(players.getName(), "none");
				    	dbJumpPlayers.clear();
					} 
					
					for(Entity ent : players.getWorld().getEntities()) {
			            if(ent.getType().toString().toUpperCase() == "SHEEP") {
			               ent.remove();
			            }
					}
					
			
				
			}
				
			}
			// Runs only in the tick in which the round has just ended, because the whole block
			// sits inside the currentRound check. On later ticks minigameOn does nothing, which is
			// why endRound performs the same restore itself.
			if(currentRound == false) {
				for(Player players : Bukkit.getOnlinePlayers()) {
					players.setGameMode(GameMode.ADVENTURE);
					players.getInventory().clear();
					// Restores the inventory saved at round start or on a mid-round join.
					players.getInventory().setContents(invMap.get(players.getName()));
					cooldown.put(players.getName(), "0");
					players.setLevel(0);
					for(PotionEffect effect : players.getActivePotionEffects()) {
						players.removePotionEffect(effect.getType());
					}
					}
				startCountdown = false;
				toHub();
				resetMaps(currentMap);
			}
		}
	}
	
	
	/**
	 * A player who respawns during a round is out: they are removed from their team and sent to
	 * spectate.
	 */
	@EventHandler
	public void onDeath(PlayerRespawnEvent e) {
			if(currentRound == true) {
		
			Player player = e.getPlayer();
		
			
			updateTeams(player);
			spectate(player);
			
			}
		}
		
	/**
	 * Sends the team list to the sender in chat, with each non-empty team as a heading followed by
	 * its members.
	 */
	public void listTeamsPlayer(CommandSender sender) {
		// noTeams becomes true once any team is printed. If it is still false at the end, the
		// empty-teams message is sent.
		boolean noTeams = false;
		sender.sendMessage(ChatColor.DARK_RED + "Pyro" + ChatColor.GOLD + "shot" + ChatColor.YELLOW + "Teams");
		sender.sendMessage(ChatColor.GOLD + "-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-");
		if(Red.size() > 0) {
		   sender.sendMessage(ChatColor.DARK_RED + "RED");
		   sender.sendMessage(ChatColor.DARK_RED + "-=-=-=-=-=-=-=-");
		   for(int i = 0; i < Red.size(); i++) {
			   sender.sendMessage(ChatColor.DARK_RED + Red.get(i));
		   }
		   noTeams = true;
		
		} 
		if(Blue.size() > 0) {
		   sender.sendMessage(ChatColor.BLUE + "BLUE");
		   sender.sendMessage(ChatColor.BLUE + "-=-=-=-=-=-=-=-");
		   for(int i = 0; i < Blue.size(); i++) {
			   sender.sendMessage(ChatColor.BLUE + Blue.get(i));
		   }
		   noTeams = true;
		 
		} 
		if(Black.size() > 0) {
		    sender.sendMessage(ChatColor.BLACK + "BLACK");
			sender.sendMessage(ChatColor.BLACK + "-=-=-=-=-=-=-=-");
			for(int i = 0; i < Black.size(); i++) {
			   sender.sendMessage(ChatColor.BLACK + Black.get(i));
			}
			noTeams = true;
		 
		} 
		if(White.size() > 0) {
		   sender.sendMessage(ChatColor.WHITE + "WHITE");
		   sender.sendMessage(ChatColor.WHITE + "-=-=-=-=-=-=-=-");
		   for(int i = 0; i < White.size(); i++) {
			   sender.sendMessage(ChatColor.WHITE + White.get(i));
		   }
		   noTeams = true;
		
		} 
		if(Green.size() > 0) {
		   sender.sendMessage(ChatColor.DARK_GREEN + "GREEN");
		   sender.sendMessage(ChatColor.DARK_GREEN + "-=-=-=-=-=-=-=-");
		   for(int i = 0; i < Green.size(); i++) {
			   sender.sendMessage(ChatColor.DARK_GREEN + Green.get(i));
		   }
		   noTeams = true;
	
		} 
		if(Yellow.size() > 0) {
		   sender.sendMessage(ChatColor.YELLOW + "YELLOW");
		   sender.sendMessage(ChatColor.YELLOW + "-=-=-=-=-=-=-=-");
		   for(int i = 0; i < Yellow.size(); i++) {
			   sender.sendMessage(ChatColor.YELLOW + Yellow.get(i));
		   }
		   noTeams = true;
		  
	   } 
		if(Purple.size() > 0) {
		   sender.sendMessage(ChatColor.DARK_PURPLE + "PURPLE");
		   sender.sendMessage(ChatColor.DARK_PURPLE + "-=-=-=-=-=-=-=-");
		   for(int i = 0; i < Purple.size(); i++) {
			   sender.sendMessage(ChatColor.DARK_PURPLE + Purple.get(i));
		   }
		   noTeams = true;
		
		} 
		if(Orange.size() > 0) {
		   sender.sendMessage(ChatColor.GOLD + "ORANGE");
		   sender.sendMessage(ChatColor.GOLD + "-=-=-=-=-=-=-=-");
		   for(int i = 0; i < Orange.size(); i++) {
			   sender.sendMessage(ChatColor.GOLD + Orange.get(i));
		   }
		   noTeams = true;
		
		} 
		if(Lime.size() > 0) {
		    sender.sendMessage(ChatColor.GREEN + "LIME");
			sender.sendMessage(ChatColor.GREEN + "-=-=-=-=-=-=-=-");
			for(int i = 0; i < Lime.size(); i++) {
			  sender.sendMessage(ChatColor.GREEN + Lime.get(i));
			}
		    noTeams = true;
			
		} 
		if(Cyan.size() > 0) {
		   sender.sendMessage(ChatColor.DARK_AQUA + "CYAN");
		   sender.sendMessage(ChatColor.DARK_AQUA + "-=-=-=-=-=-=-=-");
		   for(int i = 0; i < Cyan.size(); i++) {
			 sender.sendMessage(ChatColor.DARK_AQUA + Cyan.get(i));
		   }
		   noTeams = true;
		
		} 
		if(noTeams == false) {
			sender.sendMessage("All Teams are Empty.");
		}
		
	}
	
	/**
	 * Same listing as listTeamsPlayer, written to the console as one line per member prefixed with
	 * the team name.
	 */
	public void listTeams() {
		boolean noTeams = false;
		if(Red.size() > 0) {
		   for(int i = 0; i < Red.size(); i++) {
			   tellConsole("RED: " + Red.get(i));
		   }
		   noTeams = true;
		
		} 
		if(Blue.size() > 0) {
		   for(int i = 0; i < Blue.size(); i++) {
			   tellConsole("BLUE: " + Blue.get(i));
		   }
		   noTeams = true;
		 
		} 
		if(Black.size() > 0) {
			for(int i = 0; i < Black.size(); i++) {
			   tellConsole( "BLACK: " + Black.get(i));
			}
			noTeams = true;
		 
		} 
		if(White.size() > 0) {
		   for(int i = 0; i < White.size(); i++) {
			   tellConsole("WHITE: " + White.get(i));
		   }
		   noTeams = true;
		
		} 
		if(Green.size() > 0) {
		   for(int i = 0; i < Green.size(); i++) {
			   tellConsole("GREEN: " + Green.get(i));
		   }
		   noTeams = true;
	
		} 
		if(Yellow.size() > 0) {
		   for(int i = 0; i < Yellow.size(); i++) {
			   tellConsole("YELLOW: " + Yellow.get(i));
		   }
		   noTeams = true;
		  
	   } 
		if(Purple.size() > 0) {
		   for(int i = 0; i < Purple.size(); i++) {
			   tellConsole( "PURPLE: " + Purple.get(i));
		   }
		   noTeams = true;
		
		} 
		if(Orange.size() > 0) {
		   for(int i = 0; i < Orange.size(); i++) {
			   tellConsole("ORANGE: "+  Orange.get(i));
		   }
		   noTeams = true;
		
		} 
		if(Lime.size() > 0) {
			for(int i = 0; i < Lime.size(); i++) {
			   tellConsole( "LIME: " + Lime.get(i));
			}
		    noTeams = true;
			
		} 
		if(Cyan.size() > 0) {
		   for(int i = 0; i < Cyan.size(); i++) {
			 tellConsole("CYAN: " + Cyan.get(i));
		   }
		   noTeams = true;
		
		} 
		if(noTeams == false) {
			tellConsole("All Teams are Empty.");
		}
		
	}
	
	/**
	 * Eliminates a player by switching them to spectator mode. In team deathmatch only, it also
	 * removes their name from every team list and redraws the sidebar.
	 */
	public void updateTeams(Player player) {
		tellConsole(player.getName() + " died");
		player.setGameMode(GameMode.SPECTATOR);
			
			// The team lists store player list names, as setTeams does, so the match is made on
			// that name.
			String dead = player.getPlayerListName();
			if(getConfig().getBoolean("minigame.team-deathmatch") == true) {
			for(int i = 0; i < Red.size(); i++) {
				if(Red.get(i).equals(dead)) {
					Red.remove(i);
					
				}
			} 
			for(int i = 0; i < Blue.size(); i++) {
				if(Blue.get(i).equals(dead)) {
					Blue.remove(i);
				}
			} 
			for(int i = 0; i < Black.size(); i++) {
				if(Black.get(i).equals(dead)) {
					Black.remove(i);
				}
			} 
			for(int i = 0; i < White.size(); i++) {
				if(White.get(i).equals(dead)) {
					White.remove(i);
				}
			} 
			for(int i = 0; i < Green.size(); i++) {
				if(Green.get(i).equals(dead)) {
					Green.remove(i);
				}
			} 
			for(int i = 0; i < Yellow.size(); i++) {
				if(Yellow.get(i).equals(dead)) {
					Yellow.remove(i);
				}
			} 
			for(int i = 0; i < Purple.size(); i++) {
				if(Purple.get(i).equals(dead)) {
					Purple.remove(i);
				}
			} 
			for(int i = 0; i < Orange.size(); i++) {
				if(Orange.get(i).equals(dead)) {
					Orange.remove(i);
				}
			} 
			for(int i = 0; i < Lime.size(); i++) {
				if(Lime.get(i).equals(dead)) {
					Lime.remove(i);
				}
			} 
			for(int i = 0; i < Cyan.size(); i++) {
				if(Cyan.get(i).equals(dead)) {
					Cyan.remove(i);
				}
			}
			
			
			createBoard();
			}
		}
		
		
	
	
	
	/**
	 * Builds the nine-slot kit menu; slots 0 to 8 are the order in which onClick maps clicks to
	 * kits. The enchantments only add a glint to the menu icons, and the kit items themselves come
	 * from createKits.
	 */
	public void createInv() {
		    inv = Bukkit.createInventory(null, 9, ChatColor.DARK_RED + "Pyro" + ChatColor.GOLD + "shot" + ChatColor.RESET + " Kits");
			
			// Default Kit
			ItemStack DefaultKit = new ItemStack(Material.BOW);
			ItemMeta DefaultMeta = DefaultKit.getItemMeta();
			List<String> DefaultLore = new ArrayList<String>();
			DefaultLore.add(ChatColor.GOLD + "Default Kit");
			DefaultLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			DefaultLore.add(ChatColor.GOLD + " + Double Jump");
			DefaultLore.add(ChatColor.GOLD + " - Nothing Special");
			DefaultLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			DefaultMeta.setLore(DefaultLore);
			DefaultMeta.setDisplayName(ChatColor.GRAY + "Default Kit");
			DefaultKit.setItemMeta(DefaultMeta);
			inv.setItem(0, DefaultKit);
			
			// Shotgun Kit
			ItemStack ShotgunKit = new ItemStack(Material.BOW);
			ItemMeta ShotgunMeta = ShotgunKit.getItemMeta();
			List<String> ShotgunLore = new ArrayList<String>();
			ShotgunLore.add(ChatColor.GOLD + "Shotgun Kit");
			ShotgunLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			ShotgunLore.add(ChatColor.GOLD + " + Double Jump");
			ShotgunLore.add(ChatColor.GOLD + " + Special - Shotgun");
			ShotgunLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			ShotgunMeta.addEnchant(Enchantment.MULTISHOT, 5, true);
			ShotgunMeta.setLore(ShotgunLore);
			ShotgunMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Shotgun Kit");
			ShotgunKit.setItemMeta(ShotgunMeta);		
			inv.setItem(1, ShotgunKit);
			
			// Water Bomb Kit
			ItemStack WaterBombKit = new ItemStack(Material.WATER_BUCKET);
			ItemMeta WaterBombMeta = WaterBombKit.getItemMeta();
			List<String> WaterBombLore = new ArrayList<String>();
			WaterBombLore.add(ChatColor.GOLD + "Water Bomb Kit");
			WaterBombLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			WaterBombLore.add(ChatColor.GOLD + " + Double Jump");
			WaterBombLore.add(ChatColor.GOLD + " + Special - Water Shot");
			WaterBombLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			WaterBombMeta.addEnchant(Enchantment.WATER_WORKER, 1, true);
			WaterBombMeta.setLore(WaterBombLore);
			WaterBombMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Water Bomb Kit");
			WaterBombKit.setItemMeta(WaterBombMeta);
			inv.setItem(2, WaterBombKit);
			
			// Power Shot Kit
			ItemStack PowerShotKit = new ItemStack(Material.TNT);
			ItemMeta PowerShotMeta = PowerShotKit.getItemMeta();
			List<String> PowerShotLore = new ArrayList<String>();
			PowerShotLore.add(ChatColor.GOLD + "Power Shot Kit");
			PowerShotLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			PowerShotLore.add(ChatColor.GOLD + " + 1x Shield");
			PowerShotLore.add(ChatColor.GOLD + " + Bonus Defense");
			PowerShotLore.add(ChatColor.GOLD + " + Bonus Power on Regular Shot");
			PowerShotLore.add(ChatColor.GOLD + " + Immune to Normal Knockback");
			PowerShotLore.add(ChatColor.GOLD + " - Melts in Fire");
			PowerShotLore.add(ChatColor.GOLD + " - No Invulnerability");
			PowerShotLore.add(ChatColor.GOLD + " - Cannot Double Jump");
			PowerShotLore.add(ChatColor.GOLD + " + Special - TNT Fling");
			PowerShotLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			PowerShotMeta.addEnchant(Enchantment.ARROW_DAMAGE, 5, true);
			PowerShotMeta.setLore(PowerShotLore);
			PowerShotMeta.setDisplayName(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Power Shot Kit");
			PowerShotKit.setItemMeta(PowerShotMeta);		
			inv.setItem(3, PowerShotKit);
			
			// Ender Kit
			
			ItemStack EPearlKit = new ItemStack(Material.ENDER_PEARL);
			ItemMeta EPearlMeta = EPearlKit.getItemMeta();
			List<String> EPearlLore = new ArrayList<String>();
			EPearlLore.add(ChatColor.GOLD + "Ender Kit");
			EPearlLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			EPearlLore.add(ChatColor.GOLD + " + Double Jump");
			EPearlLore.add(ChatColor.GOLD + " + Special - Ender Pillage");
			EPearlLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			EPearlMeta.addEnchant(Enchantment.DAMAGE_ALL, 5, true);
			EPearlMeta.setLore(EPearlLore);
			EPearlMeta.setDisplayName(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Ender Kit");
			EPearlKit.setItemMeta(EPearlMeta);
			inv.setItem(4, EPearlKit);
			
			// Buffer Kit
			
			ItemStack BufferKit = new ItemStack(Material.RABBIT_FOOT);
			ItemMeta BufferMeta = BufferKit.getItemMeta();
			List<String> BufferLore = new ArrayList<String>();
			BufferLore.add(ChatColor.GOLD + "Buffer Kit");
			BufferLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			BufferLore.add(ChatColor.GOLD + " + Double Jump");
			BufferLore.add(ChatColor.GOLD + " + 2x Speed Potion");
			BufferLore.add(ChatColor.GOLD + " + 1x Jumpboost Potion");
			BufferLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			BufferMeta.addEnchant(Enchantment.SOUL_SPEED, 3, true);
			BufferMeta.setLore(BufferLore);
			BufferMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Buffer Kit");
			BufferKit.setItemMeta(BufferMeta);
			inv.setItem(5, BufferKit);
			
			// Build Kit
			ItemStack BuildKit = new ItemStack(Material.OAK_PLANKS);
			ItemMeta BuildMeta = BuildKit.getItemMeta();
			List<String> BuildLore = new ArrayList<String>();
			BuildLore.add(ChatColor.GOLD + "Builder Kit");
			BuildLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			BuildLore.add(ChatColor.GOLD + " + Double Jump");
			BuildLore.add(ChatColor.GOLD + " + Special - Wall");
			BuildLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			BuildMeta.addEnchant(Enchantment.DIG_SPEED, 5, true);
			BuildMeta.setLore(BuildLore);
			BuildMeta.setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + "Builders Kit");
			BuildKit.setItemMeta(BuildMeta);
			inv.setItem(6, BuildKit);
			
			// Sniper Kit
			ItemStack SniperKit = new ItemStack(Material.TARGET);
			ItemMeta SniperMeta = SniperKit.getItemMeta();
			List<String> SniperLore = new ArrayList<String>();
			SniperLore.add(ChatColor.GOLD + "Sniper Kit");
			SniperLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			SniperLore.add(ChatColor.GOLD + " + Double Jump");
			SniperLore.add(ChatColor.GOLD + " + 2x Power while sneaking");
			SniperLore.add(ChatColor.GOLD + " + 1/3rd Damage while moving");
			SniperLore.add(ChatColor.GOLD + " + Faster Shots");
			SniperLore.add(ChatColor.GOLD + " + More Powerful Base Damage");
			SniperLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			SniperMeta.addEnchant(Enchantment.ARROW_DAMAGE, 2, true);
			SniperMeta.setLore(SniperLore);
			SniperMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Sniper Kit");
			SniperKit.setItemMeta(SniperMeta);
			inv.setItem(7, SniperKit);
			
			// Witch Kit
			ItemStack WitchKit = new ItemStack(Material.STICK);
			ItemMeta WitchMeta = WitchKit.getItemMeta();
			List<String> WitchLore = new ArrayList<String>();
			WitchLore.add(ChatColor.GOLD + "Witch Kit");
			WitchLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			WitchLore.add(ChatColor.GOLD + " + Double Jump");
			WitchLore.add(ChatColor.GOLD + " + 2x Healing Splash Potions");
			WitchLore.add(ChatColor.GOLD + " + 1x Poison Splash Potions");
			WitchLore.add(ChatColor.GOLD + " + 1x Knockback Wand");
			WitchLore.add(ChatColor.GOLD + "-=-=-=-=-=-=-");
			WitchMeta.addEnchant(Enchantment.KNOCKBACK, 3, true);
			WitchMeta.setLore(WitchLore);
			WitchMeta.setDisplayName(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Witch Kit");
			WitchKit.setItemMeta(WitchMeta);
			inv.setItem(8, WitchKit);
			
		}
	
	/**
	 * Turns a click in the kit menu into a kit choice. Every kit except Default needs its own
	 * permission; without it the player is told, and their current choice stays.
	 */
	@EventHandler
	public void onClick(InventoryClickEvent event) {
		
		if(!event.getInventory().equals(inv)) return;
		
		// Empty slots and items without meta or a name are ignored, and the click is not
		// cancelled.
		if(event.getCurrentItem() == null) return;
		if(event.getCurrentItem().getItemMeta() == null) return;
		if(event.getCurrentItem().getItemMeta().getDisplayName() == null) return;
		// A click in the player's own inventory below the menu finds another item at that slot.
		if(!event.getCurrentItem().equals(inv.getItem(event.getSlot()))) return;
		// Cancelling keeps the icon in the menu.
		event.setCancelled(true);
		Player p = (Player) event.getWhoClicked();
		
		if(event.getSlot() == 0) {
			kitMap.put(p.getName(), "Default");
			p.sendMessage(ChatColor.GRAY + "Default Kit " + ChatColor.GOLD + ChatColor.BOLD + "Selected");
		} else if(event.getSlot() == 1) {
			if(p.hasPermission("Pyroshot.Minigame.Kits.Shotgun")) {
				kitMap.put(p.getName(), "Shotgun");
				p.sendMessage(ChatColor.RED +  ""+ ChatColor.BOLD + "Shotgun Kit " + ChatColor.GOLD + ChatColor.BOLD + "Selected");
			} else {
				p.sendMessage(ChatColor.DARK_RED + ""+ ChatColor.BOLD + "Invalid permission for: " + ChatColor.RED + "" + ChatColor.BOLD + "Shotgun Kit");
			}
		} else if(event.getSlot() == 2) {
			if(p.hasPermission("Pyroshot.Minigame.Kits.WaterBomber")) {
				kitMap.put(p.getName(), "Water");
				p.sendMessage(ChatColor.BLUE +  ""+ ChatColor.BOLD + "Water Bomber Kit " + ChatColor.GOLD + ChatColor.BOLD + "Selected");
			} else {
				p.sendMessage(ChatColor.DARK_RED + ""+ ChatColor.BOLD + "Invalid permission for: " + ChatColor.BLUE + "" + ChatColor.BOLD + "Water Bomber Kit");
			}
		} else if(event.getSlot() == 3) {
			if(p.hasPermission("Pyroshot.Minigame.Kits.PowerShot")) {
				kitMap.put(p.getName(), "Power");
				p.sendMessage(ChatColor.DARK_RED +  ""+ ChatColor.BOLD + "Power Kit " + ChatColor.GOLD + ChatColor.BOLD + "Selected");
			} else {
				p.sendMessage(ChatColor.DARK_RED + ""+ ChatColor.BOLD + "Invalid permission for: " + ChatColor.DARK_RED + "" + ChatColor.BOLD + "Power Kit ");
			}
		} else if(event.getSlot() == 4) {
			if(p.hasPermission("Pyroshot.Minigame.Kits.Ender")) {
				kitMap.put(p.getName(), "Ender");
				p.sendMessage(ChatColor.DARK_AQUA +  ""+ ChatColor.BOLD + "Ender Kit " + ChatColor.GOLD + ChatColor.BOLD + "Selected");
			} else {
				p.sendMessage(ChatColor.DARK_RED + ""+ ChatColor.BOLD + "Invalid permission for: " + ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Ender Kit");
			}
		} else if(event.getSlot() == 5) {
			if(p.hasPermission("Pyroshot.Minigame.Kits.Buffer")) {
				kitMap.put(p.getName(), "Buffer");
				p.sendMessage(ChatColor.GREEN +  ""+ ChatColor.BOLD + "Buffer Kit " + ChatColor.GOLD + ChatColor.BOLD + "Selected");
			} else {
				p.sendMessage(ChatColor.DARK_RED + ""+ ChatColor.BOLD + "Invalid permission for: " + ChatColor.GREEN + "" + ChatColor.BOLD + "Buffer Kit ");
			}
		} else if(event.getSlot() == 6) {
			if(p.hasPermission("Pyroshot.Minigame.Kits.Builder")) {
				kitMap.put(p.getName(), "Builder");
				p.sendMessage(ChatColor.YELLOW +  ""+ ChatColor.BOLD + "Builder Kit " + ChatColor.GOLD + ChatColor.BOLD + "Selected");
			} else {
				p.sendMessage(ChatColor.DARK_RED + ""+ ChatColor.BOLD + "Invalid permission for: " + ChatColor.YELLOW + "" + ChatColor.BOLD + "Builder Kit");
			}
		} else if(event.getSlot() == 7) {
			if(p.hasPermission("Pyroshot.Minigame.Kits.Sniper")) {
				kitMap.put(p.getName(), "Sniper");
				p.sendMessage(ChatColor.WHITE +  ""+ ChatColor.BOLD + "Sniper Kit " + ChatColor.GOLD + ChatColor.BOLD + "Selected");
			} else {
				p.sendMessage(ChatColor.DARK_RED + ""+ ChatColor.BOLD + "Invalid permission for: " + ChatColor.WHITE + "" + ChatColor.BOLD + "Sniper Kit");
			}
		} else if(event.getSlot() == 8) {
			if(p.hasPermission("Pyroshot.Minigame.Kits.Witch")) {
				kitMap.put(p.getName(), "Witch");
				p.sendMessage(ChatColor.DARK_PURPLE +  ""+ ChatColor.BOLD + "Witch Kit " + ChatColor.GOLD + ChatColor.BOLD + "Selected");
			} else {
				p.sendMessage(ChatColor.DARK_RED + ""+ ChatColor.BOLD + "Invalid permission for: " + ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Witch Kit");
			}	
		}
		
		
	}
	
	/**
	 * Handles explosions of fireballs shot by players. Only the Water kit acts on them, turning an
	 * armed shot's impact into a ball of water.
	 */
	@EventHandler
	public void onFireballImpact(EntityExplodeEvent e) {
		if(e.getEntity() instanceof Fireball){
			Fireball shot = (Fireball) e.getEntity();
			if(!(shot.getShooter() instanceof Player)) return;
			Player p = (Player) shot.getShooter();
			// Shooters with no cooldown entry are ignored.
			if(!cooldown.containsKey(p.getName())) return;
			int cooldownInt = Integer.parseInt(cooldown.get(p.getName()));
			if(cooldownInt == 0) {
				String selectedKit = kitMap.get(p.getName());
				if(selectedKit == "Water") {
					int specialInt = Integer.parseInt(special.get(p.getName()));
					// The special must be armed by an item drop and the cooldown must be zero;
					// then the impact fills a sphere of radius 3 with water.
					if(specialInt == 1) {
					 
					Location loc = e.getLocation();
					int radius = 3;
					ArrayList<Block> blocks = new ArrayList<>();
	 
					// Scans the 7 × 7 × 7 cube of block positions around the impact and keeps
					// those within 3 blocks of the exact impact point.
					for(int x = loc.getBlockX() - radius; x <= loc.getBlockX() + radius; x++) {
						for(int y = loc.getBlockY() - radius; y <= loc.getBlockY() + radius; y++) {
							for(int z = loc.getBlockZ() - radius; z <= loc.getBlockZ() + radius; z++) {
								Location l = new Location(loc.getWorld(), x, y, z);
								if(l.distance(loc) <= radius) {
									blocks.add(l.getBlock());
								}
							}
						}
					}
	 
					// With water loss on, any adventure-mode player whose block becomes water here
					// is eliminated on the next minigameOn tick.
					for(Block b : blocks) {
						b.setType(Material.WATER);
		                Levelled water = (Levelled) b.getBlockData();
		                water.setLevel(8);
	                    b.setBlockData(water);
	                    
					}
					// 300 seconds before the next water shot.
					special.put(p.getName(), "2");
					cooldown.put(p.getName(), "300");
					}
				}
			}
		}
	}
	
	/**
	 * Spawns one sheep at the spawn of each enabled team, coloured to match and named after the
	 * given player. Nothing spawns unless team spawns are enabled. updateCooldown calls this every
	 * 10 seconds for Shep players.
	 */
	public void secretKitSpawn(String player) {
		String team = " ";
		if(getConfig().getBoolean("teams.enable.red") == true && getConfig().getBoolean("teams.base.enable-spawns") == true) {
			team = "red";
			 Sheep Shep = (Sheep) this.getServer().getWorld(this.getConfig().getString("teams.base.spawn-loc."+team+".world")).spawnEntity(sendTeamSpawn(team), EntityType.SHEEP);
	         Shep.setColor(DyeColor.RED);
	         Shep.setCustomName(player + "'s Muffin Shep");
		}
		if(getConfig().getBoolean("teams.enable.blue") == true && getConfig().getBoolean("teams.base.enable-spawns") == true) {
			team = "blue";
			 Sheep Shep = (Sheep) this.getServer().getWorld(this.getConfig().getString("teams.base.spawn-loc."+team+".world")).spawnEntity(sendTeamSpawn(team), EntityType.SHEEP);
	         Shep.setColor(DyeColor.BLUE);
	         Shep.setCustomName(player + "'s Muffin Shep");
		}
		if(getConfig().getBoolean("teams.enable.black") == true && getConfig().getBoolean("teams.base.enable-spawns") == true) {
			team = "black";
			 Sheep Shep = (Sheep) this.getServer().getWorld(this.getConfig().getString("teams.base.spawn-loc."+team+".world")).spawnEntity(sendTeamSpawn(team), EntityType.SHEEP);
	         Shep.setColor(DyeColor.BLACK);
	         Shep.setCustomName(player + "'s Muffin Shep");
		}
		if(getConfig().getBoolean("teams.enable.white") == true && getConfig().getBoolean("teams.base.enable-spawns") == true) {
			team = "white";
			 Sheep Shep = (Sheep) this.getServer().getWorld(this.getConfig().getString("teams.base.spawn-loc."+team+".world")).spawnEntity(sendTeamSpawn(team), EntityType.SHEEP);
	         Shep.setColor(DyeColor.WHITE);
	         Shep.setCustomName(player + "'s Muffin Shep");
		}
		if(getConfig().getBoolean("teams.enable.green") == true && getConfig().getBoolean("teams.base.enable-spawns") == true) {
			team = "green";
			 Sheep Shep = (Sheep) this.getServer().getWorld(this.getConfig().getString("teams.base.spawn-loc."+team+".world")).spawnEntity(sendTeamSpawn(team), EntityType.SHEEP);
	         Shep.setColor(DyeColor.GREEN);
	         Shep.setCustomName(player + "'s Muffin Shep");
		}
		if(getConfig().getBoolean("teams.enable.yellow") == true && getConfig().getBoolean("teams.base.enable-spawns") == true) {
			team = "yellow";
			 Sheep Shep = (Sheep) this.getServer().getWorld(this.getConfig().getString("teams.base.spawn-loc."+team+".world")).spawnEntity(sendTeamSpawn(team), EntityType.SHEEP);
			 Shep.setCustomName(player + "'s Muffin Shep");
	         Shep.setColor(DyeColor.YELLOW);
		}
		if(getConfig().getBoolean("teams.enable.purple") == true && getConfig().getBoolean("teams.base.enable-spawns") == true) {
			team = "purple";
			 Sheep Shep = (Sheep) this.getServer().getWorld(this.getConfig().getString("teams.base.spawn-loc."+team+".world")).spawnEntity(sendTeamSpawn(team), EntityType.SHEEP);
	         Shep.setColor(DyeColor.PURPLE);
	         Shep.setCustomName(player + "'s Muffin Shep");
		}
		if(getConfig().getBoolean("teams.enable.orange") == true && getConfig().getBoolean("teams.base.enable-spawns") == true) {
			team = "orange";
			 Sheep Shep = (Sheep) this.getServer().getWorld(this.getConfig().getString("teams.base.spawn-loc."+team+".world")).spawnEntity(sendTeamSpawn(team), EntityType.SHEEP);
	         Shep.setColor(DyeColor.ORANGE);
	         Shep.setCustomName(player + "'s Muffin Shep");
		}
		if(getConfig().getBoolean("teams.enable.lime") == true && getConfig().getBoolean("teams.base.enable-spawns") == true) {
			team = "lime";
			
			 Sheep Shep = (Sheep) this.getServer().getWorld(this.getConfig().getString("teams.base.spawn-loc."+team+".world")).spawnEntity(sendTeamSpawn(team), EntityType.SHEEP);
	         Shep.setColor(DyeColor.LIME);
	         Shep.setCustomName(player + "'s Muffin Shep");
		}
		if(getConfig().getBoolean("teams.enable.cyan") == true && getConfig().getBoolean("teams.base.enable-spawns") == true) {
			team = "cyan";
			
			 Sheep Shep = (Sheep) this.getServer().getWorld(this.getConfig().getString("teams.base.spawn-loc."+team+".world")).spawnEntity(sendTeamSpawn(team), EntityType.SHEEP);
	         Shep.setColor(DyeColor.CYAN);
	         Shep.setCustomName(player + "'s Muffin Shep");
		}
	}
	
	
	/**
	 * Tracks whether a Sniper is moving during a round. Each move sets special to "1" and
	 * schedules a check 20 ticks later.
	 */
	@EventHandler
	public void playerMoveEvent(PlayerMoveEvent e) {
		if(currentRound == false) return;
		Player p = e.getPlayer();
		String selectedKit = kitMap.get(p.getName());
		if(selectedKit != "Sniper") return;
		// "1" makes onShoot cut the Sniper's multiplier to a third.
		special.put(p.getName(), "1");
		
		// A second later, mark the sniper as stationary if they have not moved since
		Bukkit.getScheduler().runTaskLater(this, new Runnable() {
			
			@Override
			public void run() {
				// Both locations are rebuilt without yaw and pitch. Turning the head alone
				// therefore counts as standing still once the second has passed, while any change
				// of position keeps the sniper marked as moving. A sniper who left meanwhile is skipped.
				if(Bukkit.getPlayer(p.getName()) == null) return;
				Location loc = e.getTo();
				@SuppressWarnings("deprecation")
				Location loc2 =Bukkit.getPlayer(p.getName()).getLocation();
				Location locTo = new Location(loc2.getWorld(),loc2.getX(),loc2.getY(),loc2.getZ());
				Location locFrom = new Location(loc.getWorld(),loc.getX(),loc.getY(),loc.getZ());
				if(locTo.equals(locFrom) == true) {
					special.put(p.getName(), "0");
				}
			}
		}, 20);
		
	}
	
	/**
	 * Keeps extraSpecial in step with sneaking for every player at all times, although only the
	 * Sniper shot reads it.
	 */
	@EventHandler
	public void playerSneakEvent(PlayerToggleSneakEvent e) {
		Player p = e.getPlayer();
		if(e.isSneaking() == true) {
			extraSpecial.put(p.getName(), "1");
		} if(e.isSneaking() == false) {
			extraSpecial.put(p.getName(), "0");
		}
	}
	

}
