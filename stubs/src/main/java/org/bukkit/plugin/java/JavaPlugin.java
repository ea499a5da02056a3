// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server = Bukkit.getServer();
	private File dataFolder;
	private FileConfiguration config;

	public JavaPlugin() {
	}

	/**
	 * The hook that the loading server calls to hand the plugin its server and data folder.
	 */
	final void init(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public FileConfiguration getConfig() {
		if(config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * Copies config.yml out of the plugin when the data folder has none.
	 */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if(file.exists()) return;
		try(InputStream in = getResource("config.yml")) {
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch(IOException e) {
			throw new IllegalStateException("Cannot save " + file, e);
		}
	}

	public void reloadConfig() {
		// No defaults are taken from the jar's config.yml, so keys missing from the file read as
		// null or 0; Bukkit falls back to the jar's values.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
