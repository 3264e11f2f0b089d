// Stand-in for the server API: an online player.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.*;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.*;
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
	public void interact(Action action, Block block) {
		PlayerInteractEvent e = new PlayerInteractEvent(this, action, getItemInHand(), block);
		// A click at the air comes cancelled, as there is no block to use; the item is still used.
		e.setCancelled(block == null);
		server.getPluginManager().callEvent(e);
		if ((block == null || !e.isCancelled()) && action.name().startsWith("RIGHT")) inventory.wear();
	}
	double attackDamage() {
		// Only the held sword counts, with no enchantments, strength or critical hits, unlike the
		// game.
		switch (getItemInHand().getType()) {
			case WOOD_SWORD: case GOLD_SWORD: return 5;
			case STONE_SWORD: return 6;
			case IRON_SWORD: return 7;
			case DIAMOND_SWORD: return 8;
			default: return 1;
		}
	}
	public org.bukkit.scoreboard.Scoreboard getScoreboard() { return server.getMainScoreboard(); }
	public void interactEntity(Entity entity) { server.getPluginManager().callEvent(new PlayerInteractEntityEvent(this, entity)); }
	public void craft(Recipe recipe) {
		CraftItemEvent e = new CraftItemEvent(recipe, this);
		server.getPluginManager().callEvent(e);
		if (!e.isCancelled()) inventory.addItem(e.getCurrentItem());
	}
	public Item fish(ItemStack stack) {
		Item i = getWorld().dropItemNaturally(getLocation(), stack);
		PlayerFishEvent e = new PlayerFishEvent(this, i, PlayerFishEvent.State.CAUGHT_FISH);
		server.getPluginManager().callEvent(e);
		if (e.isCancelled()) i.remove();
		return i;
	}
	public boolean breakBlock(Block b) {
		BlockBreakEvent e = new BlockBreakEvent(b, this);
		server.getPluginManager().callEvent(e);
		if (e.isCancelled()) return false;
		// Drops fall in every game mode, unlike the game, where a player breaking a block in
		// creative mode gets none.
		for (ItemStack i : b.getDrops()) b.getWorld().dropItemNaturally(b.getLocation(), i);
		b.setType(Material.AIR);
		return true;
	}
	public boolean placeBlock(Block b, Material type) {
		Material old = b.getType();
		b.setType(type);
		BlockPlaceEvent e = new BlockPlaceEvent(b, this);
		server.getPluginManager().callEvent(e);
		if (e.isCancelled()) b.setType(old);
		return !e.isCancelled();
	}
	public void sendMessage(String message) {
		// Keeps every message for tests to read, unlike Bukkit's Player, which keeps no record of
		// what it was sent.
		messages.add(message);
		System.out.println("[to " + name + "] " + ChatColor.stripColor(message));
	}
}
