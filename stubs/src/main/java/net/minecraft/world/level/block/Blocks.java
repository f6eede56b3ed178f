// Stand-in for Minecraft's Blocks: the few blocks the host can place, with their collision shapes.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.phys.shapes.Shapes;

public final class Blocks {
	public static final Block AIR = BuiltInRegistries.BLOCK.register("air", new Block(Shapes.empty()));
	public static final Block STONE = BuiltInRegistries.BLOCK.register("stone", new Block(Shapes.block()));
	public static final Block GLASS = BuiltInRegistries.BLOCK.register("glass", new Block(Shapes.block()));
	public static final Block TINTED_GLASS = BuiltInRegistries.BLOCK.register("tinted_glass", new Block(Shapes.block()));
	/**
	 * Always the lone centre post; Minecraft panes change collision shape as they connect to
	 * neighbours.
	 */
	public static final Block GLASS_PANE = BuiltInRegistries.BLOCK.register("glass_pane", new Block(Shapes.box(7, 0, 7, 9, 16, 9)));
	public static final Block OAK_LEAVES = BuiltInRegistries.BLOCK.register("oak_leaves", new Block(Shapes.block(), BlockTags.LEAVES));
	public static final Block STONE_SLAB = BuiltInRegistries.BLOCK.register("stone_slab", new Block(Shapes.box(0, 0, 0, 16, 8, 16)));

	private Blocks() {
	}

	/**
	 * Loading this class registers its blocks.
	 */
	public static void bootstrap() {
	}
}
