// Stand-in for Minecraft's LevelRenderState: what the level renderer extracted this frame.
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.renderer.state.CameraRenderState;

public final class LevelRenderState {
	public final CameraRenderState cameraRenderState = new CameraRenderState();
	public long gameTime;
}
