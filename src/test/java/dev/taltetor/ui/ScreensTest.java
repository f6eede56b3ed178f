/*
 * Drives the gradient picker, the debug HUD and the settings screen in launched games with click,
 * scroll, set and save actions. It checks the "[screen]" and "[hud]" lines each frame printed, and
 * the stored config. Click positions are in the host's GUI space and follow the layout described
 * on OPEN_LIST.
 */
package dev.taltetor.ui;

import static dev.taltetor.TestGame.frames;
import static dev.taltetor.TestGame.gameDir;
import static dev.taltetor.TestGame.geometry;
import static dev.taltetor.TestGame.launch;
import static dev.taltetor.TestGame.storedConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Jobs 10 to 12: the gradient picker, the debug HUD and the Mod Menu settings screen; then the
 * dropdown's rules.
 */
class ScreensTest {
	/**
	 * The picker on the host's 427x240 GUI: the dropdown's header spans y 106 to 125, its rows start
	 * at 127, 18 apart; Apply is at (150, 150) and Cancel at (270, 150).
	 */
	private static final String OPEN_LIST = "click 150 110";
	private static final String APPLY = "click 150 150";
	private static final String CANCEL = "click 270 150";

	@Test
	void pickerAppliesTheChosenGradientAndCancelKeepsTheStoredOne() throws Exception {
		Path gameDir = gameDir("picker", null);
		// Clicking y 185 with the list open hits row 3, which spans 127 + 3 × 18 = 181 to 199; the
		// next assertion confirms that row is Gold. In the second session, after one scroll step
		// down, y 130 hits the top row.
		List<String> output = launch(gameDir, "join", "chat /beam", "tick", "frame",
				OPEN_LIST, "click 150 185", APPLY, "frame",
				(Runnable) () -> assertEquals("gold", gradient(gameDir)),
				"chat /beam", "tick", OPEN_LIST, "scroll 150 150 -1", "frame", "click 150 130", "frame", CANCEL, "frame");

		List<List<String>> frames = frames(output);
		// The closed picker prints seven lines: the title, the header with the current value, its
		// arrow, the two buttons and the centred heading text.
		assertEquals(List.of("[screen] title: Beam Gradient", "[screen] (109, 106) Gradient: Chrome", "[screen] (311, 106) ▼",
				"[screen] (155, 146) centred Apply", "[screen] (270, 146) centred Cancel",
				"[screen] (213, 62) centred Beam Gradient", "[screen] (213, 74) centred Pick the colours of item beams"), frames.get(0));
		assertTrue(output.contains("[overlay] Beam gradient set to Gold."));
		assertTrue(frames.get(1).isEmpty(), "Apply closes the picker");
		// Index 7 is the first list row after the seven base lines; one step down brings Mono into
		// the top row at y 126.
		assertEquals("[screen] (109, 126) Mono", frames.get(2).get(7), "scrolled down one row");
		// Mono shows in the header once it is picked, but Cancel closes the picker and the stored
		// gradient stays gold.
		assertTrue(frames.get(3).contains("[screen] (109, 106) Gradient: Mono"));
		assertTrue(frames.get(4).isEmpty(), "Cancel closes the picker");
		assertEquals("gold", gradient(gameDir));
	}

	@Test
	void dropdownClampsItsScrollAndClosesOnAClickOutside() throws Exception {
		// The +1 scroll at the top tries to go above the first row. The ten -1 steps are more than
		// the list can scroll, so they push against its end.
		List<Object> steps = new ArrayList<>(List.of("join", "chat /beam", "tick", OPEN_LIST, "scroll 150 150 1", "frame"));
		steps.addAll(Collections.nCopies(10, "scroll 150 150 -1"));
		steps.addAll(List.of("frame", "click 10 10", "frame"));
		List<String> output = launch(gameDir("dropdown", null), steps.toArray());

		List<List<String>> frames = frames(output);
		assertEquals("[screen] (109, 126) Chrome", frames.get(0).get(7), "no scrolling above the top");
		assertEquals("[screen] (109, 126) Crimson", frames.get(1).get(7), "no scrolling past the last row");
		assertEquals("[screen] (109, 234) Rarity", frames.get(1).get(13));
		// The click at (10, 10) lands outside the list and closes it, leaving only the seven base
		// lines.
		assertEquals(7, frames.get(2).size(), "the list closed");
		assertTrue(frames.get(2).contains("[screen] (109, 106) Gradient: Chrome"));
	}

