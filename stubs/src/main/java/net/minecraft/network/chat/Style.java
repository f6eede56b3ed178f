// Stand-in for Minecraft's Style: only the text colour.
package net.minecraft.network.chat;

public record Style(TextColor color) {
	public static final Style EMPTY = new Style(null);

	public TextColor getColor() {
		return color;
	}
}
