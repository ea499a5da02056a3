/*
 * Tests the /pyroshot subcommands end to end. Each test builds a Harness on a fresh temporary
 * folder and drives joins, permissions, kit menu clicks, ticks and commands as console lines. It
 * then checks the printed output and the players' state. Harness.run returns only what its own
 * lines printed, so each contains check sees a single batch of output.
 */
package me.selnera.Pyroshot;

import static me.selnera.Pyroshot.Harness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
	@TempDir
	File dir;

	@Test
	void enableWritesTheDefaultConfigAndHelpIsShown() throws Exception {
		Harness h = new Harness(dir);
		// With no replacements, Harness writes no config. The file compared here is therefore the
		// one the plugin wrote on enable, and it must match the bundled resource byte for byte.
		assertEquals(new String(Main.class.getResourceAsStream("/config.yml").readAllBytes()),
				Files.readString(new File(dir, "plugins/Pyroshot/config.yml").toPath()));
		// Each output line starts with its receiver in brackets, so this help went to the console,
		// and the one below went to Bob.
		assertTrue(h.run("/pyroshot").contains("[console]           Pyroshot Command Help"));
		String help = h.run("join Bob", "as Bob /pyroshot help");
		assertTrue(help.contains("[Bob]           Pyroshot Command Help"));
		assertTrue(help.contains("SetCooldown (Whole Number)' -> Sets your own special cooldown in seconds"));
	}

	@Test
	void reloadReadsTheChangedConfigAndFallsBackWhenTheBowNameIsMissing() throws Exception {
		Harness h = new Harness(dir);
		File config = new File(dir, "plugins/Pyroshot/config.yml");
		String text = Files.readString(config.toPath());
		Files.writeString(config.toPath(), text.replace("level-2: 3", "level-2: 4"));
		String shot = "shoot Bob 0.5";
		// Bob is made op so that the reload is allowed and his shot fires a fireball; KitTest
		// shows that a shot without Pyroshot.ShootFireball gives only an arrow. Raising level-2
		// from 3 to 4 moves the 0.5-force yield from 1.5 to 2.
		assertTrue(h.run("join Bob", "op Bob", "give Bob BOW", "tp Bob 0.5 4 0.5 0 90", "as Bob /pyroshot reload").contains("Reloaded Pyroshot Config."));
		assertTrue(h.run(shot, "tick 2").contains("yield 2 by Bob"));
		// Removing the bow's name line makes the config fail to load. The plugin then falls back
		// to the whole default config, so level-2 returns to 3 and the same shot yields 1.5 again.
		Files.writeString(config.toPath(), text.replace("level-2: 3", "level-2: 4").replace("  name: '&6Fireball Bow'\n", ""));
		String reload = h.run("/pyroshot reload");
		assertTrue(reload.contains("[console] [Pyroshot]Error loading config"));
		assertTrue(reload.contains("[console] [Pyroshot]Setting Config to default"));
		assertTrue(h.run(shot, "tick 2").contains("yield 1.5 by Bob"));
	}

	@Test
	void startGivesKitsShowsTheCooldownAndBroadcasts() throws Exception {
		Harness h = new Harness(dir);
		String start = h.run("join Bob", "join Alice", "/pyroshot start");
		assertTrue(start.contains("[Bob] Starting a Round") && start.contains("[console] Starting a Round"));
		ItemStack bow = player("Alice").getInventory().getItem(0);
		assertEquals(Material.BOW, bow.getType());
		assertEquals("Fireball Bow", ChatColor.stripColor(bow.getItemMeta().getDisplayName()));
		assertEquals(Material.ARROW, player("Alice").getInventory().getItem(17).getType());
		// After 19 ticks the level is still 0, and on the 20th tick it becomes 30, so the cooldown
		// display first updates one second into the round.
		h.run("tick 19");
		assertEquals(0, player("Bob").getLevel());
		h.run("tick");
		assertEquals(30, player("Bob").getLevel());
	}

	@Test
	void endTakesTheBowAndPutsEveryoneInAdventure() throws Exception {
		Harness h = new Harness(dir);
		// Alice holds her own stick before the round, Bob picks kit slot 5 (Buffer) and drinks its
		// item, and Alice turns spectator. The end must undo items, effects, levels and game modes
		// without touching that stick.
		h.run("join Bob", "join Alice", "give Alice STICK", "op Bob", "as Bob /pyroshot kit", "click Bob 5", "/pyroshot start", "hold Bob 1", "drink Bob",
				"tick 20", "gamemode Alice spectator");
		String end = h.run("/pyroshot end");
		assertTrue(end.contains("[console] Force Ended the Round") && end.contains("[Bob] Round Forcefully ended"));
		assertEquals(GameMode.ADVENTURE, player("Alice").getGameMode());
		assertFalse(player("Bob").getInventory().contains(new ItemStack(Material.ARROW)));
		// Bob's kit items in slots 0 and 2 are gone while Alice's stick stays, so the end takes
		// away kit items rather than clearing whole inventories.
		assertEquals(null, player("Bob").getInventory().getItem(0));
		assertEquals(null, player("Bob").getInventory().getItem(2));
		assertEquals(Material.STICK, player("Alice").getInventory().getItem(0).getType());
		assertEquals(0, player("Bob").getActivePotionEffects().size());
		assertEquals(0, player("Bob").getLevel());
	}

	@Test
	void setcooldownSetsTheSendersOwnCooldown() throws Exception {
		Harness h = new Harness(dir);
		// After one 20-tick update, Bob's level shows 4, one below the 5 he set. Alice keeps the
		// 30 that every player shows after start, so setcooldown changes only the sender.
		h.run("join Bob", "join Alice", "op Bob", "/pyroshot start", "as Bob /pyroshot setcooldown 5", "tick 20");
		assertEquals(4, player("Bob").getLevel());
		assertEquals(30, player("Alice").getLevel());
	}

	@Test
	void listShowsTheTeamsToPlayersAndConsole() throws Exception {
		Harness h = new Harness(dir, "team-deathmatch: false", "team-deathmatch: true");
		assertTrue(h.run("/pyroshot list").contains("[console] [Pyroshot]All Teams are Empty."));
		h.run("join Bob", "join Alice", "/pyroshot start");
		String console = h.run("/pyroshot list");
		assertTrue(console.contains("[Pyroshot]RED: ") && console.contains("[Pyroshot]BLUE: "));
		String player = h.run("as Bob /pyroshot list");
		// A player gets each team name and each member on a line of its own. The console gets one
		// [Pyroshot] line per team.
		assertTrue(player.contains("[Bob] RED\n") && player.contains("[Bob] BLUE\n") && player.contains("[Bob] Alice\n"));
	}

	@Test
	void kitMenuOpensAndClicksPickKits() throws Exception {
		Harness h = new Harness(dir);
		String menu = h.run("join Bob", "join Alice", "as Bob /pyroshot kit");
		for(String kit : new String[] {"Default", "Shotgun", "Water Bomb", "Power Shot", "Ender", "Buffer", "Builders", "Sniper", "Witch"}) {
			assertTrue(menu.contains(kit + " Kit"), kit);
		}
		// Bob has no permissions yet, so slots 3 and 7 are refused. Granting only
		// Pyroshot.Minigame.Kits.PowerShot then unlocks slot 3, whose kit the messages call Power.
		assertTrue(h.run("click Bob 3").contains("[Bob] Invalid permission for: Power Kit"));
		assertTrue(h.run("click Bob 7").contains("[Bob] Invalid permission for: Sniper Kit"));
		assertTrue(h.run("perm Bob Pyroshot.Minigame.Kits.PowerShot", "click Bob 3").contains("[Bob] Power Kit Selected"));
		// A non-op gets no Muffins line, so the secret kit name works only for an op.
		assertFalse(h.run("as Alice /pyroshot kit SecretMuffinShep").contains("Muffins"));
		assertTrue(h.run("op Alice", "as Alice /pyroshot kit SecretMuffinShep").contains("[Alice] The smell of Muffins fills the air."));
		h.run("/pyroshot start");
		// Slot 40 is the off-hand, where Bob's Power kit puts a shield. Alice's slot 0 stays
		// empty, so the secret kit gives no bow.
		assertEquals(Material.SHIELD, player("Bob").getInventory().getItem(40).getType());
		assertEquals(null, player("Alice").getInventory().getItem(0));
	}

	@Test
	void commandsRefuseWhatTheyMayNotDo() throws Exception {
		Harness h = new Harness(dir);
		h.run("join Bob");
		for(String command : new String[] {"start", "end", "reload", "setcooldown 5"}) {
			assertTrue(h.run("as Bob /pyroshot " + command).contains("[Bob] Invalid Permission"), command);
		}
		// One player is too few to start. With Alice in survival it is still refused, and it
		// succeeds only once she is in adventure, so only adventure players count.
		assertTrue(h.run("/pyroshot start").contains("Not Enough Players Online"));
		assertTrue(h.run("/pyroshot end").contains("[console] No round is currently in progress!"));
		assertTrue(h.run("/pyroshot kit").contains("[console] [Pyroshot]This command is intended to be used by a player."));
		h.run("op Bob", "join Alice", "gamemode Alice survival");
		assertTrue(h.run("/pyroshot start").contains("Not Enough Players Online"));
		h.run("gamemode Alice adventure", "/pyroshot start");
		assertTrue(h.run("/pyroshot start").contains("A round is currently in progress!"));
		// A missing argument and a non-number get the same whole-number message.
		assertTrue(h.run("as Bob /pyroshot setcooldown").contains("[Bob] Please only use Whole Numbers"));
		assertTrue(h.run("as Bob /pyroshot setcooldown five").contains("[Bob] Please only use Whole Numbers"));
		// This runs while the round started above is still going.
		assertFalse(h.run("as Bob /pyroshot kit").contains("opened"));
	}

	@Test
	void kitMenuIsRefusedWhenKitsAreDisabled() throws Exception {
		Harness h = new Harness(dir, "enable-kits: true", "enable-kits: false");
		assertTrue(h.run("join Bob", "as Bob /pyroshot kit").contains("[Bob] This feature is disabled in the config"));
	}
}
