// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.block.data;

public interface Levelled extends BlockData {
	int getLevel();

	void setLevel(int level);
}
