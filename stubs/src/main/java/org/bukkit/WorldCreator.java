// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit;

public class WorldCreator {
	private final String name;

	public WorldCreator(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}
}
