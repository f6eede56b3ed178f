/*
 * Builds coloured, textured quads for beams, ground glow, particles and rain streaks. Each helper
 * sends four corners in a loop around the quad to emitVertex. There they are transformed by the
 * pose matrix and given the same light, overlay and upward normal. The helpers differ in how they
 * place corners: along local X, along a camera-right vector flattened to XZ, flat in the XZ plane,
 * or along arbitrary right and up axes. Most helpers skip a quad when its alpha is near zero.
 */
package dev.taltetor.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Quad helpers for beam ribbons and textured particles.
 */
public final class BeamGeometry {
	/**
	 * Light value applied to every vertex by emitVertex.
	 */
	private static final int FULL_BRIGHT = 15_728_880;
	/**
	 * Overlay value applied to every vertex.
	 */
	private static final int OVERLAY = OverlayTexture.NO_OVERLAY;

	private BeamGeometry() {
	}

	/**
	 * Wide ribbon along the local X axis only.
	 */
	public static void drawVerticalSegment(
		PoseStack.Pose pose,
		VertexConsumer consumer,
		float halfWidth,
		float bottomY,
		float topY,
		float u0,
		float u1,
		float vBottom,
		float vTop,
		float red,
		float green,
		float blue,
		float alphaBottom,
		float alphaTop
	) {
		// Skips only when both ends are near-transparent; one visible end still draws a gradient
		// to the other.
		if (alphaBottom <= 0.001f && alphaTop <= 0.001f) {
			return;
		}

		// Corners go bottom-left, bottom-right, top-right, top-left, with u0 on the −X edge and u1
		// on +X.
		Matrix4f matrix = pose.pose();
		emitVertex(matrix, consumer, -halfWidth, bottomY, 0.0f, u0, vBottom, red, green, blue, alphaBottom);
		emitVertex(matrix, consumer, halfWidth, bottomY, 0.0f, u1, vBottom, red, green, blue, alphaBottom);
		emitVertex(matrix, consumer, halfWidth, topY, 0.0f, u1, vTop, red, green, blue, alphaTop);
		emitVertex(matrix, consumer, -halfWidth, topY, 0.0f, u0, vTop, red, green, blue, alphaTop);
	}

	/**
	 * Wide ribbon along the local X axis only, with separate bottom and top colours.
	 */
	public static void drawVerticalSegment(
		PoseStack.Pose pose,
		VertexConsumer consumer,
		float halfWidth,
		float bottomY,
		float topY,
		float u0,
		float u1,
		float vBottom,
		float vTop,
		float redBottom,
		float greenBottom,
		float blueBottom,
		float alphaBottom,
		float redTop,
		float greenTop,
		float blueTop,
		float alphaTop
	) {
		// Same skip rule as the single-colour overload.
		if (alphaBottom <= 0.001f && alphaTop <= 0.001f) {
			return;
		}

		Matrix4f matrix = pose.pose();
		// Bottom and top colours sit on separate vertex pairs, so colour blends along the height.
		emitVertex(matrix, consumer, -halfWidth, bottomY, 0.0f, u0, vBottom, redBottom, greenBottom, blueBottom, alphaBottom);
		emitVertex(matrix, consumer, halfWidth, bottomY, 0.0f, u1, vBottom, redBottom, greenBottom, blueBottom, alphaBottom);
		emitVertex(matrix, consumer, halfWidth, topY, 0.0f, u1, vTop, redTop, greenTop, blueTop, alphaTop);
		emitVertex(matrix, consumer, -halfWidth, topY, 0.0f, u0, vTop, redTop, greenTop, blueTop, alphaTop);
	}

