/*
 * Draws spark billboards that rise along a beam and wrap back to its base. Each spark's phase,
 * speed, angle, radius and size come from hash01 of the entity id, spark index and a salt. This
 * keeps sparks stable from frame to frame without storing state. Height comes from time and wraps
 * over the beam height, sparkAlpha fades sparks near both ends, and the count actually drawn goes
 * to the debug HUD.
 */
package dev.taltetor.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.taltetor.config.ConfigManager;
import dev.taltetor.config.TalteTorConfig;
import dev.taltetor.debug.TalteTorDebugHud;

import net.minecraft.util.Mth;

import org.joml.Vector3f;

public final class BeamEffectRenderer {
	private BeamEffectRenderer() {
	}

	public static void renderSparks(
		PoseStack.Pose pose,
		VertexConsumer consumer,
		int entityId,
		float beamHeight,
		float baseY,
		float orbitRadius,
		float red,
		float green,
		float blue,
		float distanceFade,
		long worldTime,
		float tickDelta,
		int particleBudget,
		Vector3f right,
		Vector3f up
	) {
		// A zero height would make the modulo and division below fail, so it returns early along
		// with zero fade or budget.
		if (distanceFade <= 0.0f || beamHeight <= 0.001f || particleBudget <= 0) {
			return;
		}

		TalteTorConfig.ParticlesConfig config = ConfigManager.get().particles;
		// At least one spark from config, but never above the budget; with budget 6 and count 10,
		// 6 are drawn.
		int count = Math.min(particleBudget, Math.max(1, config.count));
		// Lightens the colour toward white: 0 becomes 0.08 and 1 stays 1.0.
		float sparkRed = Math.min(1.0f, red * 0.92f + 0.08f);
		float sparkGreen = Math.min(1.0f, green * 0.92f + 0.08f);
		float sparkBlue = Math.min(1.0f, blue * 0.92f + 0.08f);
		int rendered = 0;
		float time = worldTime + tickDelta;

		for (int index = 0; index < count; index++) {
			float phase = hash01(entityId, index, 1) * beamHeight;
			// Each spark moves at 0.6 to 1.15 times the configured speed.
			float speed = config.speed * (0.6f + hash01(entityId, index, 2) * 0.55f);
			// The hashed phase staggers sparks so they don't rise in step; the modulo wraps each
			// one back to the base.
			float travel = (time * speed + phase) % beamHeight;
			float normalized = travel / beamHeight;
			float alpha = sparkAlpha(normalized, config.opacity) * distanceFade;
			// Near-invisible sparks are skipped and not counted in rendered.
			if (alpha <= 0.008f) {
				continue;
			}

			float angle = hash01(entityId, index, 3) * 6.2831855f;
			// Orbit distance is 20% to 95% of orbitRadius.
			float radius = orbitRadius * (0.2f + hash01(entityId, index, 4) * 0.75f);
			float driftX = Mth.cos(angle) * radius;
			float driftZ = Mth.sin(angle) * radius;
			// Size is 0.9 to 1.7 times the configured size.
			float size = config.size * (0.9f + hash01(entityId, index, 5) * 0.8f);

			drawParticle(pose, consumer, driftX, baseY + travel, driftZ, size, sparkRed, sparkGreen, sparkBlue, alpha, right, up);
			rendered++;
		}

		TalteTorDebugHud.get().addParticles(rendered);
	}

	private static void drawParticle(
		PoseStack.Pose pose,
		VertexConsumer consumer,
		float x,
		float y,
		float z,
		float size,
		float red,
		float green,
		float blue,
		float alpha,
		Vector3f right,
		Vector3f up
	) {
		BeamGeometry.drawBillboardParticle(pose, consumer, x, y, z, size, 0.0f, 0.0f, 1.0f, 1.0f, red, green, blue, alpha, right.x, right.y, right.z, up.x, up.y, up.z);
	}

	/**
	 * sin² is zero at both ends and peaks at mid-height, and edge ramps over the first and last
	 * 2/7. At 0.1, this gives 0.0955 * (0.55 + 0.35 * 0.45) = opacity * 0.0676.
	 */
	private static float sparkAlpha(float normalized, float opacity) {
		float life = Mth.sin(normalized * (float) Math.PI);
		life *= life;
		float edge = Mth.clamp(Math.min(normalized, 1.0f - normalized) * 3.5f, 0.0f, 1.0f);
		return opacity * life * (0.55f + edge * 0.45f);
	}

	/**
	 * int products wrap on overflow, which mixes the bits; 16 bits are then taken, giving a value
	 * from 0 to 1 inclusive.
	 */
	private static float hash01(int entityId, int index, int salt) {
		int hash = entityId * 734287 ^ index * 912271 ^ salt * 19349663;
		hash = hash * hash * hash * 60493;
		return ((hash >> 13) & 0xFFFF) / 65535.0f;
	}
}
