// Stand-in for the server API: an online player.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Player extends LivingEntity implements CommandSender, AnimalTamer {
	private final Server server;
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private final List<String> messages = new ArrayList<String>();
	private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean blocking, sneaking;

	public Player(Server server, String name, UUID id, Location loc) { super(EntityType.PLAYER, loc); this.server = server; this.name = name; this.id = id; }
	public String getName() { return name; }
	public boolean isOp() { return server.isOp(name); }
	public void setOp(boolean op) { server.setOp(name, op); }
	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode mode) { gameMode = mode; }
	public PlayerInventory getInventory() { return inventory; }
	public ItemStack getItemInHand() { return inventory.getItemInHand(); }
	public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }
	public boolean isBlocking() { return blocking; }
	public void setBlocking(boolean blocking) { this.blocking = blocking; }
	public boolean isSneaking() { return sneaking; }
	public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
	public List<String> getMessages() { return messages; }
	public void setPermission(String permission, boolean value) { permissions.put(permission, value); }
	public boolean hasPermission(String permission) {
		if (permissions.containsKey(permission)) return permissions.get(permission);
		for (JavaPlugin p : server.getPlugins()) {
			Boolean b = p.getDescription().permits(permission, isOp());
			if (b != null) return b;
		}
		return isOp();
	}
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[to " + name + "] " + ChatColor.stripColor(message));
	}
}
