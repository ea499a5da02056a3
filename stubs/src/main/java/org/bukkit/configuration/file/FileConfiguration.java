// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Settings held as nested maps with string keys; a path's parts are separated by dots. A missing
 * path reads as null, false, 0 or 0.0.
 */
public abstract class FileConfiguration implements ConfigurationSection {
	protected Map<String, Object> values = new LinkedHashMap<>();

	/**
	 * Copies a parsed map, reading every key as a string (a YAML key 1 becomes "1").
	 */
	protected static Map<String, Object> withStringKeys(Map<?, ?> map) {
		Map<String, Object> copy = new LinkedHashMap<>();
		for(Map.Entry<?, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			copy.put(String.valueOf(entry.getKey()), value instanceof Map ? withStringKeys((Map<?, ?>) value) : value);
		}
		return copy;
	}

	private Object get(String path) {
		Object value = values;
		for(String part : path.split("\\.")) {
			if(!(value instanceof Map)) return null;
			value = ((Map<?, ?>) value).get(part);
		}
		return value;
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for(Map.Entry<String, Object> entry : values.entrySet()) {
			keys.add(entry.getKey());
			if(deep && entry.getValue() instanceof Map) {
				for(String child : getConfigurationSection(entry.getKey()).getKeys(true)) {
					keys.add(entry.getKey() + "." + child);
				}
			}
		}
		return keys;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null || value instanceof Map ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		return number(path).intValue();
	}

	public double getDouble(String path) {
		return number(path).doubleValue();
	}

	private Number number(String path) {
		Object value = get(path);
		return value instanceof Number ? (Number) value : 0;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		if(!(value instanceof Map)) return null;
		YamlConfiguration section = new YamlConfiguration();
		section.values = (Map<String, Object>) value;
		return section;
	}
}
