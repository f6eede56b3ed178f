package dev.taltetor.cache;

import dev.taltetor.config.ConfigManager;
import dev.taltetor.debug.TalteTorDebugHud;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Per-item cache of the beam's effective visual height.
 *
 * <p>An upward ceiling scan walks up to the beam's max height block-by-block
 * and calls {@link BlockState#getCollisionShape} on each. The result is cached per {@link ItemEntity}
 * id and only refreshed every {@code cache.ceilingCheckIntervalTicks} ticks,
 * or sooner if the item's block position changes.
 *
 * <p>Design constraints:
 * <ul>
 *   <li>all timing keyed off {@link Level#getGameTime()}, which runs on while the day cycle is
 *       frozen or set back</li>
 *   <li>entries auto-expire after {@code cache.maxLifetimeTicks} as a backstop
 *       against missed {@link #remove(int)} calls</li>
 * </ul>
 */
public final class BeamHeightCache {

	private static final BeamHeightCache INSTANCE = new BeamHeightCache();

	/**
	 * Margin kept between the beam's top and the top of the blocking collision shape.
	 */
	private static final float CEILING_GAP = 0.05F;

	private final Map<Integer, Entry> entries = new ConcurrentHashMap<>();

	private BeamHeightCache() {
	}

	public static BeamHeightCache get() {
		return INSTANCE;
	}

	/**
	 * Returns the effective beam height to use for {@code itemId}. Recomputes the
	 * underlying ceiling scan only when:
	 * <ul>
	 *   <li>no entry exists yet</li>
	 *   <li>the item's block position has changed</li>
	 *   <li>at least {@code ceilingCheckIntervalTicks} have elapsed since the last scan</li>
	 *   <li>the entry is older than {@code maxLifetimeTicks}</li>
	 * </ul>
	 *
	 * @param maxHeight requested maximum height in blocks
	 */
	public float getHeight(Level level, int itemId, BlockPos pos, double itemX, double itemY, double itemZ,
			float maxHeight) {
		// Both the interval and the lifetime are measured against this clock, so entries compare
		// only against ticks from the same source.
		long now = level.getGameTime();
		Entry existing = entries.get(itemId);
		int interval = ConfigManager.get().cache.ceilingCheckIntervalTicks;

		// The cached height is reused only if all hold: same block, interval not yet reached,
		// lifetime not exceeded; any miss rescans and resets both timestamps.
		if (existing != null
				&& existing.blockPos.equals(pos)
				&& (now - existing.lastCheckTick) < interval
				&& (now - existing.createdTick) <= ConfigManager.get().cache.maxLifetimeTicks) {
			return existing.height;
		}

		float height = computeHeight(level, itemX, itemY, itemZ, maxHeight);
		// A rescan creates a fresh Entry, so createdTick also restarts and the lifetime counts
		// from the latest scan.
		entries.put(itemId, new Entry(pos, height, now, now));
		TalteTorDebugHud.get().onCeilingRecalculation();
		return height;
	}

	/**
	 * Drop a single entry — call when an item entity is removed from the world.
	 */
	public void remove(int itemId) {
		entries.remove(itemId);
	}

	/**
	 * Drop entries whose ids aren't in {@code activeIds}.
	 */
	public void retainOnly(Set<Integer> activeIds) {
		// Removes keys absent from activeIds; an empty set clears the cache.
		entries.keySet().removeIf(id -> !activeIds.contains(id));
	}

	public void clear() {
		entries.clear();
	}

	public int size() {
		return entries.size();
	}

	/**
	 * Periodic cleanup hook: drops entries that have either expired past
	 * {@code maxLifetimeTicks} or whose entity is no longer present in the world.
	 */
	public void tickCleanup(Level level) {
		// Null is accepted so callers can run this while no level is loaded.
		if (level == null) {
			return;
		}
		long now = level.getGameTime();
		int maxLife = ConfigManager.get().cache.maxLifetimeTicks;
		entries.entrySet().removeIf(e -> {
			Entry entry = e.getValue();
			// Expiry is checked first so stale entries are dropped without an entity lookup.
			if (now - entry.createdTick > maxLife) {
				return true;
			}
			Entity maybe = level.getEntity(e.getKey());
			// Also drops ids now held by a dead or non-item entity.
			return maybe == null || !maybe.isAlive() || !(maybe instanceof ItemEntity);
		});
	}

	private float computeHeight(Level level, double x, double y, double z, float maxHeight) {
		// With ceiling stopping off the scan is skipped and the full requested height is used.
		if (!ConfigManager.get().beam.stopAtCeilings) {
			return maxHeight;
		}
		// Scanning starts 0.2 above the item so the block it rests on is not taken as a ceiling.
		double baseY = y + 0.2D;
		double topY = y + maxHeight;

		int bx = BlockPos.containing(x, baseY, z).getX();
		int bz = BlockPos.containing(x, baseY, z).getZ();
		int startBlockY = (int) Math.floor(baseY);
		// Rounds outward so a partial top block is still tested; e.g. y=64.0, maxHeight=10 scans
		// blocks 64 to 74.
		int endBlockY = (int) Math.ceil(topY);

		for (int bY = startBlockY; bY <= endBlockY; bY++) {
			BlockPos test = new BlockPos(bx, bY, bz);
			if (!blocksBeam(level, test)) {
				continue;
			}

			VoxelShape shape = level.getBlockState(test).getCollisionShape(level, test);
			if (shape.isEmpty()) {
				continue;
			}
			double shapeMaxYLocal = shape.max(Direction.Axis.Y);
			double absShapeTopY = test.getY() + shapeMaxYLocal;

			// Shapes ending at or below the scan base sit under the beam, such as a slab the item
			// lies in, and are skipped.
			if (absShapeTopY <= baseY) {
				continue;
			}

			// Height reaches the top of the first blocking shape minus CEILING_GAP, clamped to
			// 0..maxHeight; e.g. item at 64.0, full block at 67 gives 3.95.
			float allowed = (float) (absShapeTopY - y) - CEILING_GAP;
			return Math.max(0.0F, Math.min(maxHeight, allowed));
		}

		return maxHeight;
	}

	private boolean blocksBeam(Level level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (state.isAir()) {
			return false;
		}
		// Compares by identity with the shared empty shape; non-empty shapes go on to the glass
		// and leaves checks.
		if (state.getCollisionShape(level, pos) == Shapes.empty()) {
			return false;
		}
		// Glass and leaves are let through or blocked per config instead of always blocking.
		if (state.getBlock() == Blocks.GLASS || state.getBlock() == Blocks.TINTED_GLASS || state.getBlock() == Blocks.GLASS_PANE) {
			return ConfigManager.get().beam.glassBlocksBeam;
		}
		if (state.is(BlockTags.LEAVES)) {
			return ConfigManager.get().beam.leavesBlockBeam;
		}
		return true;
	}

	private record Entry(BlockPos blockPos, float height, long lastCheckTick, long createdTick) {
	}
}
