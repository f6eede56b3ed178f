// Stand-in for Minecraft's TextColor: an RGB text colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value) {
	public static TextColor fromLegacyFormat(ChatFormatting formatting) {
		return new TextColor(formatting.getColor());
	}

	public int getValue() {
		return value;
	}
}
