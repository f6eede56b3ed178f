// Stand-in for Minecraft's Component: literal or translatable text with a style and siblings.
package net.minecraft.network.chat;

public interface Component {
	Style getStyle();

	/**
	 * The text as the player reads it, translated through the lang files.
	 */
	String getString();

	MutableComponent copy();

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null, new Object[0]);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(null, key, args);
	}
}
