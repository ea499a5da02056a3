/*
 * Tests whole rounds: damage rules, how free-for-all and team rounds end, autostart, joins and
 * quits during a round, the secret kit's sheep, and the map reset. Most tests write their own
 * config through Harness replacements. With team spawns on, red starts at x 10.5 and blue at x
 * -9.5, which team uses to sort players.
 */
package me.selnera.Pyroshot;

import static me.selnera.Pyroshot.Harness.count;
import static me.selnera.Pyroshot.Harness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RoundTest {
	/**
	 * Pairs that turn both team-deathmatch and enable-spawns on. The spawns are what let team tell
	 * the teams apart by x.
	 */
	private static final String[] TEAM_SPAWNS = {"team-deathmatch: false", "team-deathmatch: true", "enable-spawns: false", "enable-spawns: true"};

	@TempDir
	File dir;

	/**
	 * The players at the red team's spawn (x 10.5) or, with red false, at the blue one's.
	 */
	private static List<String> team(boolean red, String... names) {
		// A player whose x is above 0 counts as red. This holds only while everyone still stands
		// at the spawn they were sent to at start.
		return Stream.of(names).filter(n -> player(n).getLocation().getX() > 0 == red).collect(Collectors.toList());
	}

	@Test
	void damageRulesSpareTeammatesFallsAndPowerPlayers() throws Exception {
		Harness h = new Harness(dir, TEAM_SPAWNS);
		h.run("join Bob", "join Alice", "join Carl", "op Carl", "as Carl /pyroshot kit", "click Carl 3", "/pyroshot start");
		List<String> red = team(true, "Bob", "Alice", "Carl");
		String blue = team(false, "Bob", "Alice", "Carl").get(0);
		// victim is the first red player other than Carl, and mate is the other red player, so
		// this needs red to hold two of the three players. A teammate's hit on victim is then
		// cancelled.
		String victim = red.get(0).equals("Carl") ? red.get(1) : red.get(0);
		String mate = red.get(0).equals(victim) ? red.get(1) : red.get(0);
		assertTrue(h.run("damage " + victim + " 4 " + mate).contains("Damage to " + victim + " was cancelled"));
		assertEquals(20, player(victim).getHealth());
		h.run("damage " + blue + " 4 " + victim);
		// A blue player other than Carl takes the full 4, down to 16. Carl's Power Shot kit halves
		// damage, to 18 here, and 6 becomes 3 below.
		assertEquals(blue.equals("Carl") ? 18 : 16, player(blue).getHealth());
		assertTrue(h.run("damage Bob 5 FALL").contains("Damage to Bob was cancelled"));
		double carl = player("Carl").getHealth();
		h.run("damage Carl 6");
		assertEquals(carl - 3, player("Carl").getHealth());
		// Forty damage is lethal at 20 health, and the death puts Carl in spectator.
		h.run("damage Carl 40");
		assertEquals(GameMode.SPECTATOR, player("Carl").getGameMode());
		// A second server in a subfolder has team-deathmatch but no spawns. player now reads this
		// server through Bukkit's static server, which the new Harness set, and there Bob's hit on
		// Alice lands in full.
		Harness noSpawns = new Harness(new File(dir, "no-spawns"), "team-deathmatch: false", "team-deathmatch: true");
		noSpawns.run("join Bob", "join Alice", "/pyroshot start", "damage Alice 4 Bob");
		assertEquals(16, player("Alice").getHealth());
	}

	@Test
	void freeForAllEndsWithTheLastPlayerAndRestoresEveryone() throws Exception {
		Harness h = new Harness(dir, "double-jump: true", "double-jump: false", "teleport: false", "teleport: true");
		// Dave joins during the round, and Bob drinks the Buffer item for its one effect. Alice is
		// eliminated by standing in the water block set at her position.
		h.run("join Bob", "join Alice", "give Alice STICK", "op Bob", "as Bob /pyroshot kit", "click Bob 5", "/pyroshot start", "join Dave", "hold Bob 1", "drink Bob",
				"tick 20", "tp Alice 5.5 4 0.5", "setblock 5 4 0 WATER", "tick");
		assertEquals(GameMode.SPECTATOR, player("Alice").getGameMode());
		assertEquals(1, player("Bob").getActivePotionEffects().size());
		// The round ends on the tick after the last rival fell, not on the same tick, and the end
		// restores everyone, Dave and the eliminated Alice included.
		String end = h.run("tick");
		assertTrue(end.contains("[Alice] Good Game!") && end.contains("[Alice] Bob Wins!") && !end.contains("threw"));
		assertEquals(GameMode.ADVENTURE, player("Alice").getGameMode());
		assertEquals(GameMode.ADVENTURE, player("Dave").getGameMode());
		assertEquals(0.5, player("Alice").getLocation().getX());
		assertEquals(Material.STICK, player("Alice").getInventory().getItem(0).getType());
		assertNull(player("Bob").getInventory().getItem(0));
		assertEquals(0, player("Bob").getActivePotionEffects().size());
		assertEquals(0, player("Bob").getLevel());
	}

	@Test
	void teamDeathmatchSendsTeamsToSpawnsAndTheLastTeamWins() throws Exception {
		Harness h = new Harness(dir, TEAM_SPAWNS);
		h.run("join Bob", "join Alice", "/pyroshot start");
		String blue = team(false, "Bob", "Alice").get(0);
		assertEquals(1, team(true, "Bob", "Alice").size());
		assertEquals(-9.5, player(blue).getLocation().getX());
		String status = h.run("status Bob");
		assertTrue(status.contains("> sidebar: Fireball Bow Minigame"));
		// The sidebar keeps red on score 10 and blue on 9, each with its count of players still
		// alive.
		assertTrue(status.contains(">   10: Red Team: 1") && status.contains(">   9: Blue Team: 1"));
		h.run("damage " + blue + " 40");
		assertTrue(h.run("status Bob").contains(">   9: Blue Team: 0"));
		assertTrue(h.run("tick").contains("[Bob] Red Team Wins!"));
		assertFalse(h.run("status Bob").contains("sidebar"));
		// With both teams disabled, start must not hang; the round starts and ends with Good Game
		// on the first tick. The preemptive timeout makes a hang fail the test.
		Harness noTeams = new Harness(new File(dir, "no-teams"), "team-deathmatch: false", "team-deathmatch: true", "red: true", "red: false", "blue: true", "blue: false");
		String start = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> noTeams.run("join Bob", "join Alice", "/pyroshot start", "tick"));
		assertTrue(start.contains("[Bob] Starting a Round") && start.contains("[Bob] Good Game!"));
	}

	@Test
	void autostartCountsDownResetsAndStartsTheRound() throws Exception {
		Harness h = new Harness(dir, "autostart:\n  enable: false", "autostart:\n  enable: true", "timer: 60", "timer: 10");
		assertTrue(h.run("join Bob", "join Alice", "tick 40").contains("[Bob] Enough players are online! Starting Countdown."));
		// After 40 ticks the level reads 8, two seconds off the timer of 10. After Alice quits,
		// the reset shows 60.
		assertEquals(8, player("Bob").getLevel());
		assertTrue(h.run("quit Alice", "tick 20").contains("[Bob] Player count dropped below minimum, resetting Timer..."));
		assertEquals(60, player("Bob").getLevel());
		assertFalse(h.run("join Alice", "tick 99").contains("Don't forget"));
		// Once Alice is back, the kit reminder comes on exactly the 100th tick and the round
		// starts on the 200th.
		assertTrue(h.run("tick").contains("[Bob] Don't forget to choose your kits! /pyroshot kits"));
		assertFalse(h.run("tick 80").contains("Starting a Round"));
		assertTrue(h.run("tick 20").contains("[Bob] Starting a Round"));
	}

	@Test
	void joinQuitAndRespawnFollowTheRound() throws Exception {
		Harness h = new Harness(dir, "team-deathmatch: false", "team-deathmatch: true", "spectators: false", "spectators: true",
				"spectator:\n        world: world\n        x: 0.5", "spectator:\n        world: world\n        x: 7.5");
		// Rejoining puts a survival player back in adventure. Dave, joining during the round,
		// becomes a spectator and is moved to the spectator point at x 7.5 on the fifth tick, not
		// the fourth.
		h.run("join Bob", "gamemode Bob survival", "quit Bob", "join Bob");
		assertEquals(GameMode.ADVENTURE, player("Bob").getGameMode());
		h.run("join Alice", "join Carl", "/pyroshot start", "join Dave");
		assertEquals(GameMode.SPECTATOR, player("Dave").getGameMode());
		h.run("tick 4");
		assertEquals(0.5, player("Dave").getLocation().getX());
		h.run("tick");
		assertEquals(7.5, player("Dave").getLocation().getX());
		assertTrue(h.run("/pyroshot list").contains("Carl"));
		h.run("quit Carl");
		// Quitting and dying both take a player out of the team list.
		assertFalse(h.run("/pyroshot list").contains("Carl"));
		h.run("damage Alice 40");
		assertEquals(GameMode.SPECTATOR, player("Alice").getGameMode());
		assertFalse(h.run("/pyroshot list").contains("Alice"));
	}

	@Test
	void secretKitSpawnsTeamSheepUntilTheRoundEnds() throws Exception {
		Harness h = new Harness(dir, TEAM_SPAWNS);
		h.run("join Bob", "join Alice", "op Bob", "as Bob /pyroshot kit SecretMuffinShep", "/pyroshot start", "as Bob /pyroshot setcooldown 0", "tick 20");
		String sheep = h.run("entities");
		// One sheep per team spawn appears 20 ticks in, two more come 200 ticks later, and all are
		// gone on the tick the round ends.
		assertEquals(1, count(sheep, "> SHEEP Bob's Muffin Shep RED in world at 10.5 4 0.5"));
		assertEquals(1, count(sheep, "> SHEEP Bob's Muffin Shep BLUE in world at -9.5 4 0.5"));
		assertEquals(2, count(h.run("tick 199", "entities"), "> SHEEP"));
		assertEquals(4, count(h.run("tick", "entities"), "> SHEEP"));
		h.run("damage " + team(false, "Bob", "Alice").get(0) + " 40", "tick");
		assertEquals(0, count(h.run("entities"), "> SHEEP"));
	}

	@Test
	void mapIsCopiedAtStartRestoredAfterARoundAndDeletedAtStop() throws Exception {
		File map = new File(dir, "plugins/Pyroshot/GameMaps/arena");
		new File(map, "region").mkdirs();
		Files.writeString(new File(map, "level.dat").toPath(), "level");
		// The saved map has a uid.dat so that the test can check that the copy leaves it out while
		// the saved folder keeps it.
		Files.writeString(new File(map, "uid.dat").toPath(), "uid");
		Harness h = new Harness(dir, "enable-reset: false", "enable-reset: true");
		assertNotNull(Bukkit.getWorld("arena"));
		// The copy lies directly in the test folder, which serves as the world container here.
		assertTrue(new File(dir, "arena/level.dat").exists() && new File(dir, "arena/region").isDirectory());
		assertFalse(new File(dir, "arena/uid.dat").exists());
		h.run("join Bob", "join Alice", "/pyroshot start", "setblock 1 4 1 TNT arena", "tp Alice 5.5 4 0.5", "setblock 5 4 0 WATER", "tick");
		assertEquals(Material.TNT, Bukkit.getWorld("arena").getBlockAt(1, 4, 1).getType());
		assertTrue(h.run("tick").contains("Bob Wins!"));
		// The TNT placed during the round is gone once the round ends, so the arena was restored
		// from the saved folder.
		assertEquals(Material.AIR, Bukkit.getWorld("arena").getBlockAt(1, 4, 1).getType());
		h.run("stop");
		assertNull(Bukkit.getWorld("arena"));
		// stop unloads the arena and deletes its copy, while the saved folder stays.
		assertFalse(new File(dir, "arena").exists());
		assertTrue(new File(map, "uid.dat").exists());
	}

	@Test
	void aMapWithNoFolderLoadsNothingAndThePluginStillStarts() throws Exception {
		Harness h = new Harness(dir, "enable-reset: false", "enable-reset: true");
		// enable-reset is on but no GameMaps/arena folder exists, so load returns false and no
		// world is made. The plugin still answers commands.
		assertNull(Bukkit.getWorld("arena"));
		assertTrue(h.run("/pyroshot").contains("Pyroshot Command Help"));
	}

	@Test
	void enderPearlIntoWaterIsCancelled() throws Exception {
		Harness h = new Harness(dir);
		h.run("join Bob", "setblock 5 4 5 WATER");
		// A pearl that lands in the water block is cancelled and leaves Bob at the spawn. One that
		// lands on dry ground moves him.
		assertTrue(h.run("pearl Bob 5.5 4 5.5").contains("> Bob stays at 0.5 4 0.5"));
		assertTrue(h.run("pearl Bob 3.5 4 3.5").contains("> Bob is at 3.5 4 3.5"));
	}
}
