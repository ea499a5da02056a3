// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	/**
	 * Reads a YAML file. A missing or unreadable file gives an empty configuration, and the
	 * error is printed.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try(Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			Object parsed = new Yaml().load(reader);
			if(parsed instanceof Map) {
				config.values = withStringKeys((Map<?, ?>) parsed);
			}
		} catch(IOException | RuntimeException e) {
			// Printed even for a missing file, which Bukkit passes over silently; Bukkit logs
			// other failures.
			System.out.println("> Cannot load " + file + ": " + e);
		}
		return config;
	}
}
