// Stand-in for Minecraft's ItemTags: the item tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * Only these three tags exist here, whereas the game defines many more.
 */
public final class ItemTags {
	public static final TagKey<Item> BEACON_PAYMENT_ITEMS = create("beacon_payment_items");
	public static final TagKey<Item> TRIM_MATERIALS = create("trim_materials");
	public static final TagKey<Item> NETHERITE_TOOL_MATERIALS = create("netherite_tool_materials");

	private ItemTags() {
	}

	private static TagKey<Item> create(String path) {
		return TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path));
	}
}
