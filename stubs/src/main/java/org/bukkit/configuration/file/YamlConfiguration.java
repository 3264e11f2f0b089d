// Stand-in for the server API: a configuration loaded from a YAML file.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	/**
	 * A null file is caught and printed here, giving an empty configuration; Bukkit throws
	 * IllegalArgumentException.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration c = new YamlConfiguration();
		try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Object o = new Yaml().load(r);
			if (o instanceof Map) c.root = (Map<?, ?>) o;
		} catch (Exception e) {
			System.out.println("Cannot load " + file + ": " + e);
		}
		return c;
	}
}
