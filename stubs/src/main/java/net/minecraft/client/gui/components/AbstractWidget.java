// Stand-in for Minecraft's AbstractWidget: bounds, hover, clicks and drawing of one GUI element.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	public boolean active = true;
	public boolean visible = true;
	protected boolean isHovered;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final Component message;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Component getMessage() {
		return message;
	}

	public boolean isHovered() {
		return isHovered;
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	/**
	 * Any mouse button is taken here, and no sound plays, while Minecraft's widget by default
	 * reacts only to the left button.
	 */
	public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
		if (!active || !visible || !isMouseOver(click.x(), click.y())) {
			return false;
		}
		onClick(click, doubled);
		return true;
	}

	public void onClick(MouseButtonEvent click, boolean doubled) {
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}

	public final void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		if (!visible) {
			return;
		}
		isHovered = isMouseOver(mouseX, mouseY);
		extractWidgetRenderState(graphics, mouseX, mouseY, delta);
	}

	protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);

	protected abstract void updateWidgetNarration(NarrationElementOutput output);

	protected void defaultButtonNarrationText(NarrationElementOutput output) {
		output.add(message);
	}
}
