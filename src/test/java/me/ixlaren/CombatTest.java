/*
 * Checks the combat skills by making alice and other joined players hit zombies and each other,
 * then reading health and skill exp. armed puts an item in a player's hand, zombie spawns a target
 * where alice stands, and cancelled fires a raw event through the plugin manager and reports
 * whether a listener cancelled it. The base 1960 attack exp is what setLevel leaves at level 15,
 * so gains show as additions to it.
 */
package me.ixlaren;

import static org.junit.Assert.*;

import java.util.*;

import org.bukkit.Material;
import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.*;
import org.junit.Test;

public class CombatTest extends PluginTestBase {

	private LivingEntity zombie() { return world.spawnCreature(alice.getLocation(), EntityType.ZOMBIE); }

	private Player armed(String name, Material m) {
		Player p = server.join(name);
		p.setItemInHand(new ItemStack(m));
		return p;
	}

	private boolean cancelled(Event e) {
		server.getPluginManager().callEvent(e);
		return e.isCancelled();
	}

	@Test
	public void swordAtLevelAddsAttackDamageAndExp() {
		setLevel(armed("alice", Material.IRON_SWORD), "attack", 15);
		LivingEntity zombie = zombie();
		Player bob = server.join("bob");
		alice.attack(zombie);
		// A level 15 iron sword hit takes 6.75 health; the zombie gives 3 exp and the player hit
		// below gives 5 more.
		assertEquals(20 - 6.75, zombie.getHealth(), 1e-9);
		assertEquals(1960 + 3, exp(alice, "attack"), 1e-9);
		alice.attack(bob);
		assertEquals(20 - 6.75, bob.getHealth(), 1e-9);
		assertEquals(1963 + 5, exp(alice, "attack"), 1e-9);
	}

	@Test
	public void hitAboveSwordDamageAddsTheRest() {
		setLevel(armed("alice", Material.IRON_SWORD), "attack", 15);
		EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(alice, zombie(), 9);
		assertFalse(cancelled(e));
		// Sword damage for this hit is 7, as the creative test shows, so a raw 9 is 2 above it;
		// that 2 is added both to the 6.75 and to the exp.
		assertEquals(6.75 + 2, e.getDamage(), 1e-9);
		assertEquals(1960 + 3 + 2, exp(alice, "attack"), 1e-9);
	}

	@Test
	public void swordAboveLevelCancelsTheHit() {
		LivingEntity zombie = zombie();
		armed("alice", Material.IRON_SWORD).attack(zombie);
		// At level 0 the iron sword hit is cancelled outright: full health and no exp.
		assertEquals(20, zombie.getHealth(), 0);
		assertTrue(lastMessage(alice).endsWith("You need to be level 15 to attack with this sword."));
		assertEquals(0, exp(alice, "attack"), 0);
	}

	@Test
	public void creativeUnpermittedOrInactiveWorldLeavesTheHit() throws Exception {
		setLevel(armed("alice", Material.IRON_SWORD), "attack", 15);
		LivingEntity zombie = zombie();
		alice.setGameMode(GameMode.CREATIVE);
		alice.attack(zombie);
		// In creative the plugin leaves the vanilla 7 damage alone.
		assertEquals(20 - 7, zombie.getHealth(), 1e-9);
		alice.setGameMode(GameMode.SURVIVAL);
		alice.setPermission("rpgskills.skills.attack", false);
		setValue("config.yml", "Use Perms", true);
		reload();
		LivingEntity other = zombie();
		alice.attack(other);
		assertEquals(20 - 7, other.getHealth(), 1e-9);
		setValue("config.yml", "Active Worlds", new ArrayList<String>());
		reload();
		alice.attack(zombie);
		// In a world missing from Active Worlds the second untouched hit brings this zombie to 14
		// lost, and no hit here added exp.
		assertEquals(20 - 14, zombie.getHealth(), 1e-9);
		assertEquals(1960, exp(alice, "attack"), 0);
	}

	@Test
	public void punchAddsUnarmedDamageAndExp() {
		setLevel(alice, "unarmed", 5);
		LivingEntity zombie = zombie();
		Player bob = server.join("bob");
		alice.attack(zombie);
		// Unarmed level 5 adds 5 × 0.05 to the 1.0 punch, giving 1.25.
		assertEquals(20 - (1.0 + 5 * 0.05), zombie.getHealth(), 1e-9);
		alice.attack(bob);
		assertEquals(160 + 3 + 5, exp(alice, "unarmed"), 1e-9);
		armed("alice", Material.STICK).attack(bob);
		// A stick is not a punch: bob loses 1.25 from the earlier punch plus a plain 1, and
		// unarmed exp stays at 168.
		assertEquals(20 - 1.25 - 1, bob.getHealth(), 1e-9);
		assertEquals(168, exp(alice, "unarmed"), 1e-9);
	}

	@Test
	public void blockingWithSwordNegatesDamage() {
		armed("alice", Material.WOOD_SWORD).setBlocking(true);
		zombie().attack(alice);
		// The zombie's 3 damage is scaled by 1.5 to 4.5, and a blocking wooden sword negates 1.02,
		// so 3.48 is taken and 3 defense exp given.
		assertEquals(20 - (3 * 1.5 - (1.0 + 0.02)), alice.getHealth(), 1e-9);
		assertEquals(3, exp(alice, "defense"), 0);
	}

