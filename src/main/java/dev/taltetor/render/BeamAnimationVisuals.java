/*
 * Maps each BeamAnimation to static, stateless visual settings: whether the inner and outer layers
 * draw, how wide they are, and how each segment's alpha, brightness and twist change. Animated
 * values use time = worldTime + tickDelta, so motion stays continuous between ticks.
 * brightnessMultiplier is built from segmentAlphaMultiplier, so brightness rises and falls with
 * the alpha pattern. Most patterns come from sines over height, side angle and time, shaped by
 * smooth01.
 */
package dev.taltetor.render;

import dev.taltetor.config.BeamAnimation;

import net.minecraft.util.Mth;

/**
 * Per-animation visual adjustments applied to the beam layers.
 */
public final class BeamAnimationVisuals {
	/**
	 * One full turn in radians; the patterns use it to make sines repeat over the normalized
	 * height.
	 */
	private static final float TAU = (float) Math.PI * 2f;
	/**
	 * Sine cycles of the spiral band over the whole beam height, since phase grows by normalizedY
	 * * 1.35 * TAU.
	 */
	private static final float SPIRAL_TURNS = 1.35f;
	/**
	 * Lowest alpha segmentAlphaMultiplier returns for inner and outer layers; spiralBand also
	 * clamps to the inner value.
	 */
	private static final float MIN_INNER_ALPHA = 0.58f;
	private static final float MIN_OUTER_ALPHA = 0.42f;

	private BeamAnimationVisuals() {
	}

	/**
	 * SIMPLE and RAIN never draw the inner core, whatever the distance; the other animations use
	 * the caller's distance flag.
	 */
	public static boolean renderInnerCore(BeamAnimation animation, boolean withinInnerDistance) {
		return switch (animation) {
			case SIMPLE -> false;
			case RAIN -> false;
			default -> withinInnerDistance;
		};
	}

	public static boolean renderOuterShell(BeamAnimation animation) {
		return true;
	}

	/**
	 * SIMPLE and RAIN have no inner core, so their outer shell is drawn a little wider.
	 */
	public static float outerWidthScale(BeamAnimation animation) {
		return switch (animation) {
			case SIMPLE -> 1.12f;
			case RAIN -> 1.06f;
			default -> 1.0f;
		};
	}

	/**
	 * A zero inner width for SIMPLE and RAIN agrees with renderInnerCore returning false for them.
	 */
	public static float innerWidthScale(BeamAnimation animation) {
		return switch (animation) {
			case SIMPLE -> 0.0f;
			case RAIN -> 0.0f;
			case PULSE -> 1.02f;
			default -> 1.0f;
		};
	}

	public static float segmentAlphaMultiplier(
		BeamAnimation animation,
		float y,
		float height,
		int sideIndex,
		int sideCount,
		long worldTime,
		float tickDelta,
		boolean innerLayer
	) {
		// Zero or near-zero heights would break the y / height division, so those segments get
		// full alpha.
		if (height <= 0.001f) {
			return 1.0f;
		}

		float normalizedY = y / height;
		// Spreads sides evenly around a circle; side 2 of 8 gives 2 / 8 * TAU = PI / 2. A count of
		// zero or less gives angle 0 instead of dividing by zero.
		float sideAngle = sideCount <= 0 ? 0.0f : (float) sideIndex / sideCount * TAU;
		float time = worldTime + tickDelta;
		float minAlpha = innerLayer ? MIN_INNER_ALPHA : MIN_OUTER_ALPHA;
		float value = switch (animation) {
			// The inner value of 0 still ends up at 0.58, because the floor at the end raises it.
			case SIMPLE -> innerLayer ? 0.0f : 0.82f;
			case RAIN -> rainColumn(normalizedY, sideAngle, time, innerLayer);
			case PULSE -> {
				float wave = Mth.sin(normalizedY * TAU * 1.1f - time * 0.032f);
				float band = smooth01(wave);
				// PULSE spans 0.68 to 0.96 on the inner layer and 0.58 to 0.88 on the outer.
				yield innerLayer ? 0.68f + band * 0.28f : 0.58f + band * 0.30f;
			}
			case SCROLL -> {
				float wave = Mth.sin(normalizedY * TAU * 1.4f - time * 0.04f);
				// SCROLL uses more cycles per height and a faster time term than PULSE, and spans
				// 0.58 to 0.92.
				yield 0.58f + smooth01(wave) * 0.34f;
			}
			case SPIRAL_UP -> spiralBand(normalizedY, sideAngle, time, true, innerLayer);
			case SPIRAL_DOWN -> spiralBand(normalizedY, sideAngle, time, false, innerLayer);
			default -> 1.0f;
		};

		// The floor keeps every segment partly visible. Values may still exceed 1.0, since
		// spiralBand allows up to 1.05.
		return Math.max(minAlpha, value);
	}

