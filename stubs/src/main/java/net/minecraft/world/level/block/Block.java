// Stand-in for Minecraft's Block: its default state and its tags.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Block {
	private final BlockState defaultState;
	private final Set<TagKey<Block>> tags;

	@SafeVarargs
	public Block(VoxelShape shape, TagKey<Block>... tags) {
		this.defaultState = new BlockState(this, shape);
		// Tags are fixed at construction here; Minecraft loads block tags from data.
		this.tags = Set.of(tags);
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}

	public boolean is(TagKey<Block> tag) {
		return tags.contains(tag);
	}
}
