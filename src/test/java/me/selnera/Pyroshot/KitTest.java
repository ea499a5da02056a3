/*
 * Tests what each kit does during a round. Kits are picked by menu slot (1 Shotgun, 2 Water Bomb,
 * 3 Power Shot, 4 Ender, 6 Builders, 7 Sniper). The special is fired with drop after setcooldown 0
 * and 20 ticks. Results are read from the printed explosions and entities and from blocks, levels,
 * positions and velocities.
 */
package me.selnera.Pyroshot;

import static me.selnera.Pyroshot.Harness.count;
import static me.selnera.Pyroshot.Harness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KitTest {
	@TempDir
	File dir;

	@Test
	void fireballYieldsFollowTheForceBandsAndTheKit() throws Exception {
		Harness h = new Harness(dir);
		h.run("join Bob", "give Bob BOW", "tp Bob 0.5 4 0.5 0 90");
		// Without Pyroshot.ShootFireball the bow shoots a plain arrow, and nothing explodes.
		String plain = h.run("shoot Bob 1", "tick 2", "entities");
		assertFalse(plain.contains("explosion"));
		assertTrue(plain.contains("> ARROW ARROW"));
		assertTrue(h.run("perm Bob Pyroshot.ShootFireball", "shoot Bob 1", "tick 2").contains("yield 2.5 by Bob"));
		h.run("join Alice", "join Carl", "op Alice", "op Carl", "as Alice /pyroshot kit", "click Alice 3", "as Carl /pyroshot kit", "click Carl 7",
				"/pyroshot start", "tp Alice 0.5 4 0.5 0 90", "tp Carl 0.5 4 0.5 0 90");
		// Bob has no kit, so his yields show the force bands alone: 0.03, 1.5 and 2.5 for forces
		// 0.1, 0.5 and 1. Alice's Power Shot yields are 1.5 times these (0.045, 2.25, 3.75), and
		// Carl's Sniper shot at force 1 gives 2.5 × 1.25 = 3.125.
		String shots = h.run("shoot Bob 0.1", "shoot Bob 0.5", "shoot Bob 1", "shoot Alice 0.1", "shoot Alice 0.5", "shoot Alice 1", "shoot Carl 1", "tick 10");
		for(String yield : new String[] {"0.03 by Bob", "1.5 by Bob", "2.5 by Bob", "0.045 by Alice", "2.25 by Alice", "3.75 by Alice", "3.125 by Carl"}) {
			assertTrue(shots.contains("yield " + yield), yield);
		}
		// The shots that follow trace Carl's factor. Sneaking gives 0.075 = 0.03 × 2.5, and moving
		// one block gives 2.0833 ≈ 2.5 × 5/6. Twenty ticks after he stops sneaking, a 0.5 shot is
		// back to 1.5 × 1.25 = 1.875.
		assertTrue(h.run("sneak Carl on", "shoot Carl 0.1", "tick 10").contains("yield 0.075 by Carl"));
		assertTrue(h.run("move Carl 1.5 4 0.5", "shoot Carl 1", "tick 10").contains("yield 2.0833 by Carl"));
		assertTrue(h.run("tick 20", "sneak Carl off", "shoot Carl 0.5", "tick 10").contains("yield 1.875 by Carl"));
	}

	@Test
	void shotgunFiresFiveFireballsOverTwentyTicks() throws Exception {
		Harness h = new Harness(dir);
		h.round(1, 0);
		h.run("tp Bob 0.5 4 0.5 0 90", "as Bob /pyroshot setcooldown 0", "tick 20", "drop Bob", "shoot Bob 1");
		// One fireball leaves on the first tick and four more within the next 20. A later plain
		// shot gives a single fireball, so the five-fireball volley comes only from the drop.
		assertEquals(1, count(h.run("tick"), "yield 2.5 by Bob"));
		assertEquals(4, count(h.run("tick 20"), "yield 2.5 by Bob"));
		h.run("tick 20");
		assertEquals(9, player("Bob").getLevel());
		assertEquals(1, count(h.run("shoot Bob 1", "tick 21"), "yield 2.5 by Bob"));
	}

	@Test
	void waterBombFillsTheBlocksAroundTheExplosion() throws Exception {
		Harness h = new Harness(dir);
		h.round(2, 0);
		String shot = h.run("tp Bob 0.5 4 0.5 0 30", "as Bob /pyroshot setcooldown 0", "tick 20", "drop Bob", "shoot Bob 1", "tick 2");
		// The 30-degree pitch sends the fireball along +z, and it explodes in block (0, 3, 3). The
		// water reaches x 3 but not x 4, and y 6 but not y 7, in the z 4 layer.
		assertTrue(shot.contains("explosion FIREBALL in world at 0.5 3.62 3.9641 yield 2.5 by Bob"));
		World world = Bukkit.getWorld("world");
		for(int[] at : new int[][] {{0, 3, 4}, {3, 3, 4}, {0, 6, 4}, {0, 1, 4}}) {
			assertEquals(Material.WATER, world.getBlockAt(at[0], at[1], at[2]).getType());
		}
		assertEquals(Material.GRASS_BLOCK, world.getBlockAt(4, 3, 4).getType());
		assertEquals(Material.AIR, world.getBlockAt(0, 7, 4).getType());
		h.run("tick 20");
		assertEquals(299, player("Bob").getLevel());
	}

	@Test
	void tntFlingSpawnsTntCreditedToThePlayer() throws Exception {
		Harness h = new Harness(dir);
		h.round(3, 0);
		h.run("as Bob /pyroshot setcooldown 0", "tick 20");
		assertTrue(h.run("drop Bob", "entities").contains("> PRIMED_TNT"));
		h.run("tick 20");
		assertEquals(299, player("Bob").getLevel());
		// The TNT explodes 80 ticks after the drop at z 200.5, far down +z from the spawn. Its
		// yield is 7.5, and it is credited to Bob.
		assertTrue(h.run("tick 60").contains("explosion PRIMED_TNT in world at 0.5 4 200.5 yield 7.5 by Bob"));
	}

	@Test
	void builderWallStandsOneBlockAhead() throws Exception {
		Harness h = new Harness(dir);
		h.round(6, 0);
		h.run("as Bob /pyroshot setcooldown 0", "tick 20", "drop Bob");
		World world = Bukkit.getWorld("world");
		for(int y = 4; y <= 6; y++) {
			for(int x = -1; x <= 1; x++) {
				// The wall is three wide (x -1 to 1) and three high (y 4 to 6) at z 1. The spawn
				// column at z 0 stays air.
				assertEquals(Material.GRASS_BLOCK, world.getBlockAt(x, y, 1).getType(), x + " " + y);
				assertEquals(Material.AIR, world.getBlockAt(x, y, 0).getType());
			}
		}
		assertEquals(Material.AIR, world.getBlockAt(0, 7, 1).getType());
		h.run("tick 20");
		assertEquals(29, player("Bob").getLevel());
	}

	@Test
	void enderRaidSwapsTheBowAndReturnsThePlayer() throws Exception {
		Harness h = new Harness(dir);
		h.round(4, 0);
		h.run("as Bob /pyroshot setcooldown 0", "tick");
		assertEquals(Material.ENDER_PEARL, player("Bob").getInventory().getItem(1).getType());
		h.run("pearl Bob 20.5 4 20.5");
		assertEquals(20.5, player("Bob").getLocation().getX());
		assertEquals(Material.IRON_SWORD, player("Bob").getInventory().getItem(0).getType());
		assertFalse(player("Bob").getInventory().contains(new ItemStack(Material.ENDER_PEARL)));
		// Bob is still at the pearl's landing after 580 ticks and is back at the start with his
		// bow after 600, so the raid lasts 30 seconds.
		h.run("tick 580");
		assertEquals(20.5, player("Bob").getLocation().getX());
		h.run("tick 20");
		assertEquals(0.5, player("Bob").getLocation().getX());
		assertEquals(Material.BOW, player("Bob").getInventory().getItem(0).getType());
		assertFalse(Arrays.stream(player("Bob").getInventory().getContents()).anyMatch(item -> item != null && item.getType() == Material.IRON_SWORD));
	}

	@Test
	void doubleJumpLaunchesAndTheLandingIsFree() throws Exception {
		Harness h = new Harness(dir);
		h.round(0, 3);
		// Bob's jump gives velocity y 1 and z 1.5, and the landing costs no health and lets him
		// fly again. Alice's Power Shot kit may not double jump.
		h.run("tick 5", "jump Bob");
		assertEquals(1, player("Bob").getVelocity().getY());
		assertEquals(1.5, player("Bob").getVelocity().getZ());
		h.run("land Bob");
		assertEquals(20, player("Bob").getHealth());
		assertTrue(player("Bob").getAllowFlight());
		assertTrue(h.run("jump Alice").contains("Alice may not fly"));
		assertFalse(player("Alice").getAllowFlight());
		assertEquals(GameMode.ADVENTURE, player("Alice").getGameMode());
	}
}
