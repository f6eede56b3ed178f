// Stand-in for Minecraft's GuiGraphicsExtractor: prints each text drawn, with its position, inside the
// scissor area; fills are not shown.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.AbstractWidget;

public final class GuiGraphicsExtractor {
	private final String prefix;
	private int[] scissor;

	/**
	 * The prefix names the layer the texts belong to, such as "[hud]" or "[screen]".
	 */
	public GuiGraphicsExtractor(String prefix) {
		this.prefix = prefix;
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
	}

	public void enableScissor(int x1, int y1, int x2, int y2) {
		// The new area replaces the old one here, while Minecraft stacks the areas and intersects
		// each with the last.
		scissor = new int[] {x1, y1, x2, y2};
	}

	public void disableScissor() {
		scissor = null;
	}

	public ActiveTextCollector textRenderer(HoveredTextEffects effects) {
		return (alignment, x, y, text) -> {
			if (scissor == null || (x >= scissor[0] && x < scissor[2] && y >= scissor[1] && y < scissor[3])) {
				String anchor = alignment == TextAlignment.CENTER ? " centred" : "";
				System.out.println(prefix + " (" + x + ", " + y + ")" + anchor + " " + text.getString());
			}
		};
	}

	public ActiveTextCollector textRendererForWidget(AbstractWidget widget, HoveredTextEffects effects) {
		return textRenderer(effects);
	}

	public enum HoveredTextEffects {
		NONE
	}
}
