package dev.taltetor.render;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.Mth;

/**
 * Smooths beam anchor positions across frames, keyed per beam.
 */
public final class BeamMotionSmoothing {
	/**
	 * Keyed per beam and never cleared on its own; callers must call remove or retainOnly, or this
	 * map will keep growing. It is plain HashMap, so use it only from the render thread.
	 */
	private static final Map<Integer, SmoothState> STATES = new HashMap<>();

	private BeamMotionSmoothing() {
	}

	/**
	 * Smoothed anchor position for this frame.
	 */
	public record SmoothedPosition(double x, double y, double z, float yOffset) {}

	/**
	 * Blends the stored position toward the target; the first call for a key snaps straight to it.
	 */
	public static SmoothedPosition smooth(
		int key,
		double targetX,
		double targetY,
		double targetZ,
		float targetYOffset,
		float tickDelta
	) {
		SmoothState state = STATES.computeIfAbsent(key, ignored -> new SmoothState());
		if (!state.initialized) {
			state.x = targetX;
			state.y = targetY;
			state.z = targetZ;
			state.yOffset = targetYOffset;
			state.initialized = true;
			return new SmoothedPosition(state.x, state.y, state.z, state.yOffset);
		}

		// The blend factor is kept between 0.12 and 0.38; with a tickDelta of 0.5 it is 0.25,
		// moving a quarter of the way to the target each frame.
		float blend = Mth.clamp(0.14f + tickDelta * 0.22f, 0.12f, 0.38f);
		state.x = Mth.lerp(blend, state.x, targetX);
		state.y = Mth.lerp(blend, state.y, targetY);
		state.z = Mth.lerp(blend, state.z, targetZ);
		state.yOffset = Mth.lerp(blend, state.yOffset, targetYOffset);
		return new SmoothedPosition(state.x, state.y, state.z, state.yOffset);
	}

	/**
	 * Smoothstep fade-in over the first 16 ticks of life.
	 */
	public static float spawnFade(int age, float tickDelta) {
		float life = age + tickDelta;
		if (life >= 16.0f) {
			return 1.0f;
		}

		// 16 ticks is a little under one second at 20 ticks per second; halfway, at 8 ticks, it
		// gives 0.5.
		float t = Mth.clamp(life / 16.0f, 0.0f, 1.0f);
		return t * t * (3.0f - 2.0f * t);
	}

	public static float widthScale(float spawnFade) {
		// Beams start at 72% width and grow to full width as they fade in.
		return 0.72f + 0.28f * spawnFade;
	}

	public static void remove(int key) {
		STATES.remove(key);
	}

	public static void retainOnly(Set<Integer> activeKeys) {
		STATES.keySet().removeIf(key -> !activeKeys.contains(key));
	}

	private static final class SmoothState {
		private double x;
		private double y;
		private double z;
		private float yOffset;
		private boolean initialized;
	}
}
