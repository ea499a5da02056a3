/*
 * Keeps a playable copy of a saved world folder. load copies the folder into the server's world
 * container, leaving out uid.dat and session.lock, and loads that copy as a world. unload unloads
 * the world without saving and deletes the copy. Only bukkitWorld decides whether the map counts
 * as loaded, and activeWorldFolder records which copy to delete. restoreFromSource runs unload and
 * then load, so changes made during a round are dropped and the next load starts again from the
 * saved folder.
 */
package me.selnera.Pyroshot;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;

/**
 * A game map kept as a saved world folder under GameMaps. Loading copies it into the server's
 * world container and loads the copy; unloading drops the copy, so every load starts from the
 * saved folder again.
 */
public class LocalGameMap implements Main.GameMap{
	private final File sourceWorldFolder;
	private final String worldName;
	private File activeWorldFolder;
	private World bukkitWorld;
	
	public LocalGameMap(File worldFolder, String worldName, boolean loadOnInit) {
		this.sourceWorldFolder = new File(worldFolder, worldName);
		this.worldName = worldName;
		if(loadOnInit) {
			load();
		}
	}
	
	public boolean load() {
		// A second call while the map is loaded returns true and copies nothing, so an open world
		// is never overwritten.
		if(isLoaded()) return true;
		if(!sourceWorldFolder.isDirectory()) return false;
		activeWorldFolder = new File(Bukkit.getWorldContainer(), worldName);
		try {
			// The copy only adds and replaces files, so a copy left from an earlier run is removed
			// first; otherwise its old region files would survive into the new copy.
			delete(activeWorldFolder);
			copy(sourceWorldFolder.toPath(), activeWorldFolder.toPath());
		} catch(IOException e) {
			Bukkit.getConsoleSender().sendMessage("Could not copy map " + worldName + ": " + e);
			return false;
		}
		bukkitWorld = Bukkit.createWorld(new WorldCreator(worldName));
		return isLoaded();
	}
	
	public void unload() {
		if(bukkitWorld != null) {
			// Unloading with false discards the world's changes. A failed delete is only reported,
			// and the fields below are cleared anyway.
			Bukkit.unloadWorld(bukkitWorld, false);
		}
		if(activeWorldFolder != null) {
			try {
				delete(activeWorldFolder);
			} catch(IOException e) {
				Bukkit.getConsoleSender().sendMessage("Could not delete map copy " + worldName + ": " + e);
			}
		}
		bukkitWorld = null;
		activeWorldFolder = null;
	}
	
	public boolean restoreFromSource() {
		unload();
		return load();
	}
	
	public boolean isLoaded() {
		return bukkitWorld != null;
	}
	
	public World getWorld() {
		return bukkitWorld;
	}
	
	public String getWorldName() {
		return worldName;
	}
	
	/**
	 * Copies the saved world, leaving out uid.dat and session.lock: a server refuses a second
	 * world with the same uid.
	 */
	private static void copy(Path source, Path target) throws IOException {
		try(Stream<Path> paths = Files.walk(source)) {
			for(Path path : paths.collect(Collectors.toList())) {
				String name = path.getFileName().toString();
				if(name.equals("uid.dat") || name.equals("session.lock")) continue;
				// Files.walk lists each folder before its contents, so createDirectories has made
				// the folder before any file is copied into it.
				Path to = target.resolve(source.relativize(path).toString());
				if(Files.isDirectory(path)) {
					Files.createDirectories(to);
				} else {
					Files.copy(path, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
	
	private static void delete(File folder) throws IOException {
		if(!folder.exists()) return;
		try(Stream<Path> paths = Files.walk(folder.toPath())) {
			// In reverse order every path sorts after its parent, so files and subfolders are
			// deleted before the folder that holds them; Files.delete fails on a folder that is
			// not empty.
			List<Path> all = paths.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
			for(Path path : all) {
				Files.delete(path);
			}
		}
	}
}
