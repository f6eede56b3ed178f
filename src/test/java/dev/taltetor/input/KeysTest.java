/*
 * Presses the toggle and reload keys in launched games. It checks the overlay messages, whether
 * the diamond's ground glow is drawn and what taltetor.json holds. Each key press is followed by a
 * tick before the frame it is judged by.
 */
package dev.taltetor.input;

import static dev.taltetor.TestGame.expectedGlow;
import static dev.taltetor.TestGame.frames;
import static dev.taltetor.TestGame.gameDir;
import static dev.taltetor.TestGame.geometry;
import static dev.taltetor.TestGame.launch;
import static dev.taltetor.TestGame.storedConfig;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.taltetor.config.BeamGradient;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Jobs 6 and 7: the toggle key and the reload key.
 */
class KeysTest {
	@Test
	void toggleKeyTurnsBeamsOffAndOnAndStoresIt() throws Exception {
		Path gameDir = gameDir("toggle", null);
		// The Runnable between the two presses checks that the off state reached the file before
		// the second press.
		List<String> output = launch(gameDir, "join", "drop diamond 1 2 64 2", "tick 20",
				"key key.taltetor.toggle", "tick", "frame",
				(Runnable) () -> assertFalse(storedConfig(gameDir).get("enabled").getAsBoolean()),
				"key key.taltetor.toggle", "tick", "frame");

		assertEquals(List.of("[overlay] TalteTor By Norvane disabled", "[overlay] TalteTor By Norvane enabled"),
				output.stream().filter(line -> line.startsWith("[overlay]")).toList());
		// Frame 0 follows the first press and has no glow; frame 1 follows the second press and
		// has the single diamond's glow.
		assertTrue(geometry(frames(output).get(0), "ground_glow").isEmpty());
		assertEquals(1, geometry(frames(output).get(1), "ground_glow").size());
		assertTrue(storedConfig(gameDir).get("enabled").getAsBoolean());
	}

	@Test
	void toggleKeyTurnsBeamsOnWhenStoredOff() throws Exception {
		// Starting from a stored enabled=false shows that the first press turns beams on, rather
		// than flipping an assumed default.
		Path gameDir = gameDir("toggle-stored-off", "{\"enabled\": false}");
		List<String> output = launch(gameDir, "join", "drop diamond 1 2 64 2", "tick 20", "frame",
				"key key.taltetor.toggle", "tick", "frame");

		// The first frame comes before any press, so it shows the stored off state is honoured
		// from the start.
		assertTrue(geometry(frames(output).get(0), "ground_glow").isEmpty());
		assertTrue(output.contains("[overlay] TalteTor By Norvane enabled"));
		assertEquals(1, geometry(frames(output).get(1), "ground_glow").size());
		assertTrue(storedConfig(gameDir).get("enabled").getAsBoolean());
	}

	@Test
	void reloadKeyReadsTheFileEditedOnDisk() throws Exception {
		Path gameDir = gameDir("reload", null);
		Path file = gameDir.resolve("config/taltetor.json");
		// Rewrites the file the game wrote at start, swapping the default chrome entry for gold.
		// The replacement depends on the exact spacing of that entry; if the text isn't found the
		// file stays unchanged, and the colour check below fails.
		Runnable pickGold = () -> {
			try {
				Files.writeString(file, Files.readString(file).replace("\"gradient\": \"chrome\"", "\"gradient\": \"gold\""));
			} catch (IOException exception) {
				throw new UncheckedIOException(exception);
			}
		};
		// pickGold runs after the 20 ticks and before the reload key, so the edit is on disk when
		// the file is reread.
		List<String> output = launch(gameDir, "join", "drop diamond 1 2 64 2", "tick 20", pickGold,
				"key key.taltetor.reload", "tick", "frame");

		assertTrue(output.contains("[overlay] TalteTor By NORVEK config reloaded."));
		// The glow is expected at 21 ticks, the 20 before the edit plus the one after the key. It
		// is sampled with the gold gradient, so a match shows the reloaded file took effect.
		assertArrayEquals(expectedGlow(BeamGradient.GOLD, 21), geometry(frames(output).get(0), "ground_glow").get(0).colour(), 0.001);
	}
}
