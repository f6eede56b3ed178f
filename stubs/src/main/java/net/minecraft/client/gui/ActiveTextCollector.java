// Stand-in for Minecraft's ActiveTextCollector: takes the texts a GUI element draws.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public interface ActiveTextCollector {
	void accept(TextAlignment alignment, int x, int y, Component text);

	default void accept(int x, int y, Component text) {
		accept(TextAlignment.LEFT, x, y, text);
	}
}
