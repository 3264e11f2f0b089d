// Stand-in for the server API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;
	public PluginDescriptionFile(InputStream in) { yml = new Yaml().load(in); }
	/**
	 * A missing key gives the text null here; Bukkit rejects a file without name, version or main.
	 */
	public String getName() { return String.valueOf(yml.get("name")); }
	public String getVersion() { return String.valueOf(yml.get("version")); }
	public String getMain() { return String.valueOf(yml.get("main")); }
	private Map<String, Map<String, Object>> section(String key) {
		@SuppressWarnings("unchecked") Map<String, Map<String, Object>> m = (Map<String, Map<String, Object>>) yml.get(key);
		return m == null ? Collections.<String, Map<String, Object>>emptyMap() : m;
	}
	public String getCommandName(String label) {
		for (Map.Entry<String, Map<String, Object>> c : section("commands").entrySet()) {
			Object a = c.getValue() == null ? null : c.getValue().get("aliases");
			List<?> aliases = a instanceof List ? (List<?>) a : Collections.singletonList(a);
			if (c.getKey().equalsIgnoreCase(label)) return c.getKey();
			for (Object alias : aliases) if (label.equalsIgnoreCase(String.valueOf(alias))) return c.getKey();
		}
		return null;
	}
	public Boolean permits(String permission, boolean op) {
		if (!section("permissions").containsKey(permission)) return null;
		Map<String, Object> p = section("permissions").get(permission);
		String d = p == null || !p.containsKey("default") ? "op" : String.valueOf(p.get("default"));
		return d.equals("true") || d.equals("not op") && !op || d.equals("op") && op;
	}
}
