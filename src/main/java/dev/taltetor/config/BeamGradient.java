/*
 * Defines beam colour schemes and samples an RGB colour in 0..1 for a point on the beam, given its
 * normalized height, layer and the current time. Table-driven gradients blend four fixed colours
 * (inner, outer, accent, mix) under a band that travels along the beam over game time. ITEM and
 * RARITY take a base colour for the given stack from ColourResolver and derive a lighter mix from
 * it. PRISM builds its colours from a hue that drifts with height and time. Results go into
 * caller-supplied arrays of at least three slots.
 */
package dev.taltetor.config;

import dev.taltetor.render.ColourResolver;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public enum BeamGradient {
    CHROME("chrome", 255, 245, 225, 255, 232, 205, 255, 248, 228, 255, 238, 210, true),
    MONO("mono", 248, 248, 252, 215, 215, 222, 235, 235, 242, 188, 188, 198, true),
    CLASSIC("classic", 255, 228, 188, 215, 175, 125, 240, 200, 155, 255, 210, 165, true),
    GOLD("gold", 255, 200, 88, 195, 150, 58, 235, 185, 72, 255, 220, 120, true),
    EMERALD("emerald", 92, 215, 145, 68, 155, 105, 78, 175, 118, 120, 235, 165, true),
    AMETHYST("amethyst", 192, 135, 255, 145, 98, 195, 168, 115, 225, 210, 160, 255, true),
    CRIMSON("crimson", 255, 125, 125, 188, 92, 92, 225, 100, 100, 255, 155, 155, true),
    ICE("ice", 160, 220, 255, 118, 168, 208, 148, 198, 242, 175, 230, 255, true),
    SUNSET("sunset", 255, 158, 98, 195, 105, 68, 238, 135, 88, 255, 185, 115, true),
    VOID("void", 158, 122, 238, 108, 82, 178, 132, 100, 205, 175, 140, 255, true),
    PRISM("prism", 210, 225, 255, 225, 195, 255, 255, 215, 235, 195, 230, 255, true),
    /**
     * sampleAtHeight never reads the table colours for ITEM and RARITY, because it branches to the
     * colours resolved from the stack. sampleAccent still mixes in their accent values.
     */
    ITEM("item", 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, true),
    RARITY("rarity", 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, true);

    /**
     * This is 2π as a float. Sine arguments multiply by TAU and a frequency, so a frequency of 2.4
     * gives 2.4 full waves per unit of normalized height.
     */
    private static final float TAU = 6.2831855f;

    private final String id;
    private final int innerRed;
    private final int innerGreen;
    private final int innerBlue;
    private final int outerRed;
    private final int outerGreen;
    private final int outerBlue;
    private final int accentRed;
    private final int accentGreen;
    private final int accentBlue;
    private final int mixRed;
    private final int mixGreen;
    private final int mixBlue;
    /**
     * When this is false, sampleAtHeight fixes shimmer at 1. The flat and prism paths apply
     * shimmer regardless of it.
     */
    private final boolean animated;

    BeamGradient(
            String id,
            int innerRed,
            int innerGreen,
            int innerBlue,
            int outerRed,
            int outerGreen,
            int outerBlue,
            int accentRed,
            int accentGreen,
            int accentBlue,
            int mixRed,
            int mixGreen,
            int mixBlue,
            boolean animated
    ) {
        this.id = id;
        this.innerRed = innerRed;
        this.innerGreen = innerGreen;
        this.innerBlue = innerBlue;
        this.outerRed = outerRed;
        this.outerGreen = outerGreen;
        this.outerBlue = outerBlue;
        this.accentRed = accentRed;
        this.accentGreen = accentGreen;
        this.accentBlue = accentBlue;
        this.mixRed = mixRed;
        this.mixGreen = mixGreen;
        this.mixBlue = mixBlue;
        this.animated = animated;
    }

    public String id() {
        return id;
    }

    public Component displayName() {
        return Component.translatable("gradient.taltetor." + id);
    }

    /**
     * Samples both layers at height 0 with pulse 1, then weights them inner 55%, outer 25% and
     * this gradient's accent 20%. The weights sum to 1 and each input lies in 0..1, so the result
     * stays in 0..1 without clamping.
     */
    public void sampleAccent(ItemStack stack, Level level, float tickDelta, float[] accentColour) {
        float[] inner = new float[3];
        float[] outer = new float[3];
        sampleAtHeight(0.0f, stack, level, tickDelta, 1.0f, true, inner);
        sampleAtHeight(0.0f, stack, level, tickDelta, 1.0f, false, outer);
        accentColour[0] = inner[0] * 0.55f + outer[0] * 0.25f + accentRed / 255.0f * 0.20f;
        accentColour[1] = inner[1] * 0.55f + outer[1] * 0.25f + accentGreen / 255.0f * 0.20f;
        accentColour[2] = inner[2] * 0.55f + outer[2] * 0.25f + accentBlue / 255.0f * 0.20f;
    }

    public void sampleAtHeight(
            float normalizedY,
            ItemStack stack,
            Level level,
            float tickDelta,
            float pulse,
            boolean innerLayer,
            float[] rgb
    ) {
        // ITEM, RARITY and PRISM each return early, so the fixed-colour code below serves only the
        // table-driven gradients.
        if (this == ITEM) {
            int[] base = ColourResolver.resolveItemGradientColour(stack);
            int[] mix = deriveMixColour(base);
            sampleFlatAtHeight(normalizedY, level, tickDelta, pulse, innerLayer, base, mix, rgb);
            return;
        }

        if (this == RARITY) {
            int[] base = ColourResolver.resolveRarityColours(stack);
            int[] mix = deriveMixColour(base);
            sampleFlatAtHeight(normalizedY, level, tickDelta, pulse, innerLayer, base, mix, rgb);
            return;
        }

        if (this == PRISM) {
            samplePrismAtHeight(normalizedY, level, tickDelta, pulse, innerLayer, rgb);
            return;
        }

        float time = level.getGameTime() + tickDelta;
        // travel falls by 0.022 per tick, so the band pattern slides along the beam as time
        // passes. smooth01 eases the sine into 0..1.
        float travel = normalizedY - time * 0.022f;
        float movingBand = smooth01(Mth.sin(travel * TAU * 2.4f));
        // This reaches 1 at normalizedY ≈ 0.87 (1 / 1.15) and stays there above it; for example, a
        // height of 0.5 gives 0.575.
        float heightFade = Mth.clamp(normalizedY * 1.15f, 0.0f, 1.0f);
        // The shimmer stays between 0.88 and 1.0.
        float shimmer = animated ? 0.94f + 0.06f * Mth.sin(time * 0.09f + normalizedY * 2.8f) : 1.0f;

        float[] inner = rgbFrom(innerRed, innerGreen, innerBlue);
        float[] outer = rgbFrom(outerRed, outerGreen, outerBlue);
        float[] accent = rgbFrom(accentRed, accentGreen, accentBlue);
        float[] mix = rgbFrom(mixRed, mixGreen, mixBlue);

        // Order matters. Inner is first pulled toward mix, then outer is blended toward that
        // already-shifted inner, and only then does inner get accent near the base. With band 1
        // and height 0, inner moves 38% toward mix, outer moves 74% toward it, and inner then
        // takes 12% accent.
        blend(inner, mix, movingBand * 0.38f + heightFade * 0.18f);
        blend(outer, inner, 0.52f + movingBand * 0.22f);
        blend(inner, accent, (1.0f - heightFade) * 0.12f);

        // The outer layer is dimmer (0.72 against 0.95). The clamps keep each channel within 0..1
        // whatever pulse is passed.
        float scale = (innerLayer ? 0.95f : 0.72f) * shimmer * pulse;
        float[] source = innerLayer ? inner : outer;
        rgb[0] = Mth.clamp(source[0] * scale, 0.0f, 1.0f);
        rgb[1] = Mth.clamp(source[1] * scale, 0.0f, 1.0f);
        rgb[2] = Mth.clamp(source[2] * scale, 0.0f, 1.0f);
    }

    private static void sampleFlatAtHeight(
            float normalizedY,
            Level level,
            float tickDelta,
            float pulse,
            boolean innerLayer,
            int[] innerBase,
            int[] mixBase,
            float[] rgb
    ) {
        // One base colour serves both layers, so the layers differ only by their 1.0 or 0.82
        // scale.
        float time = level.getGameTime() + tickDelta;
        float travel = normalizedY - time * 0.022f;
        float movingBand = smooth01(Mth.sin(travel * TAU * 2.2f));

        float[] inner = rgbFrom(innerBase[0], innerBase[1], innerBase[2]);
        float[] mix = rgbFrom(mixBase[0], mixBase[1], mixBase[2]);
        // For example, a band of 0.5 at height 1 gives a blend amount of 0.17 + 0.18 = 0.35.
        blend(inner, mix, movingBand * 0.34f + normalizedY * 0.18f);

        float shimmer = 0.94f + 0.06f * Mth.sin(time * 0.08f + normalizedY * 2.5f);
        float scale = (innerLayer ? 1.0f : 0.82f) * pulse * shimmer;
        rgb[0] = Mth.clamp(inner[0] * scale, 0.0f, 1.0f);
        rgb[1] = Mth.clamp(inner[1] * scale, 0.0f, 1.0f);
        rgb[2] = Mth.clamp(inner[2] * scale, 0.0f, 1.0f);
        // The boost runs after the clamp and clamps again, so channels already at 1 stay at 1.
        boostFlatColour(rgb);
    }

    // Brightens flat colours, dark ones more strongly.
    private static void boostFlatColour(float[] rgb) {
        // Near-black colours (max ≤ 0.001) are left as they are. A max of 0.4 is multiplied by
        // 1.28, giving 0.512; a max of 0.8 is multiplied by 1.12.
        float max = Math.max(rgb[0], Math.max(rgb[1], rgb[2]));
        if (max <= 0.001f) {
            return;
        }

        float boost = max < 0.55f ? 1.28f : 1.12f;
        rgb[0] = Mth.clamp(rgb[0] * boost, 0.0f, 1.0f);
        rgb[1] = Mth.clamp(rgb[1] * boost, 0.0f, 1.0f);
        rgb[2] = Mth.clamp(rgb[2] * boost, 0.0f, 1.0f);
    }

    private static void samplePrismAtHeight(
            float normalizedY,
            Level level,
            float tickDelta,
            float pulse,
            boolean innerLayer,
            float[] rgb
    ) {
        float time = level.getGameTime() + tickDelta;
        float travel = normalizedY - time * 0.018f;
        float band = smooth01(Mth.sin(travel * TAU * 1.8f));

        // The hue starts at 0.52 at the base, rises 0.22 over the height and drifts 0.006 per
        // tick. % 1 wraps it, so height 0.5 at time 100 gives 1.23 → 0.23.
        float hue = (0.52f + normalizedY * 0.22f + time * 0.006f) % 1.0f;
        // The secondary hue sits 0.11 to 0.19 ahead of the primary, depending on the band.
        float mixHue = (hue + 0.11f + band * 0.08f) % 1.0f;
        // The inner layer is more saturated than the outer one, at 0.40/0.34 against 0.28/0.24.
        int[] primary = hsvToRgb(hue, innerLayer ? 0.40f : 0.28f, 0.94f);
        int[] secondary = hsvToRgb(mixHue, innerLayer ? 0.34f : 0.24f, 0.90f);

        float[] inner = rgbFrom(primary[0], primary[1], primary[2]);
        float[] mix = rgbFrom(secondary[0], secondary[1], secondary[2]);
        blend(inner, mix, band * 0.42f + normalizedY * 0.16f);

        float shimmer = 0.94f + 0.06f * Mth.sin(time * 0.07f + normalizedY * 2.6f);
        float scale = (innerLayer ? 0.95f : 0.76f) * pulse * shimmer;
        rgb[0] = Mth.clamp(inner[0] * scale, 0.0f, 1.0f);
        rgb[1] = Mth.clamp(inner[1] * scale, 0.0f, 1.0f);
        rgb[2] = Mth.clamp(inner[2] * scale, 0.0f, 1.0f);
    }

    /**
     * Converts HSV to 0..255 RGB by the six-sector method. For example, hue 0.23, saturation 0.4
     * and value 0.94 give chroma 0.376, segment 1.38 (sector 1), x 0.233 and m 0.564, which yields
     * (203, 240, 144).
     */
    private static int[] hsvToRgb(float hue, float saturation, float value) {
        float chroma = value * saturation;
        float segment = hue * 6.0f;
        float x = chroma * (1.0f - Math.abs(segment % 2.0f - 1.0f));
        float m = value - chroma;

        float red;
        float green;
        float blue;

        // A hue of exactly 1 gives segment 6, which % 6 maps to sector 0. The default branch
        // covers sector 5.
        switch ((int) segment % 6) {
            case 0 -> {
                red = chroma;
                green = x;
                blue = 0.0f;
            }
            case 1 -> {
                red = x;
                green = chroma;
                blue = 0.0f;
            }
            case 2 -> {
                red = 0.0f;
                green = chroma;
                blue = x;
            }
            case 3 -> {
                red = 0.0f;
                green = x;
                blue = chroma;
            }
            case 4 -> {
                red = x;
                green = 0.0f;
                blue = chroma;
            }
            default -> {
                red = chroma;
                green = 0.0f;
                blue = x;
            }
        }

        return new int[] {
                Math.round((red + m) * 255.0f),
                Math.round((green + m) * 255.0f),
                Math.round((blue + m) * 255.0f)
        };
    }

    /**
     * Adds 28, 24 and 20 to red, green and blue, capped at 255, so (240, 100, 50) becomes (255,
     * 124, 70).
     */
    private static int[] deriveMixColour(int[] base) {
        return new int[] {
                Math.min(255, base[0] + 28),
                Math.min(255, base[1] + 24),
                Math.min(255, base[2] + 20)
        };
    }

    /**
     * Each call returns a fresh array, so blend can change it in place without affecting other
     * samples.
     */
    private static float[] rgbFrom(int red, int green, int blue) {
        return new float[] {
                red / 255.0f,
                green / 255.0f,
                blue / 255.0f
        };
    }

    /**
     * Lerps target toward source in place. The amount is clamped so it cannot overshoot; for
     * example, 0.25 from 0.2 toward 1.0 gives 0.4.
     */
    private static void blend(float[] target, float[] source, float amount) {
        float mix = Mth.clamp(amount, 0.0f, 1.0f);
        target[0] = Mth.lerp(mix, target[0], source[0]);
        target[1] = Mth.lerp(mix, target[1], source[1]);
        target[2] = Mth.lerp(mix, target[2], source[2]);
    }

    // Maps a -1..1 wave to 0..1 with smoothstep easing.
    private static float smooth01(float wave) {
        // -1 maps to 0, 0 to 0.5 and 1 to 1.
        float normalized = wave * 0.5f + 0.5f;
        return normalized * normalized * (3.0f - 2.0f * normalized);
    }
}
