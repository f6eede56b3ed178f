// Stand-in for Blaze3D's PoseStack: a stack of transform matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public final class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.push(new Pose(new Matrix4f()));
	}

	public void pushPose() {
		poses.push(last().copy());
	}

	public void popPose() {
		poses.pop();
	}

	public Pose last() {
		return poses.peek();
	}

	public void translate(double x, double y, double z) {
		last().pose.translate((float) x, (float) y, (float) z);
	}

	/**
	 * Holds only the position matrix, while Minecraft's Pose also carries a normal matrix.
	 */
	public static final class Pose {
		private final Matrix4f pose;

		private Pose(Matrix4f pose) {
			this.pose = pose;
		}

		public Matrix4f pose() {
			return pose;
		}

		public Pose copy() {
			return new Pose(new Matrix4f(pose));
		}
	}
}
