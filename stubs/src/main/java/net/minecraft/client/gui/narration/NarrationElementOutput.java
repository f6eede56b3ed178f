// Stand-in for Minecraft's NarrationElementOutput: what a widget tells the narrator.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
	void add(Component text);
}
