// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	File getDataFolder();

	FileConfiguration getConfig();

	Server getServer();

	void onEnable();

	void onDisable();
}
