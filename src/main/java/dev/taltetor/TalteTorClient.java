/*
 * Client entrypoint that sets up every client feature at startup and owns the session switch for
 * beam effects. onInitializeClient loads the config, then registers render layers, the world
 * renderer, an unload hook for item entities, keybinds, commands and a debug HUD layer. The
 * effectsEnabled flag is read and written through the static accessors, and toggleEffects keeps it
 * and the stored setting in step.
 */
package dev.taltetor;

import dev.taltetor.command.BeamCommands;
import dev.taltetor.config.ConfigManager;
import dev.taltetor.debug.TalteTorDebugHud;
import dev.taltetor.input.TalteTorKeybinds;
import dev.taltetor.integration.IntegrationHelper;
import dev.taltetor.render.BeamRenderLayers;
import dev.taltetor.render.ItemBeamRenderer;
import dev.taltetor.render.ItemEspWorldRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

public final class TalteTorClient implements ClientModInitializer {
	/**
	 * Session flag toggled by keybind or command; beams draw only while it and the stored
	 * setting are both true.
	 */
	private static boolean effectsEnabled = true;

	@Override
	public void onInitializeClient() {
		ConfigManager.load();
		BeamRenderLayers.init();
		ItemEspWorldRenderer.register();
		// Only item entities are passed on, so the beam renderer can drop its per-item state as an
		// item leaves the client world; every other entity type is ignored.
		ClientEntityEvents.ENTITY_UNLOAD.register((Entity rawEntity, ClientLevel level) -> {
			if (rawEntity instanceof ItemEntity itemEntity) {
				ItemBeamRenderer.onEntityRemoved(itemEntity);
			}
		});
		TalteTorKeybinds.register();
		BeamCommands.register();
		IntegrationHelper.logIntegrationStatus();
		// Attached before the vanilla chat layer, so chat draws over the debug HUD; beginFrame
		// runs ahead of render on every HUD pass.
		HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, TalteTor.id("debug_hud"),
				(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) -> {
					TalteTorDebugHud.get().beginFrame();
					TalteTorDebugHud.get().render(guiGraphics);
				});
		TalteTor.LOGGER.info("TalteTor By Norvane client initialised.");
	}

	public static boolean isEffectsEnabled() {
		return effectsEnabled;
	}

	public static void setEffectsEnabled(boolean enabled) {
		effectsEnabled = enabled;
	}

	/**
	 * The new state is the opposite of what is actually shown, which needs both flags: session on
	 * but stored off counts as off, so toggling turns both on, while both on turns both off. The
	 * result is persisted, shown as an overlay message when a player exists, and logged either
	 * way.
	 */
	public static void toggleEffects(Minecraft client) {
		setEffectsEnabled(!(effectsEnabled && ConfigManager.get().enabled));
		ConfigManager.setEnabled(effectsEnabled);

		String message = effectsEnabled ? "TalteTor By Norvane enabled" : "TalteTor By Norvane disabled";
		if (client.player != null) {
			client.player.sendOverlayMessage(Component.literal(message));
		}
		TalteTor.LOGGER.info(message);
	}
}
