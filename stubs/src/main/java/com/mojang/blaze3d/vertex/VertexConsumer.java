// Stand-in for Blaze3D's VertexConsumer: receives the vertices of submitted geometry.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
	VertexConsumer addVertex(Matrix4f pose, float x, float y, float z);

	VertexConsumer setColor(float red, float green, float blue, float alpha);

	VertexConsumer setUv(float u, float v);

	VertexConsumer setOverlay(int overlay);

	VertexConsumer setLight(int light);

	VertexConsumer setNormal(float x, float y, float z);
}
