// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Nested sections of dotted paths, in the order of insertion, read and written as YAML. */
public class FileConfiguration {

	private final Map<String, Object> root = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/** Its keys are the section's own, one level deep, whatever the caller asks. */
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? deep -> ((Map<String, Object>) value).keySet() : null;
	}

	/** A null value removes the path with all that is under it. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = section.get(keys[i]);
			if (!(next instanceof Map)) {
				if (value == null) {
					return;
				}
				next = new LinkedHashMap<String, Object>();
				section.put(keys[i], next);
			}
			section = (Map<String, Object>) next;
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	public void load(File file) throws IOException {
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				Object data = new Yaml().load(reader);
				if (data instanceof Map) {
					root.putAll(section((Map<?, ?>) data));
				}
			}
		}
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(style).dump(root, writer);
		}
	}

	/** YAML reads a key such as 1 as a number: paths look keys up as text. */
	private static Map<String, Object> section(Map<?, ?> map) {
		Map<String, Object> section = new LinkedHashMap<>();
		map.forEach((key, value) -> section.put(String.valueOf(key), value instanceof Map ? section((Map<?, ?>) value) : value));
		return section;
	}
}
