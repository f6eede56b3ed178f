/*
 * Pairs each config change with clearing the item colour cache, so no colour cached under the old
 * settings survives.
 */
package dev.taltetor.integration;

import dev.taltetor.cache.ItemColourCache;
import dev.taltetor.config.ConfigManager;
import dev.taltetor.config.TalteTorConfig;

final class ConfigActions {
	private ConfigActions() {
	}

	static void reload() {
		ConfigManager.reload();
		ItemColourCache.get().clear();
	}

	static void save(TalteTorConfig workingCopy) {
		ConfigManager.apply(workingCopy);
		ItemColourCache.get().clear();
	}
}
