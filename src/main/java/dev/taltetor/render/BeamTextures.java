/*
 * Holds the five texture identifiers, made with TalteTor.id from paths under textures/beam.
 * BeamRenderLayers wraps each one in a render type, and the private constructor means the class
 * only holds constants.
 */
package dev.taltetor.render;

import dev.taltetor.TalteTor;

import net.minecraft.resources.Identifier;

/**
 * Bundled beam texture resources.
 */
public final class BeamTextures {
	public static final Identifier INNER_BEAM = TalteTor.id("textures/beam/inner_beam.png");
	public static final Identifier OUTER_BEAM = TalteTor.id("textures/beam/outer_beam.png");
	public static final Identifier STREAK_BEAM = TalteTor.id("textures/beam/streak_beam.png");
	public static final Identifier GROUND_GLOW = TalteTor.id("textures/beam/ground_glow.png");
	public static final Identifier PARTICLE = TalteTor.id("textures/beam/particle.png");

	private BeamTextures() {
	}
}
