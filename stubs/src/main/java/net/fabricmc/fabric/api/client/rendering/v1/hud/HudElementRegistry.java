// Stand-in for Fabric API's HudElementRegistry: the HUD layers in drawing order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
	/**
	 * Only the chat layer is known, so attaching before another game layer throws here.
	 */
	private static final List<Identifier> ORDER = new ArrayList<>(List.of(VanillaHudElements.CHAT));
	private static final Map<Identifier, HudElement> ELEMENTS = new HashMap<>();

	private HudElementRegistry() {
	}

	public static void attachElementBefore(Identifier before, Identifier id, HudElement element) {
		int index = ORDER.indexOf(before);
		if (index < 0) {
			throw new IllegalArgumentException("No HUD element " + before);
		}
		ORDER.add(index, id);
		ELEMENTS.put(id, element);
	}

	/**
	 * Draws the registered elements in order; the game's own layers draw nothing here.
	 */
	public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		for (Identifier id : ORDER) {
			HudElement element = ELEMENTS.get(id);
			if (element != null) {
				element.extractRenderState(graphics, deltaTracker);
			}
		}
	}
}
