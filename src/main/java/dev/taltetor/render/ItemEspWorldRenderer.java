/*
 * Runs on each level COLLECT_SUBMITS event to choose which dropped items get beams and hand each
 * one to ItemBeamRenderer. The static collections are scratch state that is cleared at the start
 * of every call. Items in a cube around the camera are narrowed to a sphere and filtered, then
 * recorded as candidates with their per-entity y offset and age. Candidates are bundled or kept
 * one per item, sorted nearest first, capped per frame, smoothed and rendered. Smoothing state,
 * and on every 15th call the height cache, are then pruned to what is still in use.
 */
package dev.taltetor.render;

import dev.taltetor.TalteTorClient;
import dev.taltetor.cache.BeamHeightCache;
import dev.taltetor.config.ConfigManager;
import dev.taltetor.config.TalteTorConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ItemEspWorldRenderer {
	private static final List<ItemBeamBundler.BeamRenderTarget> RENDER_TARGETS = new ArrayList<>();
	private static final Map<Integer, TalteTorRenderData> RENDER_DATA = new HashMap<>();

	private static final Set<Integer> IN_RANGE_ENTITY_IDS = new HashSet<>();
	private static final Set<Integer> ACTIVE_SMOOTH_KEYS = new HashSet<>();

	private static final List<ItemBeamBundler.BeamCandidate> CANDIDATES = new ArrayList<>();
	private static final Map<Integer, Float> ITEM_Y_OFFSETS = new HashMap<>();
	private static final Map<Integer, Integer> ENTITY_AGES = new HashMap<>();
	private static int cachePruneCounter;

	private ItemEspWorldRenderer() {
	}

	public static void register() {
		LevelRenderEvents.COLLECT_SUBMITS.register(ItemEspWorldRenderer::collectSubmits);
	}

	private static void collectSubmits(LevelRenderContext context) {
		if (!TalteTorClient.isEffectsEnabled() || !ConfigManager.get().enabled) return;

		Minecraft client = Minecraft.getInstance();
		Level level = client.level;
		if (level == null || client.player == null) {
			return;
		}

		LevelRenderState levelState = context.levelState();
		if (levelState == null || levelState.cameraRenderState == null || !levelState.cameraRenderState.initialized) {
			return;
		}

		TalteTorConfig config = ConfigManager.get();
		float maxDistance = config.distance.maxRenderDistance;
		Vec3 cameraPos = levelState.cameraRenderState.pos;
		Camera camera = client.gameRenderer.mainCamera();
		float tickDelta = client.getDeltaTracker().getGameTimeDeltaPartialTick(true);
		long worldTime = levelState.gameTime;

		AABB searchBox = new AABB(
				cameraPos.x - maxDistance, cameraPos.y - maxDistance, cameraPos.z - maxDistance,
				cameraPos.x + maxDistance, cameraPos.y + maxDistance, cameraPos.z + maxDistance
		);

		double maxDistanceSq = maxDistance * maxDistance;
		CANDIDATES.clear();
		RENDER_DATA.clear();
		ITEM_Y_OFFSETS.clear();
		ENTITY_AGES.clear();
		RENDER_TARGETS.clear();
		IN_RANGE_ENTITY_IDS.clear();
		ACTIVE_SMOOTH_KEYS.clear();

		List<ItemEntity> itemEntities = new ArrayList<>();
		level.getEntities(EntityTypes.ITEM, searchBox, Entity::isAlive, itemEntities);
		for (ItemEntity entity : itemEntities) {
			Vec3 pos = entity.getPosition(tickDelta);
			// The search box is a cube, so its corners beyond maxRenderDistance are dropped here.
			if (pos.distanceToSqr(cameraPos) > maxDistanceSq) continue;

			// Recorded before the invisibility and filter checks, so the height cache keeps
			// entries for in-range items that draw no beam right now.
			IN_RANGE_ENTITY_IDS.add(entity.getId());
			if (entity.isInvisible()) continue;

			TalteTorRenderData data = TalteTorRenderDataFactory.fromEntity(entity);
			if (!ItemBeamRenderer.passesFilters(data)) continue;
				CANDIDATES.add(new ItemBeamBundler.BeamCandidate(entity.getId(), data.stack(), pos.x, pos.y, pos.z));
				RENDER_DATA.put(entity.getId(), data);
				ITEM_Y_OFFSETS.put(entity.getId(), ItemBeamRenderer.computeItemVisualYOffset(entity));
				ENTITY_AGES.put(entity.getId(), entity.getAge());
		}

		// The counter is static, so pruning happens on every 15th call that reaches this point.
		if (++cachePruneCounter >= 15) {
			cachePruneCounter = 0;
			BeamHeightCache.get().retainOnly(IN_RANGE_ENTITY_IDS);
		}

		// Pruning with the empty key set drops all smoothing state when no item qualifies.
		if (CANDIDATES.isEmpty()) {
			BeamMotionSmoothing.retainOnly(ACTIVE_SMOOTH_KEYS);
			return;
		}

		if (config.distance.bundleNearbyStacks) {
			RENDER_TARGETS.addAll(ItemBeamBundler.selectRenderTargets(CANDIDATES, config.distance.bundleRadius));
		} else {
			// Without bundling, each candidate becomes its own target whose only member is itself.
			for (ItemBeamBundler.BeamCandidate candidate : CANDIDATES) {
				RENDER_TARGETS.add(new ItemBeamBundler.BeamRenderTarget(
						candidate.entityId(), candidate.stack(),
						candidate.x(), candidate.y(), candidate.z(),
						List.of(candidate.entityId())
				));
			}
		}

		RENDER_TARGETS.sort(Comparator.comparingDouble(target -> {
			double dx = target.x() - cameraPos.x;
			double dy = target.y() - cameraPos.y;
			double dz = target.z() - cameraPos.z;
			return dx * dx + dy * dy + dz * dz;
		}));

		int maxBeams = config.distance.maxBeamsPerFrame;
		// A limit of zero or less renders every target; otherwise only the nearest ones, for
		// example 5 of 8.
		int beamsToRender = maxBeams <= 0 ? RENDER_TARGETS.size() : Math.min(RENDER_TARGETS.size(), maxBeams);
		for (int index = 0; index < beamsToRender; index++) {
			ItemBeamBundler.BeamRenderTarget target = RENDER_TARGETS.get(index);
			TalteTorRenderData data = RENDER_DATA.get(target.cacheEntityId());
			if (data == null) {
				continue;
			}

			float targetYOffset = averageYOffset(target.memberEntityIds());
			float spawnFade = computeSpawnFade(target.memberEntityIds(), tickDelta);

			// Only targets inside the cap are added, so items past it lose their smoothing state
			// when it is pruned at the end.
			ACTIVE_SMOOTH_KEYS.add(target.cacheEntityId());
			BeamMotionSmoothing.SmoothedPosition smoothed = BeamMotionSmoothing.smooth(
					target.cacheEntityId(),
					target.x(), target.y(), target.z(),
					targetYOffset,
					tickDelta
			);

			ItemBeamRenderer.renderItemBeam(
					smoothed.x(), smoothed.y(), smoothed.z(),
					smoothed.yOffset(),
					data,
					context.poseStack(),
					context.submitNodeCollector(),
					cameraPos,
					camera,
					tickDelta,
					level,
					worldTime,
					spawnFade,
					BeamMotionSmoothing.widthScale(spawnFade)
			);
		}

		BeamMotionSmoothing.retainOnly(ACTIVE_SMOOTH_KEYS);
	}

	/**
	 * Averages the visual offset over bundle members that have one; 0.31 is used when none do,
	 * close to the 0.3125 centre of computeItemVisualYOffset.
	 */
	private static float averageYOffset(List<Integer> memberEntityIds) {
		float sum = 0f;
		int count = 0;
		for (int entityId : memberEntityIds) {
			Float offset = ITEM_Y_OFFSETS.get(entityId);
			if (offset != null) {
				sum += offset;
				count++;
			}
		}
		return count > 0 ? sum / count : 0.31f;
	}

	/**
	 * Takes the minimum, so the youngest member sets a bundle's fade; members with no recorded age
	 * count as age 16.
	 */
	private static float computeSpawnFade(List<Integer> memberEntityIds, float tickDelta) {
		float fade = 1f;
		for (int entityId : memberEntityIds) {
			int age = ENTITY_AGES.getOrDefault(entityId, 16);
			fade = Math.min(fade, BeamMotionSmoothing.spawnFade(age, tickDelta));
		}
		return fade;
	}
}
