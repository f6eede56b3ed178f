package dev.taltetor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.taltetor.config.BeamGradient;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Starts the game as a player would, through the launcher, and gives back what it printed.
 */
public final class TestGame {
	/**
	 * The whole line must match. Group 1 is the texture's file name without folder or ".png".
	 * Groups 2 to 4 are comma-separated lists of x, y, z (or r, g, b). Group 5 is the alpha.
	 */
	private static final Pattern GEOMETRY = Pattern.compile(
			"\\[geometry] \\S+/(\\w+)\\.png vertices=\\d+ min=\\((.*)\\) max=\\((.*)\\) colour=\\((.*)\\) alpha=(\\S+)");

	/**
	 * One drawn piece of geometry: its texture's name, world-space bounds, first vertex's colour.
	 */
	public record Geometry(String texture, double[] min, double[] max, double[] colour, double alpha) {
		/**
		 * Index 0 is x, 1 is y, 2 is z. For example, min x 2 and max x 3 give a centre of 2.5.
		 */
		public double centreX() {
			return (min[0] + max[0]) / 2;
		}

		public double centreZ() {
			return (min[2] + max[2]) / 2;
		}

		/**
		 * This is the vertical extent, which the beam tests read as the beam's height.
		 */
		public double height() {
			return max[1] - min[1];
		}
	}

	private TestGame() {
	}

	/**
	 * A fresh game directory under target/, with the given taltetor.json when one is given.
	 */
	public static Path gameDir(String name, String configJson) throws IOException {
		// Each name maps to one fixed folder, so every call with the same name wipes the game left
		// by the previous call.
		Path dir = Path.of("target", "test-games", name);
		if (Files.exists(dir)) {
			try (var files = Files.walk(dir)) {
				// Reverse order deletes children before their parents, so each folder is empty
				// when its turn comes. A failed delete returns false and is ignored.
				files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// The config folder always exists, so the mod can write its default file there when no
		// config is given.
		Files.createDirectories(dir.resolve("config"));
		if (configJson != null) {
			Files.writeString(dir.resolve("config/taltetor.json"), configJson);
		}
		return dir;
	}

	/**
	 * Plays the steps in one game: each string is an action line; a Runnable runs between actions,
	 * as a player editing files or looking at them mid-session.
	 */
	public static List<String> launch(Path gameDir, Object... steps) throws Exception {
		// List.of throws on a null step. A step that is neither a String nor a Runnable fails the
		// String cast when it is reached.
		Iterator<Object> remaining = List.of(steps).iterator();
		// The game pulls one action at a time. A Runnable runs only when the next line is asked
		// for, so it sees the state left by the previous action. Returning null ends the actions,
		// as end of stream does.
		BufferedReader actions = new BufferedReader(Reader.nullReader()) {
			@Override
			public String readLine() {
				while (remaining.hasNext()) {
					Object step = remaining.next();
					if (step instanceof Runnable runnable) {
						runnable.run();
					} else {
						return (String) step;
					}
				}
				return null;
			}
		};
		// Everything the game prints during the launch is captured. The finally block restores the
		// console even when the launch or a Runnable's assertion throws.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			Knot.launch(gameDir, actions);
		} finally {
			System.setOut(console);
		}
		String output = printed.toString(StandardCharsets.UTF_8);
		// The captured text is echoed afterwards so it still shows in the test log.
		console.print(output);
		return output.lines().toList();
	}

	/**
	 * The lines each frame printed, one list a frame.
	 */
	public static List<List<String>> frames(List<String> output) {
		// Only lines between "> frame" and the next "> " echo belong to a frame. Lines before the
		// first frame are dropped. A frame that printed nothing yields an empty list.
		List<List<String>> frames = new ArrayList<>();
		List<String> current = null;
		for (String line : output) {
			if (line.equals("> frame")) {
				current = new ArrayList<>();
				frames.add(current);
			} else if (line.startsWith("> ")) {
				current = null;
			} else if (current != null) {
				current.add(line);
			}
		}
		return frames;
	}

	/**
	 * The geometry a frame drew with the texture of that name, e.g. "ground_glow", in drawing order.
	 */
	public static List<Geometry> geometry(List<String> frame, String texture) {
		List<Geometry> result = new ArrayList<>();
		for (String line : frame) {
			Matcher matcher = GEOMETRY.matcher(line);
			if (matcher.matches() && matcher.group(1).equals(texture)) {
				result.add(new Geometry(texture, numbers(matcher.group(2)), numbers(matcher.group(3)), numbers(matcher.group(4)),
						Double.parseDouble(matcher.group(5))));
			}
		}
		return result;
	}

	private static double[] numbers(String list) {
		// The separator matches the printed lists. For example, "2.0, 64.0, 2.0" becomes {2.0,
		// 64.0, 2.0}.
		return Arrays.stream(list.split(", ")).mapToDouble(Double::parseDouble).toArray();
	}

	/**
	 * The ground glow's colour under a diamond as BeamGradient samples it at the beam's base after
	 * the given ticks, with the idle breath the renderer gives it.
	 */
	public static double[] expectedGlow(BeamGradient gradient, int ticks) {
		// A fresh level ticked the same number of times as the launched game, so the sample is
		// taken at the same moment.
		ClientLevel level = new ClientLevel();
		for (int tick = 0; tick < ticks; tick++) {
			level.tickTime();
		}
		float[] rgb = new float[3];
		ItemStack diamond = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("diamond")), 1);
		// The breath factor is 0.97 + 0.03·sin(ticks·0.05), which stays between 0.94 and 1.0. At
		// 20 ticks, sin(1.0) ≈ 0.841 gives about 0.995.
		gradient.sampleAtHeight(0f, diamond, level, 0f, 0.97f + 0.03f * Mth.sin(ticks * 0.05f), true, rgb);
		return new double[] {rgb[0], rgb[1], rgb[2]};
	}

	public static JsonObject storedConfig(Path gameDir) {
		try {
			return JsonParser.parseString(Files.readString(gameDir.resolve("config/taltetor.json"))).getAsJsonObject();
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	/**
	 * A level whose day/night cycle is frozen by game rule: the game time runs on, the overworld
	 * clock stands.
	 */
	public static final class FrozenDayLevel extends Level {
		/**
		 * Only the game time moves. Tests use this to check that timing follows game time.
		 */
		public void tick(int ticks) {
			gameTime += ticks;
		}

		public void add(Entity entity) {
			entities.put(entity.getId(), entity);
		}
	}

	/**
	 * For tests that call the mod's classes directly, outside a launch: their config directory.
	 */
	public static Path directConfigDir() {
		// Every direct test shares the single "direct" folder.
		FabricLoader.getInstance().setGameDir(Path.of("target", "test-games", "direct"));
		return FabricLoader.getInstance().getConfigDir();
	}
}
