/*
 * Turns an item entity into render data for the filters and the beam renderer. The owner UUID and
 * ownItem both come from the entity's owner, and throwerUuid is left null. passesFilters lets
 * callers test a bare stack against the same rules as ItemBeamRenderer.
 */
package dev.taltetor.render;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public final class TalteTorRenderDataFactory {
	private TalteTorRenderDataFactory() {
	}

	public static TalteTorRenderData fromEntity(ItemEntity entity) {
		return new TalteTorRenderData(
			entity.getId(),
			entity.getItem(),
			extractOwnerUuid(entity),
			null,
			resolveOwnItem(entity)
		);
	}

	/**
	 * Returns true or false only when both the local player and an owner exist; otherwise null,
	 * which makes the filter skip its ownership test.
	 */
	private static Boolean resolveOwnItem(ItemEntity entity) {
		var client = Minecraft.getInstance();
		if (client.player == null) return null;

		var owner = entity.getOwner();
		if (owner != null) {
			return owner.getUUID().equals(client.player.getUUID());
		}
		return null;
	}

	private static UUID extractOwnerUuid(ItemEntity entity) {
		var owner = entity.getOwner();
		return owner == null ? null : owner.getUUID();
	}

	/**
	 * Entity id 0 is a placeholder; the filter reads only the stack and ownItem.
	 */
	public static boolean passesFilters(ItemStack stack, Boolean ownItem) {
		return ItemBeamRenderer.passesFilters(new TalteTorRenderData(0, stack, null, null, ownItem));
	}
}
