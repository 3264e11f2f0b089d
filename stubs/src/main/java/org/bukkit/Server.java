// Stand-in for the server API: the server, holding worlds, players, plug-ins, the scheduler and recipes.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File dir;
	private final List<World> worlds = new ArrayList<World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Set<String> ops = new HashSet<String>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final List<Recipe> recipes = new ArrayList<Recipe>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(File dir) { this.dir = dir; Bukkit.server = this; addWorld("world"); }
	public File getWorldContainer() { return dir; }
	public List<World> getWorlds() { return Collections.unmodifiableList(worlds); }
	public World addWorld(String name) { World w = new World(this, name); worlds.add(w); return w; }
	/**
	 * Only an exact, case-insensitive name is found, unlike Bukkit, which also matches a player
	 * whose name starts with the given text.
	 */
	public Player getPlayer(String name) { return players.get(name.toLowerCase()); }
	public Player getPlayer(UUID id) {
		for (Player p : players.values()) if (p.getUniqueId().equals(id)) return p;
		return null;
	}
	public Collection<Player> getOnlinePlayers() { return Collections.unmodifiableCollection(players.values()); }
	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public boolean addRecipe(Recipe r) { return recipes.add(r); }
	public List<Recipe> getRecipes() { return recipes; }
	public List<JavaPlugin> getPlugins() { return plugins; }
	public boolean isOp(String name) { return ops.contains(name.toLowerCase()); }
	public void setOp(String name, boolean op) { if (op) ops.add(name.toLowerCase()); else ops.remove(name.toLowerCase()); }

	public void loadPlugins(File pluginsDir) throws Exception {
		File[] jars = pluginsDir.listFiles((d, n) -> n.endsWith(".jar"));
		if (jars == null) return;
		Arrays.sort(jars);
		for (File jar : jars) loadPlugin(new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader()), pluginsDir);
	}

	public JavaPlugin loadPlugin(ClassLoader loader, File pluginsDir) throws Exception {
		PluginDescriptionFile desc;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) { desc = new PluginDescriptionFile(in); }
		JavaPlugin p = JavaPlugin.create(this, loader, desc, new File(pluginsDir, desc.getName()));
		plugins.add(p);
		// Only onEnable is called, with no onLoad before it as Bukkit does.
		p.onEnable();
		return p;
	}

	public void disablePlugins() {
		for (JavaPlugin p : plugins) p.onDisable();
		plugins.clear();
	}

	public Player join(String name) {
		Player p = getPlayer(name);
		if (p != null) return p;
		World w = worlds.get(0);
		p = new Player(this, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), new Location(w, 0.5, 64, 0.5));
		players.put(name.toLowerCase(), p);
		w.entities.add(p);
		System.out.println(name + " joined");
		return p;
	}

	public boolean dispatch(Player sender, String commandLine) {
		String[] parts = commandLine.trim().replaceFirst("^/", "").split("\\s+");
		String[] args = Arrays.copyOfRange(parts, 1, parts.length);
		for (JavaPlugin p : plugins) {
			String name = p.getDescription().getCommandName(parts[0]);
			if (name != null) return p.onCommand(sender, new Command(name), parts[0], args);
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	public void tick() {
		scheduler.tick();
		for (World w : worlds) for (org.bukkit.entity.Entity e : w.getEntities()) if (!e.isDead()) e.tick();
	}
	private final org.bukkit.scoreboard.Scoreboard scoreboard = new org.bukkit.scoreboard.Scoreboard();
	public org.bukkit.scoreboard.Scoreboard getMainScoreboard() { return scoreboard; }
}
