// Stand-in for Minecraft's BlockTags: the block tag the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
	public static final TagKey<Block> LEAVES = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("leaves"));

	private BlockTags() {
	}
}
