/*
 * Exercises plugin start-up, the /skill and /rs commands, the level table, and reload and restart
 * for alice on the test server. Files are edited with setValue, then reload or restart makes the
 * plugin read them again. Results are checked through chat messages and RPGSkills's static maps
 * such as skillMaxLevel, worldExp and playerMagicPoints.
 */
package me.ixlaren;

import static org.junit.Assert.*;

import java.nio.file.Files;

import me.ixlaren.main.RPGSkills;

import org.junit.Test;

public class CommandsTest extends PluginTestBase {

	@Test
	public void enableCreatesFilesAndKeepsEditedOnes() throws Exception {
		// Enabling creates every default config, skill and data file.
		for (String f : new String[] { "config.yml", "converter.yml", "skills/antidrops.yml", "skills/eggcrafting.yml", "data/mining.dat", "data/pwe.dat", "data/ppb.dat" })
			assertTrue(f, dataFile(f).exists());
		setValue("skills/mining.yml", "Level Cap", 50);
		restart();
		// The edited cap survives the restart both in the file text and in the loaded map, so
		// defaults do not overwrite existing files.
		assertTrue(new String(Files.readAllBytes(dataFile("skills/mining.yml").toPath())).contains("Level Cap: 50"));
		assertEquals(50, (int) RPGSkills.skillMaxLevel.get("mining"));
	}

	@Test
	public void skillShowsLevelAndExperience() {
		setLevel(alice, "mining", 3);
		server.dispatch(alice, "/skill mining");
		String all = String.join("\n", alice.getMessages());
		// Mining level 3 shows 40 exp, 50 needed for the next level and the cap of 100.
		assertTrue(all, all.contains("MINING") && all.contains("Enabled: \u00a7ctrue") && all.contains("3/100")
				&& all.contains("Experience: \u00a7c40.0") && all.contains("Next Level: \u00a7c50.0"));
		server.dispatch(alice, "/skill magic");
		assertTrue(alice.getMessages().contains("\u00a7aMP: \u00a7c22/22"));
		server.dispatch(alice, "/skill Mining");
		// Skill names are matched case-sensitively, so "Mining" is refused.
		assertTrue(lastMessage(alice).endsWith("Strange arguments. Try /rs"));
	}

	@Test
	public void helpDependsOnPermissions() {
		server.dispatch(alice, "/rs");
		int plain = alice.getMessages().size();
		assertFalse(String.join("\n", alice.getMessages()).contains("/rs reload"));
		alice.getMessages().clear();
		server.setOp("alice", true);
		server.dispatch(alice, "/rpgskills");
		// An operator sees four more help lines, among them /rs reload.
		assertEquals(plain + 4, alice.getMessages().size());
		assertTrue(String.join("\n", alice.getMessages()).contains("/rs reload"));
		server.dispatch(alice, "/rs spells");
		assertTrue(lastMessage(alice).contains("WIND BOLT, SNARE") && lastMessage(alice).endsWith("RESIST FIRE"));
		server.dispatch(alice, "/rs skills");
		assertTrue(lastMessage(alice).endsWith("ATTACK, ARCHERY, DEFENSE, EXCAVATION, FISHING, FLETCHING, MINING, WOODCUTTING, MAGIC, FARMING, UNARMED, BREEDING, SUMMONING, EGGCRAFTING"));
	}

	@Test
	public void modifySetsLevels() {
		server.dispatch(alice, "/rs modify mining alice 5");
		// A non-operator's modify is refused with the same message as bad arguments.
		assertTrue(lastMessage(alice).endsWith("Strange arguments. Try /rs"));
		server.setOp("alice", true);
		server.dispatch(alice, "/rs modify mining alice 5");
		assertEquals(5, level(alice, "mining"));
		server.dispatch(alice, "/rs modifyall alice 7");
		assertEquals(7, level(alice, "mining"));
		assertEquals(7, level(alice, "eggcrafting"));
		server.dispatch(alice, "/skill fishing");
		assertTrue(alice.getMessages().contains("\u00a7aLevel: \u00a7c7/100"));
		// A non-numeric level, an unknown player and a level of 101, above the cap of 100, are all
		// refused, and mining stays at 7.
		for (String bad : new String[] { "/rs modify mining alice x", "/rs modify mining bob 5", "/rs modify mining alice 101", "/rs modifyall alice x" }) {
			server.dispatch(alice, bad);
			assertTrue(bad, lastMessage(alice).endsWith("Strange arguments. Try /rs"));
		}
		assertEquals(7, level(alice, "mining"));
	}

	@Test
	public void levelTableFollowsGainFactor() {
		assertEquals(Double.valueOf(90.0), me.ixlaren.otherhandlers.ExperienceSystemHandler.getBaseExpPerLevel("attack").get(4));
		setLevel(alice, "attack", 4);
		RPGSkills.worldExp.get("world").get(alice.getUniqueId()).put("attack", 89.9);
		// Level 4 needs 90 exp, so 89.9 reads as level 3, while a huge total is clamped to the cap
		// of 100.
		assertEquals(3, level(alice, "attack"));
		RPGSkills.worldExp.get("world").get(alice.getUniqueId()).put("attack", 1e9);
		assertEquals(100, level(alice, "attack"));
	}

	@Test
	public void reloadAppliesEditsWithoutDoublingRegen() throws Exception {
		setValue("skills/mining.yml", "Level Cap", 60);
		setValue("skills/magic.yml", "Magic Points.Regeneration Rate", 1);
		reload();
		assertTrue(lastMessage(alice).endsWith("Reloaded!"));
		assertEquals(60, (int) RPGSkills.skillMaxLevel.get("mining"));
		RPGSkills.playerMagicPoints.put("alice", 0);
		server.tick();
		// One tick after the reload restores exactly 5 points from 0, so only one regeneration is
		// running.
		assertEquals(5, (int) RPGSkills.playerMagicPoints.get("alice"));
	}

	@Test
	public void experienceSurvivesRestart() throws Exception {
		server.setOp("alice", true);
		server.dispatch(alice, "/rs modify woodcutting alice 9");
		restart();
		assertEquals(9, level(alice, "woodcutting"));
		server.dispatch(alice, "/skill woodcutting");
		assertTrue(alice.getMessages().contains("\u00a7aLevel: \u00a7c9/100"));
	}
}
