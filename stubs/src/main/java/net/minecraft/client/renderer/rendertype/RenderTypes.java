// Stand-in for Minecraft's RenderTypes factory.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/**
 * Only a name and texture here, no render state.
 */
public final class RenderTypes {
	private RenderTypes() {
	}

	public static RenderType entityTranslucentEmissive(Identifier texture) {
		return new RenderType("entity_translucent_emissive", texture);
	}
}
