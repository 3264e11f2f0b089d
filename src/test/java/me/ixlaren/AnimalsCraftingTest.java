/*
 * Drives the plugin through a test server to check breeding, summoning, spawn-egg crafting,
 * fletching, fishing and anti-drops. Each test edits config files with setValue, applies them with
 * reload, then acts as the joined player alice. Small helpers count world entities, dropped item
 * amounts and held stacks so the assertions can compare numbers, and eggRecipe finds the
 * registered egg recipe for a mob type.
 */
package me.ixlaren;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.Test;

public class AnimalsCraftingTest extends PluginTestBase {

	/**
	 * Checks every entity in the test world, not only living ones, against the given type.
	 */
	private int count(EntityType type) {
		int n = 0;
		for (Entity e : world.getEntities()) if (e.getType() == type) n++;
		return n;
	}

	/**
	 * Sums stack amounts rather than entities, so one item entity holding 2 string counts as 2.
	 */
	private int dropped(Material m) {
		int n = 0;
		for (Entity e : world.getEntities()) if (e instanceof Item && ((Item) e).getItemStack().getType() == m) n += ((Item) e).getItemStack().getAmount();
		return n;
	}

	/**
	 * Matches the data value through getDurability, which is how spawn eggs of different mobs are
	 * told apart; empty slots come back null and are skipped.
	 */
	private int held(Material m, int data) {
		int n = 0;
		for (ItemStack s : alice.getInventory().getContents()) if (s != null && s.getType() == m && s.getDurability() == data) n += s.getAmount();
		return n;
	}

	private ShapedRecipe eggRecipe(EntityType type) {
		// Returns the first recipe whose result is a spawn egg carrying the mob's type id as its
		// data, cast to ShapedRecipe, or null when none is registered.
		for (Recipe r : server.getRecipes()) if (r.getResult().getType() == Material.MONSTER_EGG && r.getResult().getDurability() == type.getTypeId()) return (ShapedRecipe) r;
		return null;
	}

	// a feeds one animal and b the other, both with the food, then a young one is born between them.
	private void breed(Player a, Player b, EntityType type, Material food) {
		LivingEntity parent1 = world.spawnCreature(new Location(world, 10, 64, 10), type);
		LivingEntity parent2 = world.spawnCreature(new Location(world, 10, 64, 11), type);
		a.setItemInHand(new ItemStack(food));
		b.setItemInHand(new ItemStack(food));
		a.interactEntity(parent1);
		b.interactEntity(parent2);
		world.spawnCreature(new Location(world, 10, 64, 10.5), type, SpawnReason.BREEDING);
	}

	@Test
	public void breedingGivesExpAndExtraChildren() throws Exception {
		setValue("skills/breeding.yml", "Mob Types.Pig", "1,100,8");
		reload();
		breed(alice, alice, EntityType.PIG, Material.CARROT_ITEM);
		assertEquals(8, exp(alice, "breeding"), 0);
		// Two parents, the bred child and one extra child make 4 pigs.
		assertEquals(4, count(EntityType.PIG));
	}

	@Test
	public void animalsFedByTwoPlayersOrWithoutPermissionGiveNothing() throws Exception {
		setValue("skills/breeding.yml", "Mob Types.Cow", "1,100,8");
		reload();
		Player bob = server.join("bob");
		breed(alice, bob, EntityType.COW, Material.WHEAT);
		// When two different players feed the pair, neither gets exp, and the 3 cows are only the
		// parents and the bred child, with no extra.
		assertEquals(0, exp(alice, "breeding") + exp(bob, "breeding"), 0);
		assertEquals(3, count(EntityType.COW));
		// With Use Perms on and the breeding node denied, alice feeding both parents herself still
		// earns nothing.
		alice.setPermission("rpgskills.skills.breeding", false);
		setValue("config.yml", "Use Perms", true);
		reload();
		breed(alice, alice, EntityType.COW, Material.WHEAT);
		assertEquals(0, exp(alice, "breeding"), 0);
	}

