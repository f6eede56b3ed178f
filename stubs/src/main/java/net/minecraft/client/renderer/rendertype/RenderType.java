// Stand-in for Minecraft's RenderType: a named pipeline drawing one texture.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {
}
