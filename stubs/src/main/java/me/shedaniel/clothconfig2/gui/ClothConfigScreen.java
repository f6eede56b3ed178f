// Stand-in for Cloth Config's settings screen: shows the categories and their entries, takes edits,
// and on Save runs every entry's save action, then the saving runnable, and returns to the parent.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;

import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ClothConfigScreen extends Screen {
	private final Screen parent;
	private final List<ConfigCategory> categories;
	private final Runnable savingRunnable;

	public ClothConfigScreen(Component title, Screen parent, List<ConfigCategory> categories, Runnable savingRunnable) {
		super(title);
		this.parent = parent;
		this.categories = categories;
		this.savingRunnable = savingRunnable;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		super.extractRenderState(graphics, mouseX, mouseY, delta);
		ActiveTextCollector text = graphics.textRenderer(GuiGraphicsExtractor.HoveredTextEffects.NONE);
		int y = 30;
		for (ConfigCategory category : categories) {
			text.accept(10, y, category.getCategoryKey());
			y += 12;
			for (AbstractConfigListEntry<?> entry : category.getEntries()) {
				text.accept(20, y, entry.getFieldName().copy().append(": " + entry.getValue()));
				y += 12;
			}
		}
	}

	/**
	 * Types a value into the entry; returns what the screen tells the player.
	 */
	public String set(String categoryName, String entryName, String value) {
		for (ConfigCategory category : categories) {
			for (AbstractConfigListEntry<?> entry : category.getEntries()) {
				if (category.getCategoryKey().getString().equals(categoryName) && entry.getFieldName().getString().equals(entryName)) {
					String error = entry.setValue(value);
					return error != null ? entryName + ": " + error : entryName + " = " + entry.getValue();
				}
			}
		}
		return "No entry " + categoryName + "/" + entryName;
	}

	public void save() {
		categories.forEach(category -> category.getEntries().forEach(AbstractConfigListEntry::save));
		savingRunnable.run();
		minecraft.setScreenAndShow(parent);
	}

	@Override
	public void onClose() {
		// Leaves at once and drops edits; Cloth Config first asks to confirm when changes are
		// unsaved.
		minecraft.setScreenAndShow(parent);
	}
}
