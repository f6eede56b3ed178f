// Stand-in for Minecraft's Screen: a title, a size, and its widgets, which take clicks, scrolls and
// drawing in the order they were added.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	public int width;
	public int height;
	private final List<AbstractWidget> children = new ArrayList<>();

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return title;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.width = width;
		this.height = height;
		children.clear();
		init();
	}

	protected void init() {
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		children.add(widget);
		return widget;
	}

	/**
	 * Unlike Minecraft's screen, a click here sets no focus or dragging; the first widget that
	 * takes it ends the loop.
	 */
	public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
		for (AbstractWidget child : children) {
			if (child.mouseClicked(click, doubled)) {
				return true;
			}
		}
		return false;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		for (AbstractWidget child : children) {
			if (child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) {
				return true;
			}
		}
		return false;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		for (AbstractWidget child : children) {
			child.extractRenderState(graphics, mouseX, mouseY, delta);
		}
	}

	public void onClose() {
		minecraft.setScreenAndShow(null);
	}
}