	@Test
	public void blockingBranches() throws Exception {
		armed("alice", Material.IRON_SWORD).setBlocking(true);
		LivingEntity zombie = zombie();
		zombie.attack(alice);
		// At level 0 a blocking iron sword negates nothing and gives no exp, so the full 4.5 is
		// taken.
		assertEquals(20 - 4.5, alice.getHealth(), 1e-9);
		assertEquals(0, exp(alice, "defense"), 0);
		Player bob = armed("bob", Material.WOOD_SWORD);
		alice.setItemInHand(new ItemStack(Material.WOOD_SWORD));
		bob.attack(alice);
		// Health starts at 15.5 after the previous 4.5; bob's blow is scaled by 1.5 and reduced by
		// the wooden-sword negation of 1.02.
		assertEquals(15.5 - ((4.0 + 0.05) * 1.5 - 1.02), alice.getHealth(), 1e-9);
		assertEquals(0, exp(bob, "attack"), 0);
		setValue("skills/defense.yml", "Negate Modifiers.Wood.Negate", 10.0);
		reload();
		double health = alice.getHealth();
		zombie.attack(alice);
		// A negate value of 10 swallows the whole hit.
		assertEquals(health, alice.getHealth(), 1e-9);
		setValue("skills/defense.yml", "Enabled", false);
		reload();
		zombie.attack(alice);
		// With defense disabled the zombie's raw 3 lands unscaled, and defense exp stays at the 6
		// from the two earlier blocked hits.
		assertEquals(health - 3, alice.getHealth(), 1e-9);
		assertEquals(6, exp(alice, "defense"), 0);
	}

	@Test
	public void armourAboveDefenseLevelIsRefused() {
		armed("alice", Material.DIAMOND_HELMET).interact(Action.RIGHT_CLICK_AIR, null);
		assertEquals(Material.DIAMOND_HELMET, alice.getInventory().getHelmet().getType());
		server.tick();
		// The helmet goes on at first; after one tick it is taken off again and put back in the
		// hand.
		assertEquals(Material.AIR, alice.getInventory().getHelmet().getType());
		assertEquals(Material.DIAMOND_HELMET, alice.getItemInHand().getType());
		assertTrue(lastMessage(alice).endsWith("You need to be level 25 to wield DIAMOND armor."));
		Inventory inv = new Inventory(InventoryType.CRAFTING, 5);
		ItemStack air = new ItemStack(Material.AIR), helmet = new ItemStack(Material.DIAMOND_HELMET);
		// Placing into an armour slot, swapping, shift-clicking, dragging into slot 39 and
		// dispensing onto the player are all refused.
		assertTrue(cancelled(new InventoryClickEvent(alice, inv, SlotType.ARMOR, air, helmet, false)));
		assertTrue(cancelled(new InventoryClickEvent(alice, inv, SlotType.ARMOR, new ItemStack(Material.LEATHER_HELMET), helmet, false)));
		assertTrue(cancelled(new InventoryClickEvent(alice, inv, SlotType.CONTAINER, helmet, air, true)));
		assertTrue(cancelled(new InventoryDragEvent(alice, inv, helmet, Collections.singleton(39))));
		Block b = world.getBlockAt(0, 64, 1);
		b.setType(Material.DISPENSER);
		b.setData((byte) 2);
		assertTrue(cancelled(new BlockDispenseEvent(b, helmet)));
		// Taking the helmet out of an armour slot is still allowed.
		assertFalse(cancelled(new InventoryClickEvent(alice, inv, SlotType.ARMOR, helmet, air, false)));
	}

	@Test
	public void armourAtDefenseLevelStaysOn() {
		armed("alice", Material.LEATHER_BOOTS).interact(Action.RIGHT_CLICK_BLOCK, world.getBlockAt(0, 63, 0));
		server.tick();
		assertEquals(Material.LEATHER_BOOTS, alice.getInventory().getBoots().getType());
		assertTrue(alice.getMessages().isEmpty());
	}

	@Test
	public void arrowAddsArcheryDamageAndExp() {
		setLevel(alice, "archery", 3);
		LivingEntity zombie = zombie();
		new Arrow(alice).hit(zombie);
		// Archery level 3 adds 3 × 0.05 to the arrow's 4.0.
		assertEquals(20 - (4.0 + 3 * 0.05), zombie.getHealth(), 1e-9);
		new Arrow(alice).hit(server.join("bob"));
		// Starting from the 40 that setLevel gives at level 3, the zombie adds 3 and the player 5.
		assertEquals(40 + 3 + 5, exp(alice, "archery"), 0);
	}

	@Test
	public void teammatesCannotHurtEachOther() {
		setLevel(armed("alice", Material.IRON_SWORD), "attack", 15);
		Player bob = server.join("bob");
		server.getMainScoreboard().registerNewTeam("red").addPlayer(alice);
		server.getMainScoreboard().getPlayerTeam(alice).addPlayer(bob);
		alice.attack(bob);
		new Arrow(alice).hit(bob);
		// Neither the sword nor the arrow hurts a teammate or gives exp.
		assertEquals(20, bob.getHealth(), 0);
		assertEquals(1960, exp(alice, "attack"), 0);
		assertEquals(0, exp(alice, "archery"), 0);
		Player carol = server.join("carol");
		server.getMainScoreboard().registerNewTeam("blue").addPlayer(carol);
		alice.attack(carol);
		assertEquals(20 - 6.75, carol.getHealth(), 1e-9);
	}

	@Test
	public void levelUpIsAnnounced() {
		LivingEntity zombie = zombie();
		// Three wooden sword hits are not yet enough to level, so no message is sent; the fourth
		// raises attack to level 2.
		for (int i = 0; i < 3; i++) armed("alice", Material.WOOD_SWORD).attack(zombie);
		assertNull(lastMessage(alice));
		alice.attack(zombie);
		assertEquals(2, level(alice, "attack"));
		assertTrue(lastMessage(alice).endsWith("Your ATTACK is now level 2."));
	}
}
