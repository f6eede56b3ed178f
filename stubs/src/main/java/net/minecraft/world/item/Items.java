// Stand-in for Minecraft's Items: a few real items with their vanilla rarities and tags.
package net.minecraft.world.item;

import static net.minecraft.tags.ItemTags.BEACON_PAYMENT_ITEMS;
import static net.minecraft.tags.ItemTags.NETHERITE_TOOL_MATERIALS;
import static net.minecraft.tags.ItemTags.TRIM_MATERIALS;

import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {
	private Items() {
	}

	/**
	 * Registers in a fixed order, so numeric ids are the same in every run.
	 */
	public static void bootstrap() {
		// Registers only these ten; Minecraft registers every vanilla item.
		BuiltInRegistries.ITEM.register("dirt", new Item(Rarity.COMMON));
		BuiltInRegistries.ITEM.register("diamond", new Item(Rarity.COMMON, BEACON_PAYMENT_ITEMS, TRIM_MATERIALS));
		BuiltInRegistries.ITEM.register("emerald", new Item(Rarity.COMMON, BEACON_PAYMENT_ITEMS, TRIM_MATERIALS));
		BuiltInRegistries.ITEM.register("gold_ingot", new Item(Rarity.COMMON, BEACON_PAYMENT_ITEMS, TRIM_MATERIALS));
		BuiltInRegistries.ITEM.register("iron_ingot", new Item(Rarity.COMMON, BEACON_PAYMENT_ITEMS, TRIM_MATERIALS));
		BuiltInRegistries.ITEM.register("netherite_ingot", new Item(Rarity.COMMON, BEACON_PAYMENT_ITEMS, TRIM_MATERIALS, NETHERITE_TOOL_MATERIALS));
		BuiltInRegistries.ITEM.register("gold_block", new Item(Rarity.COMMON));
		BuiltInRegistries.ITEM.register("amethyst_shard", new Item(Rarity.COMMON, TRIM_MATERIALS));
		BuiltInRegistries.ITEM.register("enchanted_golden_apple", new Item(Rarity.EPIC));
		BuiltInRegistries.ITEM.register("stick", new Item(Rarity.COMMON));
	}
}
