// Stand-in for Minecraft's ChatFormatting: the legacy text colours the rarities use.
package net.minecraft;

public enum ChatFormatting {
	WHITE(0xFFFFFF),
	YELLOW(0xFFFF55),
	AQUA(0x55FFFF),
	LIGHT_PURPLE(0xFF55FF);

	private final int color;

	ChatFormatting(int color) {
		this.color = color;
	}

	public Integer getColor() {
		return color;
	}
}
