// Stand-in for Fabric Loader's FabricLoader: the game directory and the mods' entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.knot.Knot;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private Path gameDir = Path.of("run");

	private FabricLoader() {
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public void setGameDir(Path gameDir) {
		this.gameDir = gameDir;
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}

	/**
	 * Creates the classes that every fabric.mod.json on the classpath names under the key.
	 */
	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		try {
			for (JsonObject mod : Knot.modDescriptions(FabricLoader.class.getClassLoader())) {
				JsonObject entrypointMap = mod.getAsJsonObject("entrypoints");
				if (entrypointMap == null || !entrypointMap.has(key)) {
					continue;
				}
				// Each call constructs new instances through the no-argument constructor, and only
				// plain class-name strings are read, not the object form with an adapter that
				// Fabric Loader also accepts.
				for (JsonElement name : entrypointMap.getAsJsonArray(key)) {
					Class<?> entrypointClass = Class.forName(name.getAsString(), true, FabricLoader.class.getClassLoader());
					entrypoints.add(type.cast(entrypointClass.getConstructor().newInstance()));
				}
			}
		} catch (IOException | ReflectiveOperationException exception) {
			throw new IllegalStateException("Could not create the " + key + " entrypoints", exception);
		}
		return entrypoints;
	}
}