	/**
	 * Camera-facing segment whose width tapers from bottom to top.
	 *
	 * @param right camera-right projected onto the XZ plane (normalized); width runs along X and Z local axes.
	 */
	public static void drawTaperedCameraSegment(
		PoseStack.Pose pose,
		VertexConsumer consumer,
		Vector3f right,
		float halfWidthBottom,
		float halfWidthTop,
		float bottomY,
		float topY,
		float vBottom,
		float vTop,
		float redBottom,
		float greenBottom,
		float blueBottom,
		float alphaBottom,
		float redTop,
		float greenTop,
		float blueTop,
		float alphaTop
	) {
		// Skipped only when both the narrow and wide ends are near-transparent.
		if (alphaBottom <= 0.001f && alphaTop <= 0.001f) {
			return;
		}

		Matrix4f matrix = pose.pose();
		// Only the X and Z of right are used, so the quad stays upright. Right (0.6, 0, 0.8) with
		// a bottom half-width of 0.5 gives corner offsets (±0.3, ±0.4); a top half-width of 0.25
		// gives (±0.15, ±0.2).
		float rxBottom = right.x * halfWidthBottom;
		float rzBottom = right.z * halfWidthBottom;
		float rxTop = right.x * halfWidthTop;
		float rzTop = right.z * halfWidthTop;

		// U runs fixed from 0 to 1 across the width, so the whole texture width is always used.
		emitVertex(matrix, consumer, -rxBottom, bottomY, -rzBottom, 0.0f, vBottom, redBottom, greenBottom, blueBottom, alphaBottom);
		emitVertex(matrix, consumer, rxBottom, bottomY, rzBottom, 1.0f, vBottom, redBottom, greenBottom, blueBottom, alphaBottom);
		emitVertex(matrix, consumer, rxTop, topY, rzTop, 1.0f, vTop, redTop, greenTop, blueTop, alphaTop);
		emitVertex(matrix, consumer, -rxTop, topY, -rzTop, 0.0f, vTop, redTop, greenTop, blueTop, alphaTop);
	}

	/**
	 * Camera-facing ribbon that follows the view around the beam in world space.
	 *
	 * @param right camera-right projected onto the XZ plane (normalized); width runs along X and Z local axes.
	 */
	public static void drawCameraFacingSegment(
		PoseStack.Pose pose,
		VertexConsumer consumer,
		Vector3f right,
		float halfWidth,
		float bottomY,
		float topY,
		float vBottom,
		float vTop,
		float red,
		float green,
		float blue,
		float alphaBottom,
		float alphaTop
	) {
		if (alphaBottom <= 0.001f && alphaTop <= 0.001f) {
			return;
		}

		Matrix4f matrix = pose.pose();
		// Same flattened offset as the tapered form, but with one half-width at both ends.
		float rx = right.x * halfWidth;
		float rz = right.z * halfWidth;
		emitVertex(matrix, consumer, -rx, bottomY, -rz, 0.0f, vBottom, red, green, blue, alphaBottom);
		emitVertex(matrix, consumer, rx, bottomY, rz, 1.0f, vBottom, red, green, blue, alphaBottom);
		emitVertex(matrix, consumer, rx, topY, rz, 1.0f, vTop, red, green, blue, alphaTop);
		emitVertex(matrix, consumer, -rx, topY, -rz, 0.0f, vTop, red, green, blue, alphaTop);
	}

	/**
	 * Horizontal ground glow quad centred on the beam base.
	 */
	public static void drawGroundGlowQuad(
		PoseStack.Pose pose,
		VertexConsumer consumer,
		float radius,
		float y,
		float red,
		float green,
		float blue,
		float alpha
	) {
		// Square of side 2 * radius lying flat at height y; its UVs cover the whole texture.
		if (alpha <= 0.001f) {
			return;
		}

		Matrix4f matrix = pose.pose();
		emitVertex(matrix, consumer, -radius, y, -radius, 0.0f, 0.0f, red, green, blue, alpha);
		emitVertex(matrix, consumer, radius, y, -radius, 1.0f, 0.0f, red, green, blue, alpha);
		emitVertex(matrix, consumer, radius, y, radius, 1.0f, 1.0f, red, green, blue, alpha);
		emitVertex(matrix, consumer, -radius, y, radius, 0.0f, 1.0f, red, green, blue, alpha);
	}

