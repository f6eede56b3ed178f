/*
 * Draws a loot beam as up to five stacked layers, each a pair of crossed camera-facing ribbons
 * built segment by segment from the base up. render derives radii, alphas and texture scroll from
 * the config, the distance and the game time, then calls drawLayer once per layer from widest to
 * narrowest, dropping the inner core beyond 28 blocks. drawLayer submits custom geometry whose
 * callback splits the height into a distance-dependent number of overlapping segments, tapers each
 * with taperedHalfWidth, colours it from the gradient and fades it with envelopeAlpha before
 * handing both planes to BeamGeometry. The two static colour arrays are shared scratch space,
 * written by the gradient and read back within the same segment.
 */
package dev.taltetor.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.taltetor.config.BeamAnimation;
import dev.taltetor.config.BeamGradient;
import dev.taltetor.config.ConfigManager;
import dev.taltetor.config.TalteTorConfig;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * Renders the loot beam as stacked camera-facing ribbons (outer bloom + mid + streak + inner core).
 *
 * Taper rules:
 *   - Width tapers strongly toward the top (widest at the base).
 *   - Alpha fades softly at very bottom and near the top end.
 *   - Outer layers are broad and soft; the inner core is bright but still fades with distance.
 */
public final class PremiumBeamRenderer {
    /**
     * Segment counts per layer, picked by segmentsForDistance; taper, colour and fade are sampled
     * only at segment ends, so more segments up close give finer steps along the beam.
     */
    private static final int SEGMENTS_NEAR = 5;
    private static final int SEGMENTS_MID = 4;
    private static final int SEGMENTS_FAR = 3;

    /** Scratch buffers reused every segment. */
    private static final float[] COLOUR_BOTTOM = new float[3];
    /**
     * COLOUR_TOP receives the gradient sample for a segment's upper edge; both arrays are static,
     * so their contents are meaningful only between the sampleAtHeight calls and the two draws
     * that follow in the same loop iteration.
     */
    private static final float[] COLOUR_TOP = new float[3];

    private PremiumBeamRenderer() {
    }

    /**
     * distanceAlpha scales every layer's opacity and widthScale every radius; height is in the
     * same units as the config fade lengths, which drawLayer divides by it, and the two camera
     * vectors give the directions of the crossed planes.
     */
    public static void render(
            PoseStack poseStack,
            SubmitNodeCollector collector,
            BeamGradient gradient,
            ItemStack stack,
            Level level,
            BeamAnimation animation,
            TalteTorConfig.BeamConfig cfg,
            float height,
            float distance,
            float distanceAlpha,
            float pulse,
            long gameTime,
            float partialTick,
            Vector3f cameraRight,
            Vector3f cameraCross,
            float widthScale
    ) {
        // Beams that are too short or nearly invisible return before any config or animation
        // lookup.
        if (height <= 0.05F || distanceAlpha <= 0.001F) {
            return;
        }

        // Fractional tick time keeps the breath and shimmer phases moving smoothly between ticks.
        float time = gameTime + partialTick;
        // A whisper of breathing -- subtle enough the beam never feels like it's flashing.
        float breath = 0.94F + 0.06F * smoothSine(time * 0.065F);
        // Slightly narrower beams beyond 24 blocks.
        float distWidth = widthScale * (distance > 24.0F ? 0.88F : 1.0F);

        // Config widths are full widths; halved to get a radius, then scaled by widthScale and
        // distance.
        float innerR = cfg.innerWidth * 0.5F * distWidth;
        // outerR feeds the two soft outer layers and innerR the streaks and core; e.g. outerWidth
        // 0.5 at widthScale 1 and distance 30 gives 0.5 * 0.5 * 0.88 = 0.22, so the bloom layer's
        // base radius is 0.22 * 3.4 = 0.748.
        float outerR = cfg.outerWidth * 0.5F * distWidth;

        // Only the core and the streaks, which derive from innerAlpha, breathe; the outer layers
        // take distanceAlpha alone.
        float innerAlpha = cfg.innerOpacity * distanceAlpha * breath;
        float outerAlpha = cfg.outerOpacity * distanceAlpha;
        float midAlpha = outerAlpha * 0.78F;
        float streakAlpha = innerAlpha * 0.26F;
        // One scroll value from the animation is shared, and each layer multiplies it so layers
        // slide at different speeds, e.g. bloom at 0.45x and the second streak at 2.35x plus a
        // fixed 0.17 offset.
        float baseScroll = animation.computeScroll(ConfigManager.get(), gameTime, partialTick);
        int segments = segmentsForDistance(distance);

        // Layers are submitted widest and softest first: bloom at 3.4x the outer radius with
        // boosted alpha, then the mid glow at 2.1x, two streaks and finally the core.
        drawLayer(poseStack, collector, BeamRenderLayers.outerBeam(), gradient, stack, level, animation,
                outerR * 3.4F, height, segments, bloomAlpha(outerAlpha), cfg.bottomFade, cfg.topFade,
                baseScroll * 0.45F, time, partialTick, pulse, cameraRight, cameraCross, false, 1.0F, false);

        drawLayer(poseStack, collector, BeamRenderLayers.outerBeam(), gradient, stack, level, animation,
                outerR * 2.1F, height, segments, midAlpha, cfg.bottomFade, cfg.topFade,
                baseScroll * 0.65F, time, partialTick, pulse, cameraRight, cameraCross, false, 0.92F, false);

        drawLayer(poseStack, collector, BeamRenderLayers.streakBeam(), gradient, stack, level, animation,
                innerR * 1.55F, height, segments, streakAlpha, cfg.bottomFade, cfg.topFade,
                baseScroll * 1.85F, time, partialTick, pulse, cameraRight, cameraCross, false, 0.88F, false);

        // The second streak sets reverseCross, swapping which camera vector gets the unshifted
        // scroll, and uses 65% of the first streak's alpha.
        drawLayer(poseStack, collector, BeamRenderLayers.streakBeam(), gradient, stack, level, animation,
                innerR * 1.35F, height, segments, streakAlpha * 0.65F, cfg.bottomFade, cfg.topFade,
                baseScroll * 2.35F + 0.17F, time, partialTick, pulse, cameraRight, cameraCross, true, 0.86F, false);

        // Inner core is skipped for far-away beams.
        if (distance <= 28.0F) {
            // Only the core passes innerLayer true to the gradient and a colourMul above 1, which
            // brightens its colour.
            drawLayer(poseStack, collector, BeamRenderLayers.innerBeam(), gradient, stack, level, animation,
                    innerR, height, segments, innerAlpha, cfg.bottomFade, cfg.topFade,
                    baseScroll, time, partialTick, pulse, cameraRight, cameraCross, false, 1.08F, true);
        }
    }

