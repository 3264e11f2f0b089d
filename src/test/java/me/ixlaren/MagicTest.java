/*
 * Tests the plug-in's spells end to end on the server that PluginTestBase starts fresh for each
 * test, with alice at x 0.5, y 64, z 0.5, facing +z. Spells are written into a book with /book and
 * cast by clicking the air while holding a stick: a right click casts the book's first spell and a
 * left click its second. Each test then checks alice's chat messages, her MP in
 * RPGSkills.playerMagicPoints and her magic experience. It also checks the health, fire, potion
 * effects and velocity of the creatures placed in front of her.
 */
package me.ixlaren;

import static org.junit.Assert.*;

import java.util.Arrays;

import me.ixlaren.main.RPGSkills;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

public class MagicTest extends PluginTestBase {

	/** Gives alice a book of the spells, clicks with the wand, then takes the book back. */
	private void cast(Action action, String... spells) {
		// /book needs this permission; without it the command only answers with the usage hint, as
		// bookHoldsTheSpells shows.
		alice.setPermission("rpgskills.spellbook", true);
		alice.setItemInHand(new ItemStack(Material.STICK));
		server.dispatch(alice, "/book " + String.join(" ", spells));
		// A null block is a click at the air, and the action decides which of the book's spells is
		// cast.
		alice.interact(action, null);
		// Rebuilds the book that /book gave so that removeItem can take it back. Its lore holds
		// the names exactly as passed, while /book stores them upper-cased, so callers must pass
		// upper-case names.
		ItemStack book = new ItemStack(Material.BOOK);
		ItemMeta meta = book.getItemMeta();
		meta.setDisplayName(ChatColor.YELLOW + "Spell Book");
		meta.setLore(Arrays.asList(spells));
		book.setItemMeta(meta);
		alice.getInventory().removeItem(book);
	}

	/**
	 * Alice faces +z, so zombie(5.5) stands 5 blocks straight ahead of her at the same height.
	 */
	private LivingEntity zombie(double z) {
		return world.spawnCreature(new Location(world, 0.5, 64, z), EntityType.ZOMBIE);
	}

	private void ticks(int n) {
		// Each server tick runs the scheduled tasks first and then moves every living entity by
		// its velocity.
		for (int i = 0; i < n; i++) server.tick();
	}

	private int mp() {
		// Unboxes alice's entry, so this throws a NullPointerException if the plug-in has stored
		// none.
		return RPGSkills.playerMagicPoints.get("alice");
	}

	@Test
	public void bookHoldsTheSpells() {
		server.dispatch(alice, "/book windbolt firebolt");
		assertTrue(lastMessage(alice).endsWith("Strange arguments. Try /rs"));
		alice.setPermission("rpgskills.spellbook", true);
		server.dispatch(alice, "/book windbolt firebolt");
		ItemMeta meta = alice.getInventory().getContents()[0].getItemMeta();
		assertEquals(ChatColor.YELLOW + "Spell Book", meta.getDisplayName());
		assertEquals(Arrays.asList("WINDBOLT", "FIREBOLT"), meta.getLore());
		server.dispatch(alice, "/book nobolt firebolt");
		assertTrue(lastMessage(alice).endsWith("Spell 1 is invalid."));
		server.dispatch(alice, "/book windbolt nobolt");
		assertTrue(lastMessage(alice).endsWith("Spell 2 is invalid."));
		server.dispatch(alice, "/book");
		assertTrue(lastMessage(alice).endsWith("Please specify a spell first."));
	}

	@Test
	public void wandCastsFirstSpellOnRightClickAndSecondOnLeft() {
		setLevel(alice, "magic", 3);
		LivingEntity target = zombie(5.5);
		cast(Action.RIGHT_CLICK_AIR, "WINDBOLT", "FIREBOLT");
		// Level 3 allows at most 26 MP, as the final /skill line shows with 20/26. WINDBOLT costs
		// 2 MP and adds 5 experience to the 40 of level 3.
		assertEquals(26 - 2, mp());
		assertEquals(40 + 5, exp(alice, "magic"), 0);
		// Five ticks give the bolt time to reach the zombie: 2 damage takes it from 20 to 18, it
		// is knocked 2 blocks along +z, and the projectile's UUID leaves the tracking set.
		ticks(5);
		assertEquals(18, target.getHealth(), 0);
		assertEquals(5.5 + 2, target.getLocation().getZ(), 1e-9);
		assertTrue(RPGSkills.SpellProjectileUUIDs.isEmpty());
		cast(Action.LEFT_CLICK_AIR, "WINDBOLT", "FIREBOLT");
		ticks(5);
		// FIREBOLT does 3 more damage, taking 18 to 15, and sets the zombie alight. It also costs
		// 4 MP, so 24 falls to 20.
		assertEquals(15, target.getHealth(), 0);
		assertTrue(target.getFireTicks() > 0);
		server.dispatch(alice, "/skill magic");
		assertTrue(alice.getMessages().contains("\u00a7aMP: \u00a7c20/26"));
	}