	@Test
	public void summoningSpawnsOwnedMobsAboveTheBlock() {
		setLevel(alice, "summoning", 25);
		double before = exp(alice, "summoning");
		alice.setSneaking(true);
		alice.setItemInHand(new ItemStack(Material.RAW_FISH, 7));
		alice.interact(Action.RIGHT_CLICK_BLOCK, world.getBlockAt(3, 63, 3));
		// Seven fish with 2 left shows the ocelot summon took 5; the summon also adds 30 exp.
		assertEquals(2, alice.getItemInHand().getAmount());
		assertEquals(before + 30, exp(alice, "summoning"), 0);
		for (Entity e : world.getEntities()) {
			if (e.getType() == EntityType.OCELOT) {
				// The clicked block is at y 63, so the mob appears one block up at y 64, tamed to
				// alice.
				assertEquals(new Location(world, 3, 64, 3), e.getLocation());
				assertSame(alice, ((Tameable) e).getOwner());
				return;
			}
		}
		fail("no ocelot");
	}

	@Test
	public void summoningNeedsSneakingEnoughItemsAndTheLevel() {
		Block block = world.getBlockAt(3, 63, 3);
		alice.setItemInHand(new ItemStack(Material.BONE, 5));
		// This click is made without sneaking and is ignored; the sneaking click below is refused
		// for level.
		alice.interact(Action.RIGHT_CLICK_BLOCK, block);
		alice.setSneaking(true);
		alice.interact(Action.RIGHT_CLICK_BLOCK, block);
		assertEquals(ChatColor.RED + "You need to be level 15 to summon WOLF.", lastMessage(alice));
		setLevel(alice, "summoning", 15);
		alice.setItemInHand(new ItemStack(Material.BONE, 4));
		alice.interact(Action.RIGHT_CLICK_BLOCK, block);
		// At level 15 with only 4 bones nothing happens: the stack stays at 4 and no wolf appears.
		assertEquals(4, alice.getItemInHand().getAmount());
		assertEquals(0, count(EntityType.WOLF));
	}

	@Test
	public void spawnEggRecipesFollowTheConfig() {
		// Eight recipes, one for each egg type checked next.
		assertEquals(8, server.getRecipes().size());
		for (EntityType t : new EntityType[] { EntityType.CHICKEN, EntityType.COW, EntityType.HORSE, EntityType.MUSHROOM_COW, EntityType.OCELOT, EntityType.PIG, EntityType.RABBIT, EntityType.WOLF }) assertNotNull(eggRecipe(t));
		ShapedRecipe cow = eggRecipe(EntityType.COW);
		assertArrayEquals(new String[] { " b ", "def", " h " }, cow.getShape());
		// The five ingredient keys are b, d, e, f and h from the shape above.
		assertEquals(5, cow.getIngredientMap().size());
		assertEquals(Material.LEATHER, cow.getIngredientMap().get('b').getType());
		assertEquals(Material.EGG, cow.getIngredientMap().get('e').getType());
	}

	@Test
	public void craftingAnEggGivesExp() {
		alice.craft(eggRecipe(EntityType.CHICKEN));
		assertEquals(5, exp(alice, "eggcrafting"), 0);
		assertEquals(1, held(Material.MONSTER_EGG, EntityType.CHICKEN.getTypeId()));
	}

	@Test
	public void craftingAnEggBelowItsLevelIsRefused() {
		alice.craft(eggRecipe(EntityType.COW));
		assertEquals(ChatColor.RED + "You need to be level 5 to craft COW eggs.", lastMessage(alice));
		assertEquals(0, held(Material.MONSTER_EGG, EntityType.COW.getTypeId()));
		assertEquals(0, exp(alice, "eggcrafting"), 0);
	}

