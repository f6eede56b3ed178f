/*
 * Registers two client key mappings, both unbound until the player assigns them, and polls them at
 * the end of every client tick. The toggle key hands off to TalteTorClient.toggleEffects. The
 * reload key rereads the config, empties the item colour cache and confirms on the action bar. The
 * handler reads both fields, which are assigned before it is registered.
 */
package dev.taltetor.input;

import com.mojang.blaze3d.platform.InputConstants;

import dev.taltetor.TalteTor;
import dev.taltetor.TalteTorClient;
import dev.taltetor.cache.ItemColourCache;
import dev.taltetor.config.ConfigManager;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;

public final class TalteTorKeybinds {
	/**
	 * All TalteTor key mappings are listed under this one category in the controls screen.
	 */
	private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(TalteTor.id("taltetor"));

	private static KeyMapping toggleKey;
	private static KeyMapping reloadKey;

	private TalteTorKeybinds() {
	}

	public static void register() {
		toggleKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key.taltetor.toggle",
			InputConstants.Type.KEYSYM,
			InputConstants.UNKNOWN.getValue(),
			CATEGORY
		));

		reloadKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key.taltetor.reload",
			InputConstants.Type.KEYSYM,
			InputConstants.UNKNOWN.getValue(),
			CATEGORY
		));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Looping on consumeClick handles every press queued since the last tick, so two quick
			// presses toggle twice and cancel out.
			while (toggleKey.consumeClick()) {
				TalteTorClient.toggleEffects(client);
			}

			while (reloadKey.consumeClick()) {
				ConfigManager.reload();
				ItemColourCache.get().clear();
				// Ticks also run with no player, such as on the title screen; the config still
				// reloads and only the message is skipped.
				if (client.player != null) {
					client.player.sendOverlayMessage(Component.literal("TalteTor By NORVEK config reloaded."));
				}
			}
		});
	}
}