	@Test
	public void castNeedsLevelAndMP() {
		cast(Action.RIGHT_CLICK_AIR, "FIREBOLT");
		// A fresh alice is below level 3, so the cast is refused on level before MP is checked.
		assertTrue(lastMessage(alice).endsWith("You need to be level 3 to cast FIREBOLT."));
		setLevel(alice, "magic", 3);
		RPGSkills.playerMagicPoints.put("alice", 3);
		cast(Action.RIGHT_CLICK_AIR, "FIREBOLT");
		// 3 MP is one short of FIREBOLT's cost of 4. A refused cast spends no MP, gives no
		// experience and launches nothing.
		assertTrue(lastMessage(alice).endsWith("You need 4 MP to cast FIREBOLT."));
		assertEquals(3, mp());
		assertEquals(40, exp(alice, "magic"), 0);
		assertTrue(RPGSkills.SpellProjectileUUIDs.isEmpty());
	}

	@Test
	public void spellsActAsTheirNamesSay() {
		setLevel(alice, "magic", 20);
		// near stands 2 blocks ahead and far stands 10, so the area spells below reach only near.
		LivingEntity near = zombie(2.5), far = zombie(10.5);
		cast(Action.RIGHT_CLICK_AIR, "SNARE");
		assertTrue(near.hasPotionEffect(PotionEffectType.SLOW));
		assertFalse(far.hasPotionEffect(PotionEffectType.SLOW));
		// Sixty ticks, three seconds at 20 ticks a second, outlast the slowness that SNARE gives.
		ticks(3 * 20);
		assertFalse(near.hasPotionEffect(PotionEffectType.SLOW));

		cast(Action.RIGHT_CLICK_AIR, "FIREBARRAGE");
		// No tick passes, so FIREBARRAGE acts at once: 3 damage takes 20 to 17, plus 60 fire
		// ticks.
		assertEquals(17, near.getHealth(), 0);
		assertEquals(60, near.getFireTicks());
		cast(Action.RIGHT_CLICK_AIR, "HUMIDIFY");
		assertEquals(0, near.getFireTicks());
		cast(Action.RIGHT_CLICK_AIR, "WINDSURGE");
		// The push is checked as velocity, before any tick applies it, so near stays at z 2.5.
		assertEquals(3, near.getVelocity().getZ(), 1e-9);
		assertEquals(1, near.getVelocity().getY(), 1e-9);

		LivingEntity cow = world.spawnCreature(new Location(world, 0.5, 64, 2.5), EntityType.COW);
		cow.damage(3);
		alice.damage(10);
		cast(Action.RIGHT_CLICK_AIR, "HEALGROUP");
		// alice drops from 20 to 10 and heals 4 to 14, while the cow 2 blocks away heals from 17
		// only up to the cap of 20.
		assertEquals(14, alice.getHealth(), 0);
		assertEquals(20, cow.getHealth(), 0);
		cast(Action.RIGHT_CLICK_AIR, "NIGHTVISION");
		assertTrue(alice.hasPotionEffect(PotionEffectType.NIGHT_VISION));
		assertFalse(near.hasPotionEffect(PotionEffectType.NIGHT_VISION));

		alice.getInventory().addItem(new ItemStack(Material.BONE, 3));
		cast(Action.RIGHT_CLICK_AIR, "BONESTOAPPLES");
		assertTrue(alice.getInventory().contains(Material.APPLE, 1));
		// Three bones give one apple and leave fewer than 2. With one bone left, the second cast
		// is refused and costs no MP.
		assertFalse(alice.getInventory().contains(Material.BONE, 2));
		int left = mp();
		cast(Action.RIGHT_CLICK_AIR, "BONESTOAPPLES");
		assertTrue(lastMessage(alice).endsWith("You need 2 bones to cast BONESTOAPPLES."));
		assertEquals(left, mp());
	}

	@Test
	public void pushAndLiftNeedNoTargetBeside() throws Exception {
		// Gives NIGHT VISION a push of 2 and a lift of 1 in the magic config; reload makes the
		// plug-in read the edited file.
		setValue("skills/magic.yml", "Spell Properties.NIGHT VISION.Push", 2);
		setValue("skills/magic.yml", "Spell Properties.NIGHT VISION.Lift", 1);
		reload();
		setLevel(alice, "magic", 6);
		// The zombie stands 2 blocks straight above alice, so WINDSURGE may only lift it, with no
		// push along x or z.
		LivingEntity above = world.spawnCreature(new Location(world, 0.5, 66, 0.5), EntityType.ZOMBIE);
		cast(Action.RIGHT_CLICK_AIR, "WINDSURGE");
		assertEquals(0, above.getVelocity().getX() + above.getVelocity().getZ(), 0);
		assertEquals(1, above.getVelocity().getY(), 0);
		cast(Action.RIGHT_CLICK_AIR, "NIGHTVISION");
		// With the new values, NIGHTVISION moves alice herself 2 blocks along her facing +z and
		// lifts her 1.
		assertEquals(2, alice.getVelocity().getZ(), 1e-9);
		assertEquals(1, alice.getVelocity().getY(), 0);
	}

	@Test
	public void mpRegeneratesUpToMaximum() {
		// One tick restores 5 MP, from 10 to 15. The next 100 ticks bring it to 20, the maximum at
		// alice's starting level, and it stays there.
		RPGSkills.playerMagicPoints.put("alice", 10);
		ticks(1);
		assertEquals(15, mp());
		ticks(100);
		assertEquals(20, mp());
		ticks(100);
		assertEquals(20, mp());
	}
}
