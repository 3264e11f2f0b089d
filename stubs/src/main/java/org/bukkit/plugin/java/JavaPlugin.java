// Stand-in for the server API: base class of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.logging.*;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {
	private static Object[] init;
	private final Server server = (Server) init[0];
	private final ClassLoader loader = (ClassLoader) init[1];
	private final PluginDescriptionFile description = (PluginDescriptionFile) init[2];
	private final File dataFolder = (File) init[3];
	private Logger logger;

	public static synchronized JavaPlugin create(Server server, ClassLoader loader, PluginDescriptionFile desc, File dataFolder) throws Exception {
		init = new Object[] { server, loader, desc, dataFolder };
		try {
			return (JavaPlugin) Class.forName(desc.getMain(), true, loader).getDeclaredConstructor().newInstance();
		} finally {
			init = null;
		}
	}

	public Server getServer() { return server; }
	public PluginDescriptionFile getDescription() { return description; }
	public File getDataFolder() { return dataFolder; }
	public Logger getLogger() {
		if (logger == null) {
			logger = Logger.getAnonymousLogger();
			logger.setUseParentHandlers(false);
			logger.addHandler(new Handler() {
				public void publish(LogRecord r) { System.out.println("[" + description.getName() + "] " + r.getMessage()); }
				public void flush() {}
				public void close() {}
			});
		}
		return logger;
	}
	public void saveResource(String path, boolean replace) {
		File out = new File(dataFolder, path);
		try (InputStream in = loader.getResourceAsStream(path)) {
			if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
			out.getParentFile().mkdirs();
			// An existing file is kept silently here, where Bukkit logs a warning that it already
			// exists.
			if (replace || !out.exists()) Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			getLogger().severe("Could not save " + out + ": " + e);
		}
	}
	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
