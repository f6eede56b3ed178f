// Stand-in for Minecraft's Level: blocks by position, entities by id, and the clocks.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
	protected final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
	protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
	protected long gameTime;
	protected long overworldClockTime;

	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	public void setBlock(BlockPos pos, BlockState state) {
		blocks.put(pos, state);
	}

	public Entity getEntity(int id) {
		return entities.get(id);
	}

	public long getGameTime() {
		return gameTime;
	}

	public long getOverworldClockTime() {
		return overworldClockTime;
	}

	public <T extends Entity> void getEntities(EntityType<T> type, AABB box, Predicate<? super T> predicate, List<? super T> out) {
		for (Entity entity : entities.values()) {
			T cast = type.tryCast(entity);
			// Tests only the entity's position, half-open per axis; Minecraft matches entities
			// whose bounding boxes intersect the box.
			if (cast != null && box.contains(entity.position()) && predicate.test(cast)) {
				out.add(cast);
			}
		}
	}
}
