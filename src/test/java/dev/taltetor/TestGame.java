package dev.taltetor;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.knot.Knot;

/**
 * Starts the game as a player would, through the launcher, and gives back what it printed.
 */
public final class TestGame {
	private TestGame() {
	}

	/**
	 * A fresh game directory under target/, with the given taltetor.json when one is given.
	 */
	public static Path gameDir(String name, String configJson) throws IOException {
		Path dir = Path.of("target", "test-games", name);
		if (Files.exists(dir)) {
			try (var files = Files.walk(dir)) {
				files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		Files.createDirectories(dir.resolve("config"));
		if (configJson != null) {
			Files.writeString(dir.resolve("config/taltetor.json"), configJson);
		}
		return dir;
	}

	public static List<String> launch(Path gameDir, String... actions) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			Knot.launch(gameDir, new BufferedReader(new StringReader(String.join("\n", actions))));
		} finally {
			System.setOut(console);
		}
		String output = printed.toString(StandardCharsets.UTF_8);
		console.print(output);
		return output.lines().toList();
	}

	/**
	 * For tests that call the mod's classes directly, outside a launch: their config directory.
	 */
	public static Path directConfigDir() {
		FabricLoader.getInstance().setGameDir(Path.of("target", "test-games", "direct"));
		return FabricLoader.getInstance().getConfigDir();
	}
}
