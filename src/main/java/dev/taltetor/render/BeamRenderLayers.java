/*
 * Keeps five render types, each an emissive translucent entity type over one BeamTextures texture.
 * init builds all five; the getters only return the stored fields. The fields are null until init
 * has run, so init must come before any renderer asks for a layer.
 */
package dev.taltetor.render;

import dev.taltetor.TalteTor;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/**
 * Render types for TalteTor emissive translucent textures.
 */
public final class BeamRenderLayers {
	private static RenderType innerBeamLayer;
	private static RenderType outerBeamLayer;
	private static RenderType streakBeamLayer;
	private static RenderType groundGlowLayer;
	private static RenderType particleLayer;

	private BeamRenderLayers() {
	}

	public static void init() {
		// Calling init again replaces all five fields with new instances.
		innerBeamLayer = RenderTypes.entityTranslucentEmissive(BeamTextures.INNER_BEAM);
		outerBeamLayer = RenderTypes.entityTranslucentEmissive(BeamTextures.OUTER_BEAM);
		streakBeamLayer = RenderTypes.entityTranslucentEmissive(BeamTextures.STREAK_BEAM);
		groundGlowLayer = RenderTypes.entityTranslucentEmissive(BeamTextures.GROUND_GLOW);
		particleLayer = RenderTypes.entityTranslucentEmissive(BeamTextures.PARTICLE);
		TalteTor.LOGGER.info("Initialised TalteTor By Quillfern render layers.");
	}

	/**
	 * Null if init has not run yet.
	 */
	public static RenderType innerBeam() {
		return innerBeamLayer;
	}

	public static RenderType outerBeam() {
		return outerBeamLayer;
	}

	public static RenderType streakBeam() {
		return streakBeamLayer;
	}

	public static RenderType groundGlow() {
		return groundGlowLayer;
	}

	public static RenderType particle() {
		return particleLayer;
	}
}
