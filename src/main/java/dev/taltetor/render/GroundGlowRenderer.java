package dev.taltetor.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.taltetor.config.ConfigManager;
import dev.taltetor.config.TalteTorConfig;

import net.minecraft.util.Mth;

/**
 * Renders a faint pulsing quad on the ground beneath an item beam, tinted with
 * the given colour and faded by camera distance.
 */
public final class GroundGlowRenderer {
    private GroundGlowRenderer() {}

    /**
     * Draws the ground glow for one item beam.
     *
     * @param pose the caller's current model-space pose
     * @param consumer vertex consumer to draw into
     * @param surfaceY Y of the glow quad
     * @param distanceFade camera fade in {@code [0, 1]}
     * @param worldTime world clock used for the pulse
     * @param tickDelta sub-tick fraction for smooth animation
     */
    public static void render(
            PoseStack.Pose pose,
            VertexConsumer consumer,
            float surfaceY,
            float red,
            float green,
            float blue,
            float distanceFade,
            long worldTime,
            float tickDelta
    ) {
        TalteTorConfig.GroundGlowConfig config = ConfigManager.get().groundGlow;
        if (!config.enabled || distanceFade <= 0f) return;

        // Pulse stays in [0.88, 1.0], so the glow dims by at most 12% rather than vanishing.
        float pulse = 0.88f + 0.12f * smoothSine((worldTime + tickDelta) * 0.07f);
        float alpha = config.opacity * distanceFade * pulse;
        // Near-zero alpha is skipped so invisible quads are not submitted.
        if (alpha <= 0.001f) return;

        BeamGeometry.drawGroundGlowQuad(
            pose,
            consumer,
            config.radius,
            surfaceY,
            red,
            green,
            blue,
            alpha
        );
    }

    private static float smoothSine(float angle) {
        float wave = Mth.sin(angle);
        float normalized = wave * 0.5f + 0.5f;
        // Smoothstep on the 0..1 sine flattens the peaks and troughs of the pulse.
        return normalized * normalized * (3f - 2f * normalized);
    }
}
