// Stand-in for the server API: runs plug-in tasks on server ticks.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private static class Task {
		final Runnable run; long next; final long period;
		Task(Runnable r, long next, long period) { run = r; this.next = next; this.period = period; }
	}
	private final Map<Integer, Task> tasks = new TreeMap<Integer, Task>();
	private int nextId = 1;
	private long now;

	/**
	 * Both schedule methods ignore the plugin argument here, while Bukkit rejects a null or
	 * disabled plugin.
	 */
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable r, long delay) { return schedule(r, delay, -1); }
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable r, long delay, long period) { return schedule(r, delay, Math.max(period, 1)); }
	private int schedule(Runnable r, long delay, long period) {
		tasks.put(nextId, new Task(r, now + Math.max(delay, 1), period));
		return nextId++;
	}
	public void cancelTask(int id) { tasks.remove(id); }

	public void tick() {
		now++;
		for (Map.Entry<Integer, Task> e : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
			Task t = e.getValue();
			if (t.next > now || tasks.get(e.getKey()) != t) continue;
			if (t.period > 0) t.next = now + t.period; else tasks.remove(e.getKey());
			try { t.run.run(); } catch (RuntimeException x) { x.printStackTrace(); }
		}
	}
}
