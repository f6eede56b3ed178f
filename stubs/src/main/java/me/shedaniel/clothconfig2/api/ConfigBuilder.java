// Stand-in for Cloth Config's ConfigBuilder: gathers categories and builds the settings screen.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ConfigBuilder {
	private final List<ConfigCategory> categories = new ArrayList<>();
	private Screen parent;
	private Component title = Component.translatable("text.cloth-config.config");
	private Runnable savingRunnable = () -> {
	};

	private ConfigBuilder() {
	}

	public static ConfigBuilder create() {
		return new ConfigBuilder();
	}

	public ConfigBuilder setParentScreen(Screen parent) {
		this.parent = parent;
		return this;
	}

	public ConfigBuilder setTitle(Component title) {
		this.title = title;
		return this;
	}

	public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
		this.savingRunnable = savingRunnable;
		return this;
	}

	public ConfigEntryBuilder entryBuilder() {
		return new ConfigEntryBuilder();
	}

	public ConfigCategory getOrCreateCategory(Component name) {
		for (ConfigCategory category : categories) {
			if (category.getCategoryKey().getString().equals(name.getString())) {
				return category;
			}
		}
		ConfigCategory category = new ConfigCategory(name);
		categories.add(category);
		return category;
	}

	public Screen build() {
		return new ClothConfigScreen(title, parent, List.copyOf(categories), savingRunnable);
	}
}
