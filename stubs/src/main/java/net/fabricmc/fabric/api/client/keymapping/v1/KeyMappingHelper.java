// Stand-in for Fabric API's KeyMappingHelper: keeps the registered key mappings for the game's input.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
	private static final List<KeyMapping> MAPPINGS = new ArrayList<>();

	private KeyMappingHelper() {
	}

	public static KeyMapping registerKeyMapping(KeyMapping mapping) {
		MAPPINGS.add(mapping);
		return mapping;
	}

	public static KeyMapping find(String name) {
		return MAPPINGS.stream().filter(mapping -> mapping.getName().equals(name)).findFirst().orElse(null);
	}
}