    /** Boosted alpha for the widest, softest bloom layer. */
    private static float bloomAlpha(float outerAlpha) {
        // With outerOpacity 0.4 and full distanceAlpha this gives 0.62.
        return outerAlpha * 1.55F;
    }

    /**
     * Submits one layer as custom geometry; the callback captures every argument and builds the
     * layer from them when the collector invokes it. baseRadius is the half-width scale before
     * tapering and phase is the layer's texture scroll offset.
     */
    private static void drawLayer(
            PoseStack poseStack,
            SubmitNodeCollector collector,
            RenderType renderType,
            BeamGradient gradient,
            ItemStack stack,
            Level level,
            BeamAnimation animation,
            float baseRadius,
            float height,
            int segments,
            float baseAlpha,
            float bottomFade,
            float topFade,
            float phase,
            float time,
            float partialTick,
            float pulse,
            Vector3f cameraRight,
            Vector3f cameraCross,
            boolean reverseCross,
            float colourMul,
            boolean innerLayer
    ) {
        // Invisible or degenerate layers submit nothing.
        if (baseAlpha <= 0.001F || baseRadius <= 0.0005F) {
            return;
        }

        collector.submitCustomGeometry(poseStack, renderType, (pose, consumer) -> {
            float segHeight = height / segments;
            // Every segment but the last reaches 12% of a segment height into the next, so
            // neighbours overlap instead of meeting at an edge; e.g. height 10 with 5 segments
            // gives segHeight 2 and overlap 0.24, so segment 0 spans 0 to 2.24 while segment 4
            // stops at exactly 10.
            float overlap = segHeight * 0.12F;
            // reverseCross swaps the two camera vectors, so the plane drawn with the unshifted
            // scroll and the one with the +0.31 offset trade directions.
            Vector3f cross = reverseCross ? cameraCross : cameraRight;
            Vector3f primary = reverseCross ? cameraRight : cameraCross;

            for (int i = 0; i < segments; i++) {
                float yBottom = i * segHeight;
                float yTop = yBottom + segHeight;
                if (i + 1 < segments) {
                    yTop += overlap;
                }

                // Height fractions run from 0 at the base to 1 at the top and drive taper,
                // gradient, shimmer, fade and scroll alike.
                float fracBottom = Mth.clamp(yBottom / height, 0.0F, 1.0F);
                float fracTop = Mth.clamp(yTop / height, 0.0F, 1.0F);

                float halfBottom = taperedHalfWidth(baseRadius, fracBottom);
                float halfTop = taperedHalfWidth(baseRadius, fracTop);

                gradient.sampleAtHeight(fracBottom, stack, level, partialTick, pulse, innerLayer, COLOUR_BOTTOM);
                gradient.sampleAtHeight(fracTop, stack, level, partialTick, pulse, innerLayer, COLOUR_TOP);

                // Subtle high-frequency shimmer on top of the slow breath factor.
                float shimmerBottom = 0.96F + 0.04F * smoothSine(time * 0.09F + fracBottom * 5.5F);
                float shimmerTop = 0.96F + 0.04F * smoothSine(time * 0.09F + fracTop * 5.5F);

                // Fade lengths are turned into fractions of the beam height, so the same fade
                // length covers more of a short beam than of a tall one.
                float alphaBottom = envelopeAlpha(fracBottom, baseAlpha, bottomFade / height, topFade / height);
                float alphaTop = envelopeAlpha(fracTop, baseAlpha, bottomFade / height, topFade / height);
                // A segment whose ends are both effectively transparent is skipped, as drawing it
                // would add only invisible quads.
                if (alphaBottom <= 0.001F && alphaTop <= 0.001F) {
                    continue;
                }

                // Scroll advances 2.4 units over the full height on top of the layer phase, giving
                // each segment end a texture coordinate tied to its height.
                float scrollBottom = phase + fracBottom * 2.4F;
                float scrollTop = phase + fracTop * 2.4F;

                // The two planes share width, colour and alpha; only their direction vector and
                // the 0.31 scroll shift differ.
                BeamGeometry.drawTaperedCameraSegment(pose, consumer, primary, halfBottom, halfTop, yBottom, yTop,
                        scrollBottom, scrollTop,
                        COLOUR_BOTTOM[0] * colourMul * shimmerBottom,
                        COLOUR_BOTTOM[1] * colourMul * shimmerBottom,
                        COLOUR_BOTTOM[2] * colourMul * shimmerBottom,
                        alphaBottom,
                        COLOUR_TOP[0] * colourMul * shimmerTop,
                        COLOUR_TOP[1] * colourMul * shimmerTop,
                        COLOUR_TOP[2] * colourMul * shimmerTop,
                        alphaTop);
                // Second, crossed plane with its texture scroll offset.
                BeamGeometry.drawTaperedCameraSegment(pose, consumer, cross, halfBottom, halfTop, yBottom, yTop,
                        scrollBottom + 0.31F, scrollTop + 0.31F,
                        COLOUR_BOTTOM[0] * colourMul * shimmerBottom,
                        COLOUR_BOTTOM[1] * colourMul * shimmerBottom,
                        COLOUR_BOTTOM[2] * colourMul * shimmerBottom,
                        alphaBottom,
                        COLOUR_TOP[0] * colourMul * shimmerTop,
                        COLOUR_TOP[1] * colourMul * shimmerTop,
                        COLOUR_TOP[2] * colourMul * shimmerTop,
                        alphaTop);
            }
        });
    }

