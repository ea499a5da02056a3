// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit;

import java.io.File;
import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
	BukkitScheduler getScheduler();

	ScoreboardManager getScoreboardManager();

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(String name);

	ConsoleCommandSender getConsoleSender();

	Inventory createInventory(InventoryHolder owner, InventoryType type);

	Inventory createInventory(InventoryHolder owner, int size, String title);

	World getWorld(String name);

	File getWorldContainer();

	World createWorld(WorldCreator creator);

	boolean unloadWorld(World world, boolean save);

	PluginManager getPluginManager();

	int broadcastMessage(String message);
}
