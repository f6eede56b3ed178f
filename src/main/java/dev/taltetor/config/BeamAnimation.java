/*
 * Enumerates beam animation styles, each with a lowercase id that is stored in config and appended
 * to a translation key, and turns a style plus world time into per-frame values: a scroll offset,
 * inner and outer alpha multipliers, and a particle count. Time is the game tick plus the
 * partial-tick fraction, so values move smoothly between ticks. The alpha waves for PULSE and RAIN
 * come from smoothSine.
 */
package dev.taltetor.config;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public enum BeamAnimation {
    DEFAULT("default"),
    SIMPLE("simple"),
    SPIRAL_UP("spiral_up"),
    SPIRAL_DOWN("spiral_down"),
    PULSE("pulse"),
    SCROLL("scroll"),
    RAIN("rain");

    private final String id;

    BeamAnimation(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public Component displayName() {
        return Component.translatable("animation.taltetor." + id);
    }

    public boolean rendersParticles() {
        return this == DEFAULT || this == RAIN;
    }

    /**
     * DEFAULT scrolls only when the config enables it, at scrollSpeed × 0.065 per tick. SCROLL and
     * RAIN use fixed rates; for example, at time 1000 SCROLL gives 1000 × 0.035 × 0.05 = 1.75. The
     * other styles return 0.
     */
    public float computeScroll(TalteTorConfig config, long worldTime, float tickDelta) {
        float time = worldTime + tickDelta;
        return switch (this) {
            case DEFAULT -> config.beam.scrollEnabled ? time * config.beam.scrollSpeed * 0.065f : 0.0f;
            case SCROLL -> time * 0.035f * 0.05f;
            case RAIN -> time * 0.018f * 0.05f;
            case SIMPLE, SPIRAL_UP, SPIRAL_DOWN, PULSE -> 0.0f;
        };
    }

    /**
     * smoothSine stays within 0..1, so PULSE swings between 0.82 and 0.92 and RAIN between 0.76
     * and 0.86.
     */
    public float innerAlphaScale(long worldTime, float tickDelta, float pulse) {
        float time = worldTime + tickDelta;
        return switch (this) {
            case SIMPLE -> 0.95f;
            case PULSE -> 0.82f + 0.10f * smoothSine(time * 0.032f);
            case RAIN -> 0.76f + 0.10f * smoothSine(time * 0.026f + 0.6f);
            default -> 0.92f;
        };
    }

    public float outerAlphaScale(long worldTime, float tickDelta, float pulse) {
        float time = worldTime + tickDelta;
        return switch (this) {
            case SIMPLE -> 0.88f;
            // The 1.2 phase offset keeps the outer wave from peaking together with the inner one.
            // The outer layer ranges 0.78..0.86 for PULSE and 0.72..0.80 for RAIN.
            case PULSE -> 0.78f + 0.08f * smoothSine(time * 0.032f + 1.2f);
            case RAIN -> 0.72f + 0.08f * smoothSine(time * 0.022f);
            default -> 0.85f;
        };
    }

    /**
     * Returns 0 while particles are disabled. Otherwise DEFAULT uses the configured count with a
     * floor of 1, and RAIN uses four times it with a floor of 6; a count of 1 gives 6 and a count
     * of 3 gives 12.
     */
    public int particleCount(TalteTorConfig config) {
        if (!config.particles.enabled) {
            return 0;
        }

        return switch (this) {
            case DEFAULT -> Math.max(1, config.particles.count);
            case RAIN -> Math.max(6, config.particles.count * 4);
            case SIMPLE, SPIRAL_UP, SPIRAL_DOWN, PULSE, SCROLL -> 0;
        };
    }

    // Sine remapped to 0..1 with smoothstep easing.
    private static float smoothSine(float angle) {
        float wave = Mth.sin(angle);
        float normalized = wave * 0.5f + 0.5f;
        // At angle 0 the wave is 0, normalized is 0.5, and the result is 0.5 × 0.5 × 2 = 0.5.
        return normalized * normalized * (3.0f - 2.0f * normalized);
    }
}