	@Test
	public void fletchingYieldsBaseArrowsPlusOnePerTenLevels() {
		// A bare recipe for 4 arrows, crafted by alice, is enough to run the fletching handling.
		ShapedRecipe arrows = new ShapedRecipe(new ItemStack(Material.ARROW, 4));
		alice.craft(arrows);
		assertEquals(4, held(Material.ARROW, 0));
		assertEquals(5, exp(alice, "fletching"), 0);
		setLevel(alice, "fletching", 21);
		alice.craft(arrows);
		// At level 21 the second craft yields 6, the base 4 plus 2 for two full tens of levels, so
		// 10 are held in all.
		assertEquals(4 + 6, held(Material.ARROW, 0));
	}

	@Test
	public void fishingGivesExpAndTreasureReplacesTheCatch() throws Exception {
		setValue("skills/fishing.yml", "Treasure Chance", 100);
		// A treasure chance of 100 means every catch is replaced by the one configured treasure
		// entry.
		setValue("skills/fishing.yml", "Treasure", Arrays.asList("264,1"));
		reload();
		assertEquals(Material.DIAMOND, alice.fish(new ItemStack(Material.RAW_FISH)).getItemStack().getType());
		assertEquals(10, exp(alice, "fishing"), 0);
	}

	@Test
	public void fishingJunkComesBesideTheCatchWhenVanillaRunsParallel() throws Exception {
		setValue("skills/fishing.yml", "Treasure Chance", 0);
		setValue("skills/fishing.yml", "Junk Chance", 100);
		setValue("skills/fishing.yml", "Junk", Arrays.asList("287,2"));
		setValue("skills/fishing.yml", "Run Vanilla Parallel", true);
		reload();
		// With Run Vanilla Parallel the catch stays raw fish, and the junk drops beside it as 2
		// string.
		assertEquals(Material.RAW_FISH, alice.fish(new ItemStack(Material.RAW_FISH)).getItemStack().getType());
		assertEquals(2, dropped(Material.STRING));
	}

	@Test
	public void fishingWithVanillaLeavesTheCatch() throws Exception {
		setValue("skills/fishing.yml", "Treasure Chance", 100);
		setValue("skills/fishing.yml", "Use Vanilla", true);
		reload();
		// Use Vanilla keeps the original catch even at a treasure chance of 100, yet the 10
		// fishing exp is still given.
		assertEquals(Material.RAW_FISH, alice.fish(new ItemStack(Material.RAW_FISH)).getItemStack().getType());
		assertEquals(10, exp(alice, "fishing"), 0);
	}

	@Test
	public void antiDropsEmptiesSpawnerMobsOnly() throws Exception {
		setValue("skills/antidrops.yml", "Enabled", true);
		reload();
		// A spawner zombie's die call reports 0 and leaves no rotten flesh, while a naturally
		// spawned one reports 5 and drops its single stack.
		assertEquals(0, world.spawnCreature(world.getBlockAt(5, 64, 5).getLocation(), EntityType.ZOMBIE, SpawnReason.SPAWNER).die(5, new ItemStack(Material.ROTTEN_FLESH)));
		assertEquals(0, dropped(Material.ROTTEN_FLESH));
		assertEquals(5, world.spawnCreature(world.getBlockAt(5, 64, 5).getLocation(), EntityType.ZOMBIE).die(5, new ItemStack(Material.ROTTEN_FLESH)));
		assertEquals(1, dropped(Material.ROTTEN_FLESH));
	}

	@Test
	public void antiDropsDisabledLeavesSpawnerDrops() {
		// With antidrops left at its default, spawner mobs keep both results.
		assertEquals(5, world.spawnCreature(world.getBlockAt(5, 64, 5).getLocation(), EntityType.ZOMBIE, SpawnReason.SPAWNER).die(5, new ItemStack(Material.ROTTEN_FLESH)));
		assertEquals(1, dropped(Material.ROTTEN_FLESH));
	}
}
