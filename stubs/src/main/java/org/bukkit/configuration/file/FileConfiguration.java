// Stand-in for the server API: configuration values read by dotted paths.
package org.bukkit.configuration.file;

import java.util.*;

public abstract class FileConfiguration {
	Map<?, ?> root = new HashMap<Object, Object>();
	public Object get(String path) {
		Object o = root;
		for (String k : path.split("\\.")) {
			if (!(o instanceof Map)) return null;
			Object next = null;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) if (String.valueOf(e.getKey()).equals(k)) next = e.getValue();
			o = next;
		}
		return o;
	}
	public String getString(String path) { Object o = get(path); return o == null ? null : o.toString(); }
	public int getInt(String path) { Object o = get(path); return o instanceof Number ? ((Number) o).intValue() : 0; }
	public double getDouble(String path) { Object o = get(path); return o instanceof Number ? ((Number) o).doubleValue() : 0; }
	public boolean getBoolean(String path) { Object o = get(path); return o instanceof Boolean && (Boolean) o; }
	public List<?> getList(String path) { Object o = get(path); return o instanceof List ? (List<?>) o : null; }
}
