// Stand-in for Blaze3D's InputConstants: key types and the unbound key.
package com.mojang.blaze3d.platform;

public final class InputConstants {
	public static final Key UNKNOWN = new Key(-1);

	private InputConstants() {
	}

	public enum Type {
		KEYSYM
	}

	/**
	 * Holds no type, unlike the game's Key, which also keeps its Type.
	 */
	public record Key(int value) {
		public int getValue() {
			return value;
		}
	}
}
