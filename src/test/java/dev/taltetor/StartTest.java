/*
 * Launches one game through TestGame with three actions, then checks three things in what it
 * printed and wrote. The log must hold the start messages and the echoed actions in a fixed order.
 * No action may be refused by the host. The taltetor.json in the fresh game directory must equal
 * the default config.
 */
package dev.taltetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import dev.taltetor.config.TalteTorConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job 1: the game loads both entrypoints, the mod logs its start and writes a default config, and
 * the world runs with both mixins applied.
 */
class StartTest {
	@Test
	void startLogsInOrderWritesDefaultsAndRunsTheWorld() throws Exception {
		// A null config writes no taltetor.json beforehand, so the mod has to create the default
		// file itself.
		Path gameDir = TestGame.gameDir("start", null);

		List<String> output = TestGame.launch(gameDir, "join", "tick 3", "leave");

		List<String> expected = List.of(
				"TalteTor By Norvane loaded (client features initialise separately).",
				"Created default TalteTor By RIVENOAK config at",
				"Initialised TalteTor By Quillfern render layers.",
				"Mod Menu integration: available",
				"Cloth Config integration: available",
				"TalteTor By Norvane client initialised.",
				"> join",
				"> tick 3",
				"> leave");
		// The cursor is shared across all expected texts and never moves back, so each text must
		// appear at or after the line where the previous one matched. Matching uses contains
		// because log lines carry prefixes, and the config message goes on to a path.
		int line = 0;
		for (String text : expected) {
			while (line < output.size() && !output.get(line).contains(text)) {
				line++;
			}
			assertTrue(line < output.size(), "missing, or out of order: " + text);
		}
		// Any output line starting with "[host] cannot" marks an action the host could not run.
		assertTrue(output.stream().noneMatch(text -> text.startsWith("[host] cannot")), "every action ran");
		// Both sides are parsed into JSON trees before comparing, so the file's indentation and
		// spacing don't matter.
		assertEquals(JsonParser.parseString(new Gson().toJson(TalteTorConfig.createDefault())),
				JsonParser.parseString(Files.readString(gameDir.resolve("config/taltetor.json"))));
	}
}