    /** Strong taper: wide base, much narrower top. */
    private static float taperedHalfWidth(float baseRadius, float fracY) {
        // At the base (fracY 0) the half-width is 1.26 x baseRadius, halfway up 0.34 + 0.25 * 0.92
        // = 0.57 x, and at the top 0.34 x, so the narrowing is quadratic and fastest near the
        // base.
        float t = 1.0F - fracY;
        return baseRadius * (0.34F + t * t * 0.92F);
    }

    /**
     * Margins are fractions of height and a non-positive margin disables that fade. Example:
     * bottomMargin 0.1 at fracY 0.05 gives 0.5; topMargin 0.2 at fracY 0.9 gives 0.5, which
     * smoothstep keeps at 0.5 and the final squaring turns into 0.25, so the result is maxAlpha *
     * 0.125.
     */
    private static float envelopeAlpha(float fracY, float maxAlpha, float bottomMargin, float topMargin) {
        float bottom = bottomMargin <= 0.0F ? 1.0F : Mth.clamp(fracY / bottomMargin, 0.0F, 1.0F);
        float top = topMargin <= 0.0F ? 1.0F : Mth.clamp((1.0F - fracY) / topMargin, 0.0F, 1.0F);
        // Softer end caps than pure multiply so the tip blends into the sky instead of cutting.
        top = top * top * (3.0F - 2.0F * top);
        return maxAlpha * bottom * top * top;
    }

    /**
     * Boundaries are exclusive on the far side: a distance of exactly 28 still gets 4 segments and
     * exactly 14 gets 5.
     */
    private static int segmentsForDistance(float distance) {
        if (distance > 28.0F) {
            return SEGMENTS_FAR;
        }
        if (distance > 14.0F) {
            return SEGMENTS_MID;
        }

        return SEGMENTS_NEAR;
    }

    /**
     * Maps sine into 0..1 and eases it with smoothstep, so factors built from it linger near their
     * extremes; breath therefore stays between 0.94 and 1.0 and shimmer between 0.96 and 1.0.
     */
    private static float smoothSine(float radians) {
        float s = Mth.sin(radians) * 0.5F + 0.5F;
        return s * s * (3.0F - 2.0F * s);
    }
}
