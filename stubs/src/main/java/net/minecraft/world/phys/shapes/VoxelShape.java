// Stand-in for Minecraft's VoxelShape: one box within the block, or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class VoxelShape {
	private final AABB box;

	VoxelShape(AABB box) {
		this.box = box;
	}

	public boolean isEmpty() {
		return box == null;
	}

	public double max(Direction.Axis axis) {
		if (box == null) {
			return Double.NEGATIVE_INFINITY;
		}
		return switch (axis) {
			case X -> box.maxX();
			case Y -> box.maxY();
			case Z -> box.maxZ();
		};
	}
}
