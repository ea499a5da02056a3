// Part of the stand-in server, written for this project: no Minecraft server can be had here.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Levelled;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.TNTPrimed;

/**
 * A flat world: blocks with y 0 to 3 are GRASS_BLOCK and the rest AIR until something sets them.
 */
class StandinWorld implements World {
	private final StandinServer server;
	private final String name;
	private final Map<List<Integer>, Material> types = new HashMap<>();
	private final Map<List<Integer>, Integer> levels = new HashMap<>();
	final List<StandinEntity> entities = new ArrayList<>();

	StandinWorld(StandinServer server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Spot(List.of(x, y, z));
	}

	public Entity spawnEntity(Location location, EntityType type) {
		StandinEntity entity = StandinEntity.of(server, type, location);
		entities.add(entity);
		return entity;
	}

	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		// Unlisted classes get an arrow here, unlike Bukkit, which spawns the class asked for.
		EntityType type = clazz == TNTPrimed.class ? EntityType.PRIMED_TNT : clazz == Sheep.class ? EntityType.SHEEP
				: clazz == Fireball.class ? EntityType.FIREBALL : EntityType.ARROW;
		return clazz.cast(spawnEntity(location, type));
	}

	/**
	 * Every entity in this world, the players in it included.
	 */
	public List<Entity> getEntities() {
		List<Entity> all = new ArrayList<>(entities);
		for(StandinPlayer player : server.getOnlinePlayers()) {
			if(player.getWorld() == this) all.add(player);
		}
		return all;
	}

	private final class Spot implements Block {
		private final List<Integer> at;

		Spot(List<Integer> at) {
			this.at = at;
		}

		public Material getType() {
			return types.getOrDefault(at, at.get(1) >= 0 && at.get(1) <= 3 ? Material.GRASS_BLOCK : Material.AIR);
		}

		public void setType(Material type) {
			types.put(at, type);
			levels.remove(at);
		}

		public BlockData getBlockData() {
			return new Data(levels.getOrDefault(at, 0));
		}

		/**
		 * Only the level is kept and the type is unchanged, unlike Bukkit, where block data also
		 * sets the material.
		 */
		public void setBlockData(BlockData data) {
			levels.put(at, ((Levelled) data).getLevel());
		}
	}

	/**
	 * Block data with a level, which matters for water.
	 */
	private static final class Data implements Levelled {
		private int level;

		Data(int level) {
			this.level = level;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}
	}
}
