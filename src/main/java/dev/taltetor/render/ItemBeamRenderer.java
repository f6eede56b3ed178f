/*
 * Draws one item beam, with its ground glow and orbiting sparks, at an interpolated world
 * position. It also owns the filter test that decides which stacks get beams. renderItemBeam
 * returns early when effects are off, the item is out of range or filtered, the fade is near zero
 * or the cached height is tiny. Otherwise it computes a pulse and a base colour, refreshes three
 * static camera-axis vectors, pushes a pose at the item and submits glow, beam and spark geometry
 * before popping it. onEntityRemoved clears the per-entity height and smoothing entries.
 */
package dev.taltetor.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.taltetor.TalteTorClient;
import dev.taltetor.cache.BeamHeightCache;
import dev.taltetor.config.BeamAnimation;
import dev.taltetor.config.BeamGradient;
import dev.taltetor.config.BeamGradientRegistry;
import dev.taltetor.config.ConfigManager;
import dev.taltetor.config.TalteTorConfig;
import dev.taltetor.debug.TalteTorDebugHud;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Renders a beam for a single item stack at a world position.
 * Handles client-side filtering, distance fading, and all geometry submission.
 */
public final class ItemBeamRenderer {

	private static final float ITEM_GROUND_INSET = 0.0625F;
	/**
	 * Ground glow is submitted only within this many blocks of the camera, whatever the configured
	 * render distance.
	 */
	private static final float GROUND_GLOW_DISTANCE = 32f;

	/**
	 * Scratch vectors shared by every beam, overwritten by extractCameraAxes on each call and
	 * passed to the beam and spark renderers; RIGHT and CROSS are kept horizontal.
	 */
	private static final Vector3f CAMERA_RIGHT = new Vector3f();
	private static final Vector3f CAMERA_CROSS = new Vector3f();
	private static final Vector3f CAMERA_UP = new Vector3f();

	private ItemBeamRenderer() {
	}

	public static void renderItemBeam(
			double worldX, double worldY, double worldZ,
			float itemVisualYOffset,
			TalteTorRenderData data,
			PoseStack poseStack,
			SubmitNodeCollector collector,
			Vec3 cameraPos,
			Camera camera,
			float tickDelta,
			Level level,
			long worldTime,
			float spawnFade,
			float widthScale) {
		if (!TalteTorClient.isEffectsEnabled() || !ConfigManager.get().enabled) return;

		TalteTorConfig config = ConfigManager.get();
		TalteTorDebugHud debug = TalteTorDebugHud.get();

		// Distance in world space
		double dx = worldX - cameraPos.x;
		double dy = worldY - cameraPos.y;
		double dz = worldZ - cameraPos.z;
		double distanceSq = dx * dx + dy * dy + dz * dz;
		float maxDistance = config.distance.maxRenderDistance;
		if (distanceSq > maxDistance * maxDistance) {
			debug.onSkippedDistance();
			return;
		}

		// Filters
		if (!passesFilters(data)) {
			return;
		}

		// Distance fade with spawn fade factored in
		float distance = (float) Math.sqrt(distanceSq);
		// Spawn fade multiplies in, so a freshly dropped item fades in even up close; for example,
		// a distance fade of 0.5 and a spawn fade of 0.4 give 0.2.
		float distanceFade = computeDistanceFade(distance, config) * spawnFade;
		if (distanceFade <= 0.001f) {
			debug.onSkippedDistance();
			return;
		}

		ItemStack stack = data.stack();
		BeamGradient gradient = BeamGradientRegistry.current();

		// Pulse
		float pulse;
		if (config.beam.pulseEnabled) {
			// With pulsing on, the multiplier swings between 1 minus and 1 plus pulseStrength;
			// otherwise it breathes slowly between 0.94 and 1.0.
			pulse = 1.0f + Mth.sin((worldTime + tickDelta) * config.beam.pulseSpeed) * config.beam.pulseStrength;
		} else {
			pulse = 0.97f + 0.03f * Mth.sin((worldTime + tickDelta) * 0.05f);
		}

		// Ground glow plane sits just above the item's base.
		// Coordinates are relative to the item's visual position, so subtract the Y offset.
		float groundGlowY = -itemVisualYOffset + 0.015f;

		// Height
		BlockPos blockPos = BlockPos.containing(worldX, worldY, worldZ);
		// Height comes from a cache keyed by entity id and is given the configured height; a
		// result of 0.05 or less skips the beam entirely.
		float beamHeight = BeamHeightCache.get().getHeight(level, data.entityId(), blockPos, worldX, worldY, worldZ, config.beam.height);
		if (beamHeight <= 0.05f) {
			return;
		}

		// Must run before the submits below, because the beam and the sparks read the static
		// camera vectors.
		extractCameraAxes(camera);

		poseStack.pushPose();
		poseStack.translate(worldX - cameraPos.x, worldY - cameraPos.y + itemVisualYOffset, worldZ - cameraPos.z);

		// The colour is sampled once at the beam base and shared by the ground glow and the
		// sparks, so both match the bottom of the gradient.
		float[] glowColour = new float[3];
		gradient.sampleAtHeight(0f, stack, level, tickDelta, pulse, true, glowColour);

		// Ground glow
		if (config.groundGlow.enabled && distance <= GROUND_GLOW_DISTANCE) {
			collector.submitCustomGeometry(
					poseStack,
					BeamRenderLayers.groundGlow(),
					(pose, consumer) -> GroundGlowRenderer.render(pose, consumer, groundGlowY, glowColour[0], glowColour[1], glowColour[2], distanceFade, worldTime, tickDelta)
			);
		}

		// --- Premium stacked energy beam ---
		PremiumBeamRenderer.render(poseStack, collector, gradient, stack, level,
				BeamAnimation.DEFAULT, config.beam, beamHeight,
				distance, distanceFade, pulse, worldTime, tickDelta,
				CAMERA_RIGHT, CAMERA_CROSS, widthScale);

		// --- Particles ---
		if (config.particles.enabled && distance <= config.particles.maxDistance) {
			// Beyond 20 blocks one spark is dropped but at least one is kept, so a count of 4
			// gives 3 and a count of 1 stays 1.
			int particleBudget = distance > 20f ? Math.max(1, config.particles.count - 1) : config.particles.count;
			float particleStartY = 0f;
			float orbitRadius = config.beam.outerWidth * 0.38f;
			collector.submitCustomGeometry(
					poseStack,
					BeamRenderLayers.particle(),
					(pose, consumer) -> BeamEffectRenderer.renderSparks(
							pose, consumer, data.entityId(), beamHeight,
							particleStartY, orbitRadius,
							glowColour[0], glowColour[1], glowColour[2], distanceFade, worldTime, tickDelta,
							particleBudget, CAMERA_RIGHT, CAMERA_UP)
			);
		}

		poseStack.popPose();

		debug.onBeamRendered();
	}