	/**
	 * Camera-facing billboard built from the given right and up axes.
	 */
	public static void drawBillboardParticle(
		PoseStack.Pose pose,
		VertexConsumer consumer,
		float centerX,
		float centerY,
		float centerZ,
		float size,
		float u0,
		float v0,
		float u1,
		float v1,
		float red,
		float green,
		float blue,
		float alpha,
		float rightX,
		float rightY,
		float rightZ,
		float upX,
		float upY,
		float upZ
	) {
		// Unlike the other helpers, this has no alpha check; BeamEffectRenderer filters faint
		// sparks before calling.
		Matrix4f matrix = pose.pose();
		// size is a half-extent: corners sit at center ± right*size ± up*size. With size 0.1,
		// right (1, 0, 0) and up (0, 1, 0) at (0, 5, 0), corners span x ±0.1 and y 4.9 to 5.1.
		float rx = rightX * size;
		float ry = rightY * size;
		float rz = rightZ * size;
		float ux = upX * size;
		float uy = upY * size;
		float uz = upZ * size;

		// Bottom corners take v1 and top corners v0, which keeps the texture upright.
		emitVertex(matrix, consumer, centerX - rx - ux, centerY - ry - uy, centerZ - rz - uz, u0, v1, red, green, blue, alpha);
		emitVertex(matrix, consumer, centerX + rx - ux, centerY + ry - uy, centerZ + rz - uz, u1, v1, red, green, blue, alpha);
		emitVertex(matrix, consumer, centerX + rx + ux, centerY + ry + uy, centerZ + rz + uz, u1, v0, red, green, blue, alpha);
		emitVertex(matrix, consumer, centerX - rx + ux, centerY - ry + uy, centerZ - rz + uz, u0, v0, red, green, blue, alpha);
	}

	/**
	 * Thin vertical streak hanging down from {@code topY}.
	 */
	public static void drawRainStreak(
		PoseStack.Pose pose,
		VertexConsumer consumer,
		float centerX,
		float topY,
		float centerZ,
		float halfWidth,
		float length,
		float red,
		float green,
		float blue,
		float alphaTop,
		float alphaBottom,
		float rightX,
		float rightZ
	) {
		if (alphaTop <= 0.001f && alphaBottom <= 0.001f) {
			return;
		}

		Matrix4f matrix = pose.pose();
		// The streak hangs down from topY; a top of 10 with length 1.5 ends at 8.5, with v going
		// from 0 at the top to 1 at the bottom.
		float bottomY = topY - length;
		float rx = rightX * halfWidth;
		float rz = rightZ * halfWidth;

		emitVertex(matrix, consumer, centerX - rx, topY, centerZ - rz, 0.0f, 0.0f, red, green, blue, alphaTop);
		emitVertex(matrix, consumer, centerX + rx, topY, centerZ + rz, 1.0f, 0.0f, red, green, blue, alphaTop);
		emitVertex(matrix, consumer, centerX + rx, bottomY, centerZ + rz, 1.0f, 1.0f, red, green, blue, alphaBottom);
		emitVertex(matrix, consumer, centerX - rx, bottomY, centerZ - rz, 0.0f, 1.0f, red, green, blue, alphaBottom);
	}

	private static void emitVertex(
		Matrix4f matrix,
		VertexConsumer consumer,
		float x,
		float y,
		float z,
		float u,
		float v,
		float red,
		float green,
		float blue,
		float alpha
	) {
		// The normal is always straight up, even on upright quads.
		consumer.addVertex(matrix, x, y, z)
			.setColor(red, green, blue, alpha)
			.setUv(u, v)
			.setOverlay(OVERLAY)
			.setLight(FULL_BRIGHT)
			.setNormal(0.0f, 1.0f, 0.0f);
	}
}
