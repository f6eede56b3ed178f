// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class ItemStack {
	private final Item item;
	private final int count;

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public Item getItem() {
		return item;
	}

	public int getCount() {
		return count;
	}

	public Rarity getRarity() {
		return item.getRarity();
	}

	/**
	 * The item's plain name, with no colour of its own.
	 */
	public Component getHoverName() {
		return Component.translatable("item.minecraft." + BuiltInRegistries.ITEM.getKey(item).getPath());
	}

	/**
	 * The hover name in brackets, in the rarity's colour.
	 */
	public MutableComponent getDisplayName() {
		// Unlike the game's, this carries no hover event.
		return Component.literal("[").append(getHoverName()).append("]").withStyle(getRarity().color());
	}

	public boolean is(Predicate<Item> predicate) {
		return predicate.test(item);
	}

	public static boolean isSameItem(ItemStack first, ItemStack second) {
		return first.item == second.item;
	}
}
