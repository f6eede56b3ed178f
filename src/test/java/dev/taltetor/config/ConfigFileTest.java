/*
 * Tests ConfigManager without launching the game. TestGame points the loader's game directory at a
 * fixed folder once, and every test starts with that config folder emptied. Each test writes a
 * file, calls load or reload, and then reads the live config from ConfigManager.get() and the
 * files left on disk.
 */
package dev.taltetor.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import dev.taltetor.TestGame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 5: the config file, loaded and validated as TalteTorClient loads it at start and the reload
 * key reloads it.
 */
class ConfigFileTest {
	/**
	 * Set once for the class; it is emptied before each test so that files such as backups don't
	 * carry over into the next test.
	 */
	private static Path configDir;

	@BeforeAll
	static void gameDir() {
		configDir = TestGame.directConfigDir();
	}

	@BeforeEach
	void emptyConfigDir() throws IOException {
		// The directory is created first, because Files.list fails on a missing directory.
		Files.createDirectories(configDir);
		try (var files = Files.list(configDir)) {
			for (Path file : files.toList()) {
				Files.delete(file);
			}
		}
	}

	@Test
	void loadClampsNumbersAndDropsBadColoursIdsAndGradients() throws IOException {
		// Every value here is out of range or malformed. The height of 100 is above its maximum,
		// the width is negative and the count is 50. The fade start lies beyond the max distance
		// and the bundle radius is 99. The gradient and mode are unknown names, the colours are
		// not hex, and one key is not a valid id.
		Files.writeString(configDir.resolve("taltetor.json"), """
				{"beam": {"height": 100.0, "innerWidth": -1.0},
				 "particles": {"count": 50},
				 "distance": {"maxRenderDistance": 20.0, "fadeStartDistance": 28.0, "bundleRadius": 99.0},
				 "colour": {"gradient": "nosuch", "mode": "weird", "globalHex": "nothex",
				            "rarityColours": {"EPIC": "#12"},
				            "itemOverrides": {"Bad Key!": "#FF0000", "minecraft:diamond": "#00FF00", "minecraft:dirt": "green"}}}
				""");

		ConfigManager.load();
		TalteTorConfig config = ConfigManager.get();

		// Numbers are clamped to the ends of their ranges: 100 becomes 32, -1 becomes 0.01, 50
		// becomes 32 and 99 becomes 8. Unknown names and bad hex fall back to the chrome defaults.
		assertEquals(32.0f, config.beam.height);
		assertEquals(0.01f, config.beam.innerWidth);
		assertEquals(32, config.particles.count);
		assertEquals(20.0f, config.distance.fadeStartDistance, "fade start is kept within the max distance");
		assertEquals(8.0f, config.distance.bundleRadius);
		assertEquals("chrome", config.colour.gradient);
		assertEquals("CHROME", config.colour.mode);
		assertEquals("#F5F5F5", config.colour.globalHex);
		assertEquals("#BE78FF", config.colour.rarityColours.get("EPIC"), "a bad rarity colour gets its default back");
		// Only the entry with both a valid id and a valid hex survives.
		assertEquals(Map.of("minecraft:diamond", "#00FF00"), config.colour.itemOverrides);
	}

	@Test
	void legacyDroplightFileIsMovedIntoPlace() throws IOException {
		// Only the legacy file exists, so reload has to read it, write its settings to
		// taltetor.json and remove the old file.
		Files.writeString(configDir.resolve("droplight.json"), "{\"colour\": {\"gradient\": \"gold\"}}");

		ConfigManager.reload();

		assertEquals("gold", ConfigManager.get().colour.gradient);
		assertFalse(Files.exists(configDir.resolve("droplight.json")));
		assertTrue(Files.readString(configDir.resolve("taltetor.json")).contains("\"gold\""));
	}

	@Test
	void emptyAndBrokenFilesAreBackedUpAndReset() throws IOException {
		// An empty file and a truncated object are both treated as broken.
		for (String content : List.of("", "{ \"beam\": { not json")) {
			// Emptying the folder inside the loop keeps the first pass's backup from counting in
			// the second pass.
			emptyConfigDir();
			// A gold config is loaded first, so the chrome afterwards shows that the broken file
			// reset everything rather than keeping the earlier settings.
			Files.writeString(configDir.resolve("taltetor.json"), "{\"colour\": {\"gradient\": \"gold\"}}");
			ConfigManager.reload();
			Files.writeString(configDir.resolve("taltetor.json"), content);

			ConfigManager.reload();

			assertEquals("chrome", ConfigManager.get().colour.gradient);
			try (var files = Files.list(configDir)) {
				// Backup names end in an eight-digit and a six-digit stamp; exactly one backup
				// must exist, and it must hold the broken content byte for byte.
				List<Path> backups = files.filter(file -> file.getFileName().toString().matches("taltetor\\.json\\.invalid\\.\\d{8}-\\d{6}\\.bak")).toList();
				assertEquals(1, backups.size());
				assertEquals(content, Files.readString(backups.get(0)));
			}
			Gson gson = new Gson();
			// The rewritten file must equal the defaults when both are compared as parsed JSON.
			assertEquals(JsonParser.parseString(gson.toJson(TalteTorConfig.createDefault())),
					JsonParser.parseString(Files.readString(configDir.resolve("taltetor.json"))));
		}
	}
}
