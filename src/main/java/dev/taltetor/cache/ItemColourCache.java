/*
 * Keeps one resolved colour array per item and rarity pair, so ColourResolver runs once per pair
 * rather than once per stack; entries stay until clear is called.
 */
package dev.taltetor.cache;

import dev.taltetor.render.ColourResolver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * Memoizes {@link ColourResolver#resolve} per item type.
 *
 * <p>The cache key is a 64-bit packing of {@code (item registry id, rarity ordinal)}.
 */
public final class ItemColourCache {

	private static final ItemColourCache INSTANCE = new ItemColourCache();

	private final Map<Long, int[]> cache = new ConcurrentHashMap<>();

	private ItemColourCache() {
	}

	public static ItemColourCache get() {
		return INSTANCE;
	}

	public int[] resolve(ItemStack stack) {
		long key = key(stack);
		return cache.computeIfAbsent(key, k -> ColourResolver.resolve(stack));
	}

	public void clear() {
		cache.clear();
	}

	public int size() {
		return cache.size();
	}

	/**
	 * The item id fills the high 32 bits and the rarity ordinal the low 32, e.g. id 5 with ordinal
	 * 2 gives 21474836482; stacks with the same item and rarity share one entry and get back the
	 * same array.
	 */
	private static long key(ItemStack stack) {
		int itemId = BuiltInRegistries.ITEM.getId(stack.getItem());
		int rarity = stack.getRarity().ordinal();
		return ((long) itemId << 32) | (rarity & 0xFFFFFFFFL);
	}
}
