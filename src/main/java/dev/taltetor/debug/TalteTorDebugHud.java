/*
 * Collects render counters in the singleton returned by get and draws them as text in the top-left
 * corner while the debug setting is on. beginFrame advances a frame count and zeroes every counter
 * on each 20th call. The values shown are therefore totals since the last reset, not per-frame
 * figures. The increment methods do no config check and simply add to the current window.
 */
package dev.taltetor.debug;

import dev.taltetor.cache.BeamHeightCache;
import dev.taltetor.config.ConfigManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

// Debug overlay showing render counters, reset every 20 frames.
public final class TalteTorDebugHud {
    private static final TalteTorDebugHud INSTANCE = new TalteTorDebugHud();

    private int beamsRendered;
    private int skippedDistance;
    private int ceilingRecalculations;
    private int particlesRendered;

    /**
     * Counts beginFrame calls made while debug is on; it runs from 0 to 19 and wraps to 0 together
     * with the counters.
     */
    private int frameCounter;

    private TalteTorDebugHud() {
    }

    public static TalteTorDebugHud get() {
        return INSTANCE;
    }

    public void beginFrame() {
        if (!ConfigManager.get().debug) {
            return;
        }

        frameCounter++;
        if (frameCounter >= 20) {
            frameCounter = 0;
            beamsRendered = 0;
            skippedDistance = 0;
            ceilingRecalculations = 0;
            particlesRendered = 0;
        }
    }

    public void onBeamRendered() {
        beamsRendered++;
    }

    public void onSkippedDistance() {
        skippedDistance++;
    }

    public void onCeilingRecalculation() {
        ceilingRecalculations++;
    }

    public void addParticles(int count) {
        particlesRendered += count;
    }

    public void render(GuiGraphicsExtractor graphics) {
        if (!ConfigManager.get().debug) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        // Drawing is skipped while the client font is not yet available.
        if (client.font == null) {
            return;
        }

        ActiveTextCollector text = graphics.textRenderer(GuiGraphicsExtractor.HoveredTextEffects.NONE);
        // Lines start at (8, 8) and step down 10 pixels each. The cache size is read live from
        // BeamHeightCache rather than kept as a counter.
        int y = 8;
        text.accept(8, y, Component.literal("TalteTor By Mira Holt Debug"));
        y += 10;
        text.accept(8, y, Component.literal("Beams: " + beamsRendered));
        y += 10;
        text.accept(8, y, Component.literal("Skipped (distance): " + skippedDistance));
        y += 10;
        text.accept(8, y, Component.literal("Ceiling recalcs: " + ceilingRecalculations));
        y += 10;
        text.accept(8, y, Component.literal("Particles: " + particlesRendered));
        y += 10;
        text.accept(8, y, Component.literal("Cache size: " + BeamHeightCache.get().size()));
    }
}
