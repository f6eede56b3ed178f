// Stand-in for Minecraft's Registry: values by id, numeric id in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
	private final ResourceKey<Registry<T>> key;
	private final List<T> byId = new ArrayList<>();
	private final Map<Identifier, T> byKey = new HashMap<>();
	private final Map<T, Identifier> keys = new HashMap<>();

	public Registry(ResourceKey<Registry<T>> key) {
		this.key = key;
	}

	/**
	 * A repeated path is not rejected here, unlike the game, which throws on a duplicate key.
	 */
	public T register(String path, T value) {
		Identifier id = Identifier.withDefaultNamespace(path);
		byId.add(value);
		byKey.put(id, value);
		keys.put(value, id);
		return value;
	}

	public ResourceKey<Registry<T>> key() {
		return key;
	}

	public int getId(T value) {
		return byId.indexOf(value);
	}

	public Identifier getKey(T value) {
		return keys.get(value);
	}

	public T getValue(Identifier id) {
		return byKey.get(id);
	}
}
