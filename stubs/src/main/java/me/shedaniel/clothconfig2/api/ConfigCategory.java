// Stand-in for Cloth Config's ConfigCategory: a named list of entries.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class ConfigCategory {
	private final Component name;
	private final List<AbstractConfigListEntry<?>> entries = new ArrayList<>();

	ConfigCategory(Component name) {
		this.name = name;
	}

	public Component getCategoryKey() {
		return name;
	}

	public List<AbstractConfigListEntry<?>> getEntries() {
		return entries;
	}

	public ConfigCategory addEntry(AbstractConfigListEntry<?> entry) {
		entries.add(entry);
		return this;
	}
}
