package me.ixlaren;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.List;
import java.util.Map;

import me.ixlaren.main.RPGSkills;
import me.ixlaren.otherhandlers.BlockPlaceHandler;
import me.ixlaren.otherhandlers.ExperienceSystemHandler;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

/**
 * Starts a stand-in server on a temporary folder and loads the plug-in from the test class path
 * the way the server main loads it from a jar, then joins the player alice.
 */
public abstract class PluginTestBase {
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	protected Server server;
	protected World world;
	protected RPGSkills plugin;
	protected Player alice;

	@Before
	public void start() throws Exception {
		enable();
	}

	/** A new server process: the plug-in's static data starts empty, as in a fresh JVM. */
	protected void enable() throws Exception {
		RPGSkills.worldExp.clear();
		RPGSkills.playerMagicPoints.clear();
		RPGSkills.BreedingEventData.clear();
		RPGSkills.SpellProjectileUUIDs.clear();
		BlockPlaceHandler.PlayerPlacedBlockLocations.clear();
		File plugins = new File(folder.getRoot(), "plugins");
		plugins.mkdirs();
		server = new Server(folder.getRoot());
		world = server.getWorlds().get(0);
		plugin = (RPGSkills) server.loadPlugin(getClass().getClassLoader(), plugins);
		alice = server.join("alice");
	}

	/** Stops the server, which saves the plug-in's data, and starts a new one on the same folder. */
	protected void restart() throws Exception {
		server.disablePlugins();
		enable();
	}

	protected File dataFile(String path) {
		return new File(folder.getRoot(), "plugins/RPGSkills/" + path);
	}

	/** Sets a dotted key of a file in the data folder, e.g. ("skills/mining.yml", "Blocks.Stone", "1,5"). */
	@SuppressWarnings("unchecked")
	protected void setValue(String file, String key, Object value) throws Exception {
		Yaml yaml = new Yaml();
		Map<String, Object> root;
		try (Reader in = new FileReader(dataFile(file))) { root = (Map<String, Object>) yaml.load(in); }
		Map<String, Object> map = root;
		String[] parts = key.split("\\.");
		for (int i = 0; i < parts.length - 1; i++) map = (Map<String, Object>) map.get(parts[i]);
		map.put(parts[parts.length - 1], value);
		try (Writer out = new FileWriter(dataFile(file))) { yaml.dump(root, out); }
	}

	/** Runs /rs reload as an op, so edited files take effect. */
	protected void reload() {
		server.setOp("alice", true);
		server.dispatch(alice, "/rs reload");
	}

	protected String lastMessage(Player player) {
		List<String> messages = player.getMessages();
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	protected double exp(Player player, String skill) {
		return ExperienceSystemHandler.getPlayerExperience(player.getWorld().getName(), player.getUniqueId(), skill);
	}

	protected int level(Player player, String skill) {
		return ExperienceSystemHandler.convertPlayerExpToLevel(player.getWorld().getName(), player.getUniqueId(), skill);
	}

	/** Gives the player exactly the experience of that level. */
	protected void setLevel(Player player, String skill, int level) {
		ExperienceSystemHandler.setPlayerExp(player.getName(), skill, ExperienceSystemHandler.getBaseExpPerLevel(skill).get(level));
	}
}
