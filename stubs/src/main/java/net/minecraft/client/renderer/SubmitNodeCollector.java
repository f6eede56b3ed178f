// Stand-in for Minecraft's SubmitNodeCollector: keeps each submit and, at the end of the frame, runs its
// geometry into a recording vertex consumer and prints what was drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Unlike the game, this stub draws nothing: each submit is queued with a copy of the pose and, on
 * render(), replayed into a recorder whose vertex count, world-space bounds and first colour are
 * printed.
 */
public final class SubmitNodeCollector {
	private static final Set<Identifier> REPORTED_TEXTURES = new HashSet<>();

	private final Vec3 cameraPos;
	private final List<Runnable> submits = new ArrayList<>();

	/**
	 * Geometry is drawn relative to the camera; the camera's position turns it back into world space.
	 */
	public SubmitNodeCollector(Vec3 cameraPos) {
		this.cameraPos = cameraPos;
	}

	public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
		PoseStack.Pose pose = poseStack.last().copy();
		submits.add(() -> {
			Recorder recorder = new Recorder();
			renderer.render(pose, recorder);
			checkTexture(renderType.texture());
			System.out.println("[geometry] " + renderType.texture() + " " + recorder.describe());
		});
	}

	/**
	 * Draws every submit in order, as the frame's end does.
	 */
	public void render() {
		submits.forEach(Runnable::run);
		submits.clear();
	}

	private static void checkTexture(Identifier texture) {
		String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
		// Each absent texture is reported only once per run, because REPORTED_TEXTURES is static
		// and add returns false for a repeat.
		if (SubmitNodeCollector.class.getClassLoader().getResource(path) == null && REPORTED_TEXTURES.add(texture)) {
			System.out.println("[warn] Missing texture " + texture + ": using the missing-texture placeholder");
		}
	}

	@FunctionalInterface
	public interface CustomGeometryRenderer {
		void render(PoseStack.Pose pose, VertexConsumer consumer);
	}

	private final class Recorder implements VertexConsumer {
		private int vertices;
		private final float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
		private final float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
		private float[] firstColour;

		@Override
		public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
			Vector3f world = pose.transformPosition(new Vector3f(x, y, z))
					.add((float) cameraPos.x, (float) cameraPos.y, (float) cameraPos.z);
			float[] position = {world.x, world.y, world.z};
			for (int axis = 0; axis < 3; axis++) {
				min[axis] = Math.min(min[axis], position[axis]);
				max[axis] = Math.max(max[axis], position[axis]);
			}
			vertices++;
			return this;
		}

		@Override
		public VertexConsumer setColor(float red, float green, float blue, float alpha) {
			if (firstColour == null) {
				firstColour = new float[] {red, green, blue, alpha};
			}
			return this;
		}

		@Override
		public VertexConsumer setUv(float u, float v) {
			return this;
		}

		@Override
		public VertexConsumer setOverlay(int overlay) {
			return this;
		}

		@Override
		public VertexConsumer setLight(int light) {
			return this;
		}

		@Override
		public VertexConsumer setNormal(float x, float y, float z) {
			return this;
		}

		private String describe() {
			if (vertices == 0) {
				return "vertices=0";
			}
			return String.format(Locale.ROOT, "vertices=%d min=(%.3f, %.3f, %.3f) max=(%.3f, %.3f, %.3f) colour=(%.3f, %.3f, %.3f) alpha=%.3f",
					vertices, min[0], min[1], min[2], max[0], max[1], max[2],
					firstColour[0], firstColour[1], firstColour[2], firstColour[3]);
		}
	}
}
