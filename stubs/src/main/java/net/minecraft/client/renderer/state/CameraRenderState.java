// Stand-in for Minecraft's CameraRenderState: the camera's position this frame.
package net.minecraft.client.renderer.state;

import net.minecraft.world.phys.Vec3;

public final class CameraRenderState {
	public Vec3 pos = new Vec3(0, 0, 0);
	public boolean initialized;
}
