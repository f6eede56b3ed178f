// Stand-in for Minecraft's BuiltInRegistries: items and blocks, filled when Items and Blocks load.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
	public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
	public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);

	static {
		Items.bootstrap();
		Blocks.bootstrap();
	}

	private BuiltInRegistries() {
	}
}