	public static float segmentRotationOffset(BeamAnimation animation, float normalizedY, long worldTime, float tickDelta) {
		float time = worldTime + tickDelta;
		return switch (animation) {
			// RAIN sways by at most 3 either way; the spirals twist 58 per full height plus 0.55
			// per tick, with opposite signs.
			case RAIN -> Mth.sin(time * 0.016f + normalizedY * 1.6f) * 3.0f;
			case SPIRAL_UP -> normalizedY * 58.0f + time * 0.55f;
			case SPIRAL_DOWN -> -normalizedY * 58.0f - time * 0.55f;
			default -> 0.0f;
		};
	}

	public static float brightnessMultiplier(
		BeamAnimation animation,
		float y,
		float height,
		int sideIndex,
		int sideCount,
		long worldTime,
		float tickDelta,
		boolean innerLayer
	) {
		// The alpha already has its floor applied, so PULSE outer at 0.58 gives 0.86 + 0.58 * 0.14
		// = 0.9412.
		float alphaMul = segmentAlphaMultiplier(animation, y, height, sideIndex, sideCount, worldTime, tickDelta, innerLayer);
		return switch (animation) {
			case SIMPLE -> innerLayer ? 0.0f : 0.94f;
			case RAIN -> innerLayer ? 0.88f + alphaMul * 0.12f : 0.86f + alphaMul * 0.16f;
			case PULSE, SCROLL -> 0.86f + alphaMul * 0.14f;
			case SPIRAL_UP, SPIRAL_DOWN -> 0.84f + alphaMul * 0.18f;
			default -> 0.92f;
		};
	}

	/**
	 * The side angle shifts the phase around the beam, and the direction sets the sign of time, so
	 * the band moves up or down.
	 */
	private static float spiralBand(float normalizedY, float sideAngle, float time, boolean upward, boolean innerLayer) {
		float direction = upward ? 1.0f : -1.0f;
		float phase = normalizedY * SPIRAL_TURNS * TAU + sideAngle * 0.45f + direction * time * 0.038f;
		float strength = smooth01(Mth.sin(phase));
		float core = innerLayer ? 0.52f + strength * 0.40f : 0.46f + strength * 0.38f;
		// The inner core spans 0.52 to 0.92 and the outer 0.46 to 0.84; the clamp lifts both to at
		// least 0.58.
		return Mth.clamp(core, MIN_INNER_ALPHA, 1.05f);
	}

	private static float rainColumn(float normalizedY, float sideAngle, float time, boolean innerLayer) {
		float drift = normalizedY - time * 0.018f;
		// Streak columns repeat 2.6 times over the height, offset by side angle, and slide along
		// the beam as time grows.
		float column = Mth.sin(drift * TAU * 2.6f + sideAngle * 1.2f);
		// mist runs from 0 to 1, scaling the column between 70% and 100%.
		float mist = Mth.sin(normalizedY * TAU * 0.7f - time * 0.014f) * 0.5f + 0.5f;
		float streak = smooth01(column) * (0.7f + mist * 0.3f);
		return innerLayer ? 0.52f + streak * 0.34f : 0.48f + streak * 0.40f;
	}

	/**
	 * Maps a sine in [-1, 1] to [0, 1], then applies smoothstep 3x² − 2x³. For example, 0.5
	 * becomes 0.75, then 0.84375.
	 */
	private static float smooth01(float wave) {
		float normalized = wave * 0.5f + 0.5f;
		return normalized * normalized * (3.0f - 2.0f * normalized);
	}
}
