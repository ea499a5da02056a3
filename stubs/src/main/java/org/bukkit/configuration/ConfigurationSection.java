// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);

	String getString(String path);

	boolean getBoolean(String path);

	int getInt(String path);

	double getDouble(String path);

	ConfigurationSection getConfigurationSection(String path);
}
