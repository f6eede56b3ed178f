// Stand-in for Fabric Loader's client launcher: starts the real Mixin library with the mods' mixin
// configs, loads the game and the mods through a class loader that lets Mixin transform them, and
// starts the game stand-in on the given actions.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Knot {
	/**
	 * Mixin makes one transformer per JVM; every launch reuses it.
	 */
	private static IMixinTransformer transformer;

	private Knot() {
	}

	/**
	 * Arguments: [--gameDir DIR] [ACTIONS_FILE]; without a file the actions come from standard input.
	 */
	public static void main(String[] args) throws Exception {
		Path gameDir = Path.of("run");
		String actionsFile = null;
		// Fabric Loader's Knot passes its arguments on to the game; here they only pick the game
		// directory and the actions file.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--gameDir")) {
				gameDir = Path.of(args[++i]);
			} else {
				actionsFile = args[i];
			}
		}
		try (BufferedReader actions = actionsFile == null
				? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
				: Files.newBufferedReader(Path.of(actionsFile))) {
			launch(gameDir, actions);
		}
	}

	/**
	 * One game session in a fresh class loader, so a JVM can launch the game several times.
	 */
	public static void launch(Path gameDir, BufferedReader actions) throws Exception {
		KnotClassLoader loader = new KnotClassLoader(Knot.class.getClassLoader(), transformer());
		MixinServiceKnot.setGameLoader(loader);
		Thread thread = Thread.currentThread();
		ClassLoader previous = thread.getContextClassLoader();
		thread.setContextClassLoader(loader);
		try {
			Class.forName("net.minecraft.client.main.Main", true, loader)
					.getMethod("run", Path.class, BufferedReader.class)
					.invoke(null, gameDir, actions);
		} catch (InvocationTargetException exception) {
			if (exception.getCause() instanceof Exception cause) {
				throw cause;
			}
			throw (Error) exception.getCause();
		} finally {
			thread.setContextClassLoader(previous);
		}
	}

	/**
	 * Every fabric.mod.json the class loader finds, parsed.
	 */
	public static List<JsonObject> modDescriptions(ClassLoader loader) throws IOException {
		List<JsonObject> mods = new ArrayList<>();
		for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				mods.add(JsonParser.parseReader(reader).getAsJsonObject());
			}
		}
		return mods;
	}

	private static synchronized IMixinTransformer transformer() throws Exception {
		if (transformer == null) {
			MixinBootstrap.init();
			MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
			for (JsonObject mod : modDescriptions(Knot.class.getClassLoader())) {
				if (mod.has("mixins")) {
					for (JsonElement config : mod.getAsJsonArray("mixins")) {
						Mixins.addConfiguration(config.getAsString());
					}
				}
			}
			// Mixin applies nothing until the environment reaches the default phase.
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			transformer = MixinServiceKnot.transformerFactory().createTransformer();
		}
		return transformer;
	}
}
