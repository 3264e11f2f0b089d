/*
 * Breaks, places and explodes blocks at one spot, (1, 60, 1), as alice, to check mining,
 * woodcutting, excavation and farming exp, tool and block level checks, drop chances, silk-touch
 * rules, auto-replant and the tracking of placed blocks across a restart. Each test edits skill
 * files and reloads before digging, and drops counts the items on the ground and removes them so
 * later counts start fresh.
 */
package me.ixlaren;

import static org.bukkit.Material.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class GatheringTest extends PluginTestBase {

	private Block block(Material type, int data) {
		// Every test block sits at the same spot, so a later call overwrites whatever an earlier
		// one left there.
		Block b = world.getBlockAt(1, 60, 1);
		b.setType(type);
		b.setData((byte) data);
		return b;
	}

	private boolean dig(Material type, int data, Material tool) {
		alice.setItemInHand(new ItemStack(tool));
		// Returns true when the break went through and false when the plugin refused it.
		return alice.breakBlock(block(type, data));
	}

	/** Counts the dropped items of a type, and takes them away. */
	private int drops(Material type) {
		int n = 0;
		for (Entity e : world.getEntities())
			if (e instanceof Item && ((Item) e).getItemStack().getType() == type) {
				n += ((Item) e).getItemStack().getAmount();
				e.remove();
			}
		return n;
	}

	@Test
	public void miningGivesTheBlocksExp() {
		assertTrue(dig(STONE, 0, WOOD_PICKAXE));
		assertEquals(2, exp(alice, "mining"), 0);
	}

	@Test
	public void miningRefusesTooHighPickaxeOrBlock() {
		// A diamond pickaxe at level 0 is refused, and so is a diamond ore under a wooden pickaxe;
		// the ore stays in place.
		assertFalse(dig(STONE, 0, DIAMOND_PICKAXE));
		assertTrue(lastMessage(alice).endsWith("You need to be level 25 to use this tool."));
		assertFalse(dig(DIAMOND_ORE, 0, WOOD_PICKAXE));
		assertTrue(lastMessage(alice).endsWith("You need to be level 25 to break this block."));
		assertEquals(DIAMOND_ORE, world.getBlockAt(1, 60, 1).getType());
		assertEquals(0, exp(alice, "mining"), 0);
	}

	@Test
	public void doubleDropsFollowTheChance() throws Exception {
		setValue("skills/mining.yml", "Double Drop Chance", 0);
		setValue("skills/woodcutting.yml", "Double Drop Chance", 100);
		reload();
		dig(STONE, 0, WOOD_PICKAXE);
		// A double-drop chance of 0 leaves the single cobblestone.
		assertEquals(1, drops(COBBLESTONE));
		setLevel(alice, "woodcutting", 5);
		dig(LOG, 1, WOOD_AXE);
		for (Entity e : world.getEntities()) if (e instanceof Item) assertEquals(1, ((Item) e).getItemStack().getDurability());
		// At a chance of 100 the log drops twice, and each drop keeps data 1.
		assertEquals(2, drops(LOG));
	}

	@Test
	public void placedBlocksGiveNothingUntilBrokenOrBlownUpAndSurviveARestart() throws Exception {
		alice.placeBlock(world.getBlockAt(1, 60, 1), STONE);
		restart();
		// The stone placed before the restart is still known as placed, so breaking it gives no
		// exp.
		assertTrue(dig(STONE, 0, WOOD_PICKAXE));
		assertEquals(0, exp(alice, "mining"), 0);
		dig(STONE, 0, WOOD_PICKAXE);
		assertEquals(2, exp(alice, "mining"), 0);
		alice.placeBlock(world.getBlockAt(1, 60, 1), STONE);
		world.createExplosion(new Location(world, 1, 60, 1), 2);
		assertEquals(AIR, world.getBlockAt(1, 60, 1).getType());
		// The explosion cleared the placed mark, so a fresh stone at that spot gives 2 more, for
		// 4.
		dig(STONE, 0, WOOD_PICKAXE);
		assertEquals(4, exp(alice, "mining"), 0);
	}

	@Test
	public void silkTouchBreaksSpawnerIntoASpawner() throws Exception {
		ItemStack silk = new ItemStack(DIAMOND_PICKAXE);
		silk.addEnchantment(Enchantment.SILK_TOUCH, 1);
		alice.setItemInHand(silk);
		alice.breakBlock(block(MOB_SPAWNER, 0));
		assertEquals(1, drops(MOB_SPAWNER));
		dig(MOB_SPAWNER, 0, DIAMOND_PICKAXE);
		// Without silk touch the spawner drops nothing, and with the option disabled silk touch no
		// longer helps either.
		assertEquals(0, drops(MOB_SPAWNER));
		setValue("skills/mining.yml", "Silk Spawners Enabled", false);
		reload();
		alice.setItemInHand(silk);
		alice.breakBlock(block(MOB_SPAWNER, 0));
		assertEquals(0, drops(MOB_SPAWNER));
	}

	@Test
	public void eachWoodTypeGivesItsExp() {
		setLevel(alice, "woodcutting", 25);
		double before = exp(alice, "woodcutting");
		// Each pair is a wood index and its exp; indexes 0 to 3 are LOG with that data, and 4 and
		// 5 are LOG_2 with data 0 and 1.
		int[][] logs = { { 0, 5 }, { 1, 6 }, { 2, 7 }, { 3, 8 }, { 4, 10 }, { 5, 12 } };
		for (int[] log : logs) {
			assertTrue(dig(log[0] < 4 ? LOG : LOG_2, log[0] % 4, DIAMOND_AXE));
			assertEquals(before += log[1], exp(alice, "woodcutting"), 0);
		}
	}

	@Test
	public void forceAxeRefusesChoppingByHand() throws Exception {
		assertTrue(dig(LOG, 0, AIR));
		// Without Force Axe an oak log chopped by hand still gives its 5 exp.
		assertEquals(5, exp(alice, "woodcutting"), 0);
		setValue("skills/woodcutting.yml", "Force Axe", true);
		reload();
		assertFalse(dig(LOG, 0, AIR));
		assertTrue(lastMessage(alice).endsWith("You need an axe to chop wood."));
	}

	@Test
	public void excavationGivesExpAndTreasuresWhenAllowed() throws Exception {
		setValue("skills/excavation.yml", "Treasures", Arrays.asList("264,1,100"));
		reload();
		dig(DIRT, 0, WOOD_SPADE);
		assertEquals(2, exp(alice, "excavation"), 0);
		assertEquals(1, drops(DIAMOND));
		setValue("skills/excavation.yml", "Allow Treasures", false);
		reload();
		dig(DIRT, 0, WOOD_SPADE);
		assertEquals(0, drops(DIAMOND));
	}

	@Test
	public void silkSoilDropsFarmland() throws Exception {
		dig(SOIL, 0, WOOD_SPADE);
		assertEquals(1, drops(SOIL));
		assertEquals(0, drops(DIRT));
		setValue("skills/excavation.yml", "Silk Soil", false);
		reload();
		dig(SOIL, 0, WOOD_SPADE);
		assertEquals(0, drops(SOIL));
		assertEquals(1, drops(DIRT));
	}

	@Test
	public void farmingGivesExpForGrownCropsAndMelons() throws Exception {
		dig(CROPS, 3, AIR);
		dig(CARROT, 3, AIR);
		dig(COCOA, 3, AIR);
		// Data 3 is unripe for wheat, carrot and cocoa, so none of them gives exp.
		assertEquals(0, exp(alice, "farming"), 0);
		dig(CROPS, 7, AIR);
		dig(MELON_BLOCK, 0, AIR);
		// Ripe wheat at data 7 and a melon give 5 each.
		assertEquals(10, exp(alice, "farming"), 0);
		dig(CARROT, 7, AIR);
		dig(COCOA, 8, AIR);
		// Carrot counts as ripe at 7 and cocoa at 8, adding 10 more.
		assertEquals(20, exp(alice, "farming"), 0);
		// Without Use Perms the node is not asked; with it, a player lacking the node gets nothing.
		alice.setPermission("rpgskills.skills.farming", false);
		dig(CROPS, 7, AIR);
		// The denied node is ignored while Use Perms is off, so this crop adds 5.
		assertEquals(25, exp(alice, "farming"), 0);
		setValue("config.yml", "Use Perms", true);
		reload();
		dig(CROPS, 7, AIR);
		assertEquals(25, exp(alice, "farming"), 0);
	}

	@Test
	public void farmingDropsFollowTheirChances() throws Exception {
		setValue("skills/farming.yml", "Double Drop Chance", 100);
		setValue("skills/farming.yml", "Triple Drop Chance", 0);
		reload();
		dig(CROPS, 7, AIR);
		assertEquals(2, drops(WHEAT));
		setValue("skills/farming.yml", "Triple Drop Chance", 100);
		reload();
		dig(CROPS, 7, AIR);
		assertEquals(3, drops(WHEAT));
	}

	@Test
	public void hoeModifierRaisesCropChancesAndReplants() throws Exception {
		for (String key : new String[] { "Double Drop Chance", "Triple Drop Chance", "Auto-Replant Chance" })
			setValue("skills/farming.yml", key, 0);
		setValue("skills/farming.yml", "Hoe Yield Modifiers.Wood", 100);
		reload();
		dig(CROPS, 7, WOOD_HOE);
		// With every base chance at 0, the wooden hoe modifier alone raises the wheat to 3.
		assertEquals(3, drops(WHEAT));
		for (int i = 0; i < 10; i++) server.tick();
		Block b = world.getBlockAt(1, 60, 1);
		// Within 10 ticks the crop is replanted at a stage below ripe.
		assertTrue(b.getType() == CROPS && b.getData() < 7);
		dig(MELON_BLOCK, 0, WOOD_HOE);
		// The hoe modifier does not reach melons, which drop a single melon.
		assertEquals(1, drops(MELON));
		setValue("skills/farming.yml", "Auto-Replant Enabled", false);
		reload();
		dig(CROPS, 7, WOOD_HOE);
		for (int i = 0; i < 10; i++) server.tick();
		// With replanting off the spot stays empty.
		assertEquals(AIR, b.getType());
	}

	@Test
	public void placedMelonGivesNothingPlantedCropDoes() {
		alice.placeBlock(world.getBlockAt(1, 60, 1), MELON_BLOCK);
		alice.breakBlock(world.getBlockAt(1, 60, 1));
		// A placed melon gives no farming exp.
		assertEquals(0, exp(alice, "farming"), 0);
		alice.placeBlock(world.getBlockAt(1, 60, 1), DIRT);
		alice.breakBlock(world.getBlockAt(1, 60, 1));
		alice.placeBlock(world.getBlockAt(1, 60, 1), CROPS);
		world.getBlockAt(1, 60, 1).setData((byte) 7);
		alice.breakBlock(world.getBlockAt(1, 60, 1));
		// A crop planted on placed dirt and grown to data 7 still earns the normal 5.
		assertEquals(5, exp(alice, "farming"), 0);
	}
}
