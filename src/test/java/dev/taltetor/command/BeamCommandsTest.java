/*
 * Drives the /beam command through chat and suggest actions in launched games. It checks the chat
 * replies, the drawn ground glow and the stored taltetor.json. The Runnables placed between
 * actions read the file mid-session, so they show what each command has already written before the
 * game ends.
 */
package dev.taltetor.command;

import static dev.taltetor.TestGame.frames;
import static dev.taltetor.TestGame.gameDir;
import static dev.taltetor.TestGame.geometry;
import static dev.taltetor.TestGame.launch;
import static dev.taltetor.TestGame.storedConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Jobs 8 and 9: /beam on|off and /beam with a gradient, with its suggestions.
 */
class BeamCommandsTest {
	@Test
	void offAndOnStopAndBringBackTheBeams() throws Exception {
		Path gameDir = gameDir("onoff", "{\"colour\": {\"gradient\": \"gold\"}}");
		// The Runnable runs after the off frame and before /beam on, so the stored false is
		// checked while it still holds.
		List<String> output = launch(gameDir, "join", "drop diamond 1 2 64 2", "tick 20",
				"chat /beam off", "frame",
				(Runnable) () -> assertFalse(storedConfig(gameDir).get("enabled").getAsBoolean()),
				"chat /beam on", "frame");

		assertEquals(List.of("[chat] Item beams off.", "[chat] Item beams on."), chat(output));
		// Frame 0 is drawn while beams are off, so it has no glow; frame 1, after /beam on, has
		// the one diamond's glow.
		assertTrue(geometry(frames(output).get(0), "ground_glow").isEmpty());
		assertEquals(1, geometry(frames(output).get(1), "ground_glow").size());
		assertTrue(storedConfig(gameDir).get("enabled").getAsBoolean());
		assertEquals("gold", gradient(gameDir), "on and off are words of their own, not gradients");
	}

	@Test
	void gradientIsAppliedSuggestedAndFallsBack() throws Exception {
		Path gameDir = gameDir("gradient", null);
		// "/beam gold extra" is rejected with an argument error and leaves gold stored. "/beam
		// nosuch" ends with chrome stored, as the later assertions show.
		List<String> output = launch(gameDir, "join",
				"chat /beam gold", (Runnable) () -> assertEquals("gold", gradient(gameDir)),
				"chat /beam gold extra", (Runnable) () -> assertEquals("gold", gradient(gameDir)),
				"suggest /beam g", "suggest /beam ",
				"chat /beam nosuch");

		List<String> chat = chat(output);
		assertEquals("[chat] Beam gradient set to Gold.", chat.get(0));
		assertTrue(chat.get(1).startsWith("[chat] Incorrect argument for command"), chat.get(1));
		assertEquals("[chat] Beam gradient set to Chrome.", chat.get(2));
		assertEquals("chrome", gradient(gameDir));
		// "/beam g" suggests only gold. The empty argument lists every gradient plus on and off,
		// alphabetically, on one line.
		assertEquals(List.of("[suggest] gold",
				"[suggest] amethyst chrome classic crimson emerald gold ice item mono off on prism rarity sunset void"),
				output.stream().filter(line -> line.startsWith("[suggest]")).toList());
	}

	private static List<String> chat(List<String> output) {
		return output.stream().filter(line -> line.startsWith("[chat]")).toList();
	}

	private static String gradient(Path gameDir) {
		return storedConfig(gameDir).getAsJsonObject("colour").get("gradient").getAsString();
	}
}
