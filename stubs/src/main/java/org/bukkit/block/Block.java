// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface Block {
	Material getType();

	void setType(Material type);

	BlockData getBlockData();

	void setBlockData(BlockData data);
}
