// Stand-in for Minecraft's Item: its rarity and the tags it is in.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.TagKey;

public final class Item {
	private final Rarity rarity;
	private final Set<TagKey<Item>> tags;

	@SafeVarargs
	public Item(Rarity rarity, TagKey<Item>... tags) {
		this.rarity = rarity;
		this.tags = Set.of(tags);
	}

	public Rarity getRarity() {
		return rarity;
	}

	public boolean is(TagKey<Item> tag) {
		return tags.contains(tag);
	}
}
