// Stand-in for Minecraft's Camera: its rotation from the look yaw and pitch.
package net.minecraft.client;

import org.joml.Quaternionf;

public final class Camera {
	private final Quaternionf rotation = new Quaternionf();

	public Quaternionf rotation() {
		return rotation;
	}

	/**
	 * Degrees, as the game's yaw and pitch: yaw 0 looks along +z, pitch 90 looks straight down.
	 */
	public void setRotation(float yaw, float pitch) {
		rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yaw), -(float) Math.toRadians(pitch), 0.0f);
	}
}
