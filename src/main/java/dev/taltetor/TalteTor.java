package dev.taltetor;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entrypoint; it only logs, and every client feature is registered by TalteTorClient so
 * nothing here touches rendering classes.
 */
public final class TalteTor implements ModInitializer {
	public static final String MOD_ID = "taltetor";
	public static final Logger LOGGER = LoggerFactory.getLogger("TalteTor By Norvane");

	/**
	 * Builds a namespaced identifier under MOD_ID, e.g. id("debug_hud") gives
	 * "taltetor:debug_hud".
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		// Client-only rendering and UI are initialised from TalteTorClient.
		LOGGER.info("TalteTor By Norvane loaded (client features initialise separately).");
	}
}
