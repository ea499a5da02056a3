/*
 * Drives one plugin test. The constructor can write an edited config and then starts a
 * StandinServer on the folder, with all its output captured in a single byte buffer. run clears
 * that buffer before its lines, so each call returns only what those lines printed. round, count
 * and player are shortcuts built on this that the tests share.
 */
package me.selnera.Pyroshot;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import standin.StandinServer;

/**
 * A stand-in server on a folder that loads the plugin from its plugin.yml, as at start, and is
 * driven by console lines.
 */
final class Harness {
	final StandinServer server;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	/**
	 * Writes the default config.yml with each (text, replacement) pair applied, unless none are
	 * given, then starts the server.
	 */
	Harness(File folder, String... replacements) throws Exception {
		if(replacements.length > 0) {
			String config = new String(Main.class.getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
			// Replacements come in (text, replacement) pairs, so an odd count throws on the
			// missing partner. String.replace changes every occurrence, and text that is not found
			// is left as it is without an error.
			for(int i = 0; i < replacements.length; i += 2) {
				config = config.replace(replacements[i], replacements[i + 1]);
			}
			writeConfig(folder, config);
		}
		// The stream flushes on every write and encodes UTF-8, which is the charset run decodes
		// with.
		server = new StandinServer(folder, new PrintStream(bytes, true, StandardCharsets.UTF_8));
		server.start();
	}

	static void writeConfig(File folder, String config) throws Exception {
		File file = new File(folder, "plugins/Pyroshot/config.yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), config);
	}

	/**
	 * Runs the console lines and returns what they printed.
	 */
	String run(String... lines) {
		bytes.reset();
		for(String line : lines) {
			server.run(line);
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Bob and Alice join as ops, pick the kits in these menu slots, and a round starts.
	 */
	String round(int bobKit, int aliceKit) {
		// Both players are ops, so a click on any kit slot succeeds whatever per-kit permissions
		// exist.
		return run("join Bob", "join Alice", "op Bob", "op Alice", "as Bob /pyroshot kit", "click Bob " + bobKit, "as Alice /pyroshot kit",
				"click Alice " + aliceKit, "/pyroshot start");
	}

	/**
	 * The number of output lines that contain the text.
	 */
	static long count(String output, String text) {
		return output.lines().filter(line -> line.contains(text)).count();
	}

	static Player player(String name) {
		return Bukkit.getPlayer(name);
	}
}
