// Stand-in for Minecraft's BlockState: a block with its collision shape.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
	private final Block block;
	private final VoxelShape shape;

	public BlockState(Block block, VoxelShape shape) {
		this.block = block;
		this.shape = shape;
	}

	public Block getBlock() {
		return block;
	}

	public boolean isAir() {
		return block == Blocks.AIR;
	}

	public boolean is(TagKey<Block> tag) {
		return block.is(tag);
	}

	/**
	 * Ignores level and pos; some Minecraft blocks use pos for their shape.
	 */
	public VoxelShape getCollisionShape(Level level, BlockPos pos) {
		return shape;
	}
}
