/*
 * Holds the key under which beam render data is attached to render state, named
 * taltetor_beam_data.
 */
package dev.taltetor.render;

import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;

/**
 * Render state data keys.
 */
public final class TalteTorRenderKeys {
	public static final RenderStateDataKey<TalteTorRenderData> DATA =
		RenderStateDataKey.create(() -> "taltetor_beam_data");

	private TalteTorRenderKeys() {
	}
}
