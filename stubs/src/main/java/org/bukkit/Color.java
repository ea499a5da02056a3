// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit;

/**
 * Only four named colours and no fromRGB, unlike Bukkit.
 */
public final class Color {
	public static final Color WHITE = new Color(0xFFFFFF);
	public static final Color AQUA = new Color(0x00FFFF);
	public static final Color RED = new Color(0xFF0000);
	public static final Color GREEN = new Color(0x008000);

	private final int rgb;

	private Color(int rgb) {
		this.rgb = rgb;
	}

	@Override
	public String toString() {
		return String.format("Color:%06X", rgb);
	}
}
