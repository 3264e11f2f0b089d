/*
 * Writes an mcMMO flat-file users list under the test server's folder and restarts the plugin.
 * When converter.yml enables conversion, the stored values are expected to be scaled into
 * RPGSkills levels for each listed skill, kept between the starting level and each skill's cap.
 */
package me.ixlaren;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.junit.Test;

public class ConverterTest extends PluginTestBase {

	private static final String[] skills = { "mining", "woodcutting", "unarmed", "farming", "excavation", "archery", "attack", "fishing" };

	/** A users line whose field k holds k x step, with the player's UUID in field 41. */
	private String line(String name, int step) {
		// For example, with step 5 field 3 holds 15; field 41 takes the name-based UUID that
		// offline players are given.
		StringBuilder b = new StringBuilder();
		for (int k = 0; k < 42; k++)
			b.append(k == 41 ? UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)) : k * step).append(':');
		return b.append('\n').toString();
	}

	private File users() {
		File f = new File(folder.getRoot(), "plugins/mcMMO/flatfile/mcmmo.users");
		f.getParentFile().mkdirs();
		return f;
	}

	@Test
	public void enableConvertsLevelsOfBothPlayers() throws Exception {
		setValue("converter.yml", "convert", true);
		setValue("skills/fishing.yml", "Level Cap", 90);
		Files.write(users().toPath(), (line("alice", 5) + line("bob", 30)).getBytes());
		restart();
		Player bob = server.join("bob");
		server.dispatch(bob, "/skill mining");
		assertTrue(bob.getMessages().contains("\u00a7aLevel: \u00a7c3/100"));
		// alice's mining scales to 0 and is kept at the starting level; bob's fishing (102 of 90) at the cap
		int[][] want = { { 1, 2, 4, 4, 5, 5, 6, 15 }, { 3, 15, 24, 27, 30, 33, 36, 90 } };
		for (int i = 0; i < skills.length; i++) {
			assertEquals(skills[i], want[0][i], level(alice, skills[i]));
			assertEquals(skills[i], want[1][i], level(bob, skills[i]));
		}
	}

	@Test
	public void convertOffReadsNothingAndMissingFileIsReported() throws Exception {
		Files.write(users().toPath(), line("alice", 30).getBytes());
		restart();
		// With conversion off the file is ignored and alice stays at the starting level 1.
		assertEquals(1, level(alice, "mining"));
		setValue("converter.yml", "convert", true);
		users().delete();
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try { restart(); } finally { System.setOut(out); }
		// A missing users file is reported on standard output only; start-up goes on and still
		// registers the recipes.
		assertTrue(buf.toString().contains("[RPGSkills] Error while converting levels."));
		assertFalse(server.getRecipes().isEmpty());
	}
}