	@Test
	void debugHudShowsItsCountersWhenOn() throws Exception {
		List<String> output = launch(gameDir("hud", "{\"debug\": true}"), "join", "drop diamond 1 2 64 2", "tick 20", "frame");

		assertEquals(List.of("[hud] (8, 8) TalteTor By Mira Holt Debug", "[hud] (8, 18) Beams: 1", "[hud] (8, 28) Skipped (distance): 0",
				"[hud] (8, 38) Ceiling recalcs: 1", "[hud] (8, 48) Particles: 3", "[hud] (8, 58) Cache size: 1"),
				output.stream().filter(line -> line.startsWith("[hud]")).toList());
	}

	@Test
	void modMenuScreenShowsEveryCategoryAndSaveAppliesTheEdits() throws Exception {
		Path gameDir = gameDir("modmenu", null);
		// "Height 40" exceeds the maximum of 32 and is refused with a message, so 8 stands. Debug
		// HUD is turned on under General and off under Debug, in a second settings session.
		List<String> output = launch(gameDir, "join", "drop diamond 1 2 64 2", "tick 20", "frame", "modmenu", "frame",
				"set Beam/Height 8", "set Beam/Height 40", "set General/Debug HUD true", "save", "tick 10", "frame",
				"modmenu", "set Debug/Debug HUD false", "save", "tick", "frame");

		List<List<String>> frames = frames(output);
		assertTrue(frames.get(0).stream().noneMatch(line -> line.startsWith("[hud]")), "debug is off");
		List<String> settings = frames.get(1).stream().filter(line -> line.startsWith("[screen]")).toList();
		assertEquals("[screen] title: TalteTor By NORVEK", settings.get(0));
		assertEquals(List.of("General", "Beam", "Ground Glow", "Particles", "Colours", "Filters", "Performance", "Debug"),
				settings.stream().filter(line -> line.startsWith("[screen] (10, ")).map(line -> line.substring(line.indexOf(") ") + 2)).toList());
		assertEquals(List.of("[screen] (10, 30) General", "[screen] (20, 42) Enabled: true", "[screen] (20, 54) Debug HUD: false"), settings.subList(1, 4));
		// One title, 8 category headings and 29 entries give 38 screen lines.
		assertEquals(1 + 8 + 29, settings.size(), "title, categories, entries");
		assertTrue(output.contains("[screen] Height: Value too large! Maximum: 32.0"));

		List<String> after = frames.get(2);
		// The ten ticks after Save give the cached height time to be rescanned before the frame.
		assertEquals(8.0, geometry(after, "outer_beam").get(0).height(), 0.001, "the live config has the new height, once the cached one is rescanned");
		assertTrue(after.contains("[hud] (8, 8) TalteTor By Mira Holt Debug"), "turned on under General");
		assertTrue(after.stream().noneMatch(line -> line.startsWith("[screen]")), "Save returns to the game");
		assertEquals(8.0, storedConfig(gameDir).getAsJsonObject("beam").get("height").getAsDouble());
		// Frame 3 comes after the second Save, where Debug HUD was turned off from the Debug
		// category.
		assertTrue(frames.get(3).stream().noneMatch(line -> line.startsWith("[hud]")), "turned off under Debug");
		assertFalse(storedConfig(gameDir).get("debug").getAsBoolean());
	}

	private static String gradient(Path gameDir) {
		return storedConfig(gameDir).getAsJsonObject("colour").get("gradient").getAsString();
	}
}
