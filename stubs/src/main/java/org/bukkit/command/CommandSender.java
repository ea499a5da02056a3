// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();

	boolean hasPermission(String name);
}