	/**
	 * Bob height comes from the entity's age plus a small per-id phase, so different items bob out
	 * of step. The sine term spans plus or minus 0.1 around 0.25 + 0.0625 = 0.3125, giving 0.2125
	 * to 0.4125.
	 */
	public static float computeItemVisualYOffset(ItemEntity entity) {
		float spawnAnimationProgress = (entity.getAge() + entity.getId() * 0.013f) / 10f;
		float bob = Mth.sin(spawnAnimationProgress) * 0.1f;
		return bob + 0.25f + ITEM_GROUND_INSET;
	}

	/**
	 * Builds a horizontal screen-right vector from the camera rotation and falls back to world X
	 * if it flattens to almost nothing. The side vector is right turned a quarter turn about Y, so
	 * beam quads face the viewer but stay vertical.
	 */
	private static void extractCameraAxes(Camera camera) {
		CAMERA_RIGHT.set(1f, 0f, 0f);
		CAMERA_CROSS.set(0f, 0f, 1f);
		CAMERA_UP.set(0f, 1f, 0f);
		camera.rotation().transform(CAMERA_RIGHT);
		camera.rotation().transform(CAMERA_UP);
		// Beam "right" is screen-horizontal only (never vertical) so quads stay upright
		CAMERA_RIGHT.y = 0f;
		if (CAMERA_RIGHT.lengthSquared() < 1.0e-4f) {
			CAMERA_RIGHT.set(1f, 0f, 0f);
		} else {
			CAMERA_RIGHT.normalize();
		}
		// Side normal must be horizontal to match; using upright right helps the quad stay upright
		CAMERA_CROSS.set(-CAMERA_RIGHT.z, 0f, CAMERA_RIGHT.x);
		if (CAMERA_CROSS.lengthSquared() < 1.0e-4f) {
			CAMERA_CROSS.set(0f, 0f, 1f);
		} else {
			CAMERA_CROSS.normalize();
		}
	}

	/**
	 * Fades linearly from 1 at fadeStartDistance to 0 at maxRenderDistance; for example, start 48,
	 * max 64 and distance 56 give 1 - 8/16 = 0.5.
	 */
	private static float computeDistanceFade(float distance, TalteTorConfig config) {
		float fadeStart = config.distance.fadeStartDistance;
		float maxDistance = config.distance.maxRenderDistance;
		if (distance <= fadeStart) return 1f;
		if (distance >= maxDistance) return 0f;
		return 1.0f - (distance - fadeStart) / (maxDistance - fadeStart);
	}

	/**
	 * Checks in order: minimum stack size, then the allowlist, which applies only when non-empty
	 * and needs an exact registry id string, then the denylist, then ownership. A null ownItem
	 * skips the ownership test, so items with an unknown owner pass.
	 */
	static boolean passesFilters(TalteTorRenderData data) {
		TalteTorConfig.FiltersConfig filters = ConfigManager.get().filters;
		ItemStack stack = data.stack();

		if (stack.getCount() < filters.minimumStackSize) {
			return false;
		}

		Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());

		if (!filters.allowlist.isEmpty() && filters.allowlist.stream().noneMatch(itemId.toString()::equals)) {
			return false;
		}
		if (filters.denylist.stream().anyMatch(itemId.toString()::equals)) {
			return false;
		}

		Boolean own = data.ownItem();
		if (own != null) {
			if (own && !filters.showOwnItems) return false;
			if (!own && !filters.showOtherItems) return false;
		}

		return true;
	}

	public static void onEntityRemoved(ItemEntity entity) {
		BeamHeightCache.get().remove(entity.getId());
		BeamMotionSmoothing.remove(entity.getId());
	}
}
