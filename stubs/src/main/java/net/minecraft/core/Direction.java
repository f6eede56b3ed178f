// Stand-in for Minecraft's Direction: only its axes.
package net.minecraft.core;

public enum Direction {
	UP;

	public enum Axis {
		X,
		Y,
		Z
	}
}
